/*
 * Shows fixed help text describing the direction keys and the two soft keys. Its only command, 返回,
 * goes back through the midlet's rqMenuList.
 */
package com.dorlalio.com;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class HelpForm extends Form implements CommandListener {
	KMRichMan midlet1 = null;

	public HelpForm(KMRichMan midlet1) {
		super("帮助");
		this.midlet1 = midlet1;

		append("方向键\n" +
				"上:控制箭头向\"上\"\n" +
				"下:控制箭头向\"下\"\n\n" +
				"选项(左边):\"选择或确认\"\n" +
				"退出(右边):退出游戏\n" +

				"EX移植:ExampleSoft制作");

		setCommandListener(this);
		addCommand(new Command("返回", Command.ITEM, 0));
	}

	public void commandAction(Command c, Displayable s) {
		if (c.getLabel() == "返回") {
			// This form only ever adds the 返回 command, so no other label reaches this method.
			midlet1.rqMenuList();
		}
	}
}
