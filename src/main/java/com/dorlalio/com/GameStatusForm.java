/*
 * Shows a status message in a form titled 游戏状态 with a single 返回 command, which hands control back
 * through the midlet's rqGameFullCanvasGoBack.
 */
package com.dorlalio.com;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class GameStatusForm extends Form implements CommandListener {
	KMRichMan midlet1 = null;

	public GameStatusForm(KMRichMan midlet1, String sms) {
		super("游戏状态");
		this.midlet1 = midlet1;
		append(sms);
		setCommandListener(this);
		addCommand(new Command("返回", Command.ITEM, 0));
	}

	public void commandAction(Command c, Displayable s) {
		if (c.getLabel() == "返回") {
			midlet1.rqGameFullCanvasGoBack();
		}
	}
}
