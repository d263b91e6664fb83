/*
 * Shows game cards on a full-screen canvas in one of two modes, chosen by whether the card array
 * is null: a browsable hand of preloaded card images, or a single card picked by number. In hand
 * mode LEFT/RIGHT keys move CardIndex, paint draws the image at that index, and the commands pass
 * the current card to the midlet. finishTask either uses the selected card or hands the turn back,
 * and it drops the image references either way.
 */
package com.dorlalio.com;

import com.hellomoto.fullscreen.FullCn;

import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *<code>CardCanvas</code>为卡片使用Canvas
 */
public class CardCanvas extends FullCn implements CommandListener {
	KMRichMan midlet1 = null;
	int[] CardArray = null;
	int CardIndex = 0;
	int CardLength = 0;
	Image[] CardImage = null;
	Image CardSingleImage = null;
	Image bar = null;

	public CardCanvas(KMRichMan midlet1, int[] carr, int n, boolean bAuto) {
		this.midlet1 = midlet1;
		CardArray = carr;
		CardIndex = n;
		if (carr != null) {
			// Counts how many of the first five entries are not 16, so carr must hold at least
			// five entries. For example, {3,7,16,16,16} gives CardLength 2.
			for (int i = 0; i < 5; i++) {
				if (carr[i] != 16)
					CardLength++;
			}
		}
		setCommandListener(this);// 添加命令监听器
		try {
			// If loading fails, bar stays null.
			bar = Image.createImage("/res/image/bar.png");
		} catch (Exception e) {
		}
		if (carr != null) {
			addCommand(new Command("使用", Command.ITEM, 0));
			addCommand(new Command("详情", Command.ITEM, 1));
			CardImage = new Image[carr.length];
			try {
				// Loads images for indexes 0 through CardLength. An exception stops the loop and
				// leaves the later slots null, which paint checks before drawing.
				for (int i = 0; i < CardLength + 1; i++) {
					// 加载图片
					CardImage[i] = Image.createImage("/res/image/card" + carr[i] + ".png");
				}
			} catch (Exception e) {
			}
		} else {
			try {
				// In single mode n is used as the card number in the file name, not as an index.
				CardSingleImage = Image.createImage("/res/image/card" + n + ".png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		addCommand(new Command("返回", Command.ITEM, 2));
		if (bAuto) {
			// Schedules a one-shot TimerTaskComp for this canvas 2000 ms later.
			new Timer().schedule(new TimerTaskComp(this), 2000);// 定时, 用于清空
		}
	}

	void finishTask() {
		if (CardArray != null) {
			// 使用卡片
			midlet1.useCard(CardArray[CardIndex]);
			clearCard();
		} else {
			clearCard();
			midlet1.changePlay();
		}
	}

	public void keyPressed(int keyPressed) {
		if (CardArray == null) {
			return;
		}
		switch (getGameAction(keyPressed)) { // 返回游戏动作值
		case LEFT: // 向左
			CardIndex--;
			// Wraps around both ways. With CardLength 3, LEFT from 0 gives -1 and then 2, and
			// RIGHT from 2 gives 3 and then 0.
			if (CardIndex == -1) {
				CardIndex = CardLength - 1;
			}
			repaint();
			break;
		case RIGHT: // 向右
			CardIndex++;
			if (CardIndex == CardLength) {
				CardIndex = 0;
			}
			repaint();
			break;
		}
	}

	public void commandAction(Command c, Displayable s) {
		// Each check runs on its own. In single mode, 返回 calls changePlay first and then
		// rqGameFullCanvasGoBack.
		if (c.getLabel() == "使用") {
			midlet1.useCard(CardArray[CardIndex]);
		}
		if (c.getLabel() == "详情") {
			midlet1.rqCardDetail(CardArray, CardIndex);
		}
		if (c.getLabel() == "返回" && CardArray == null) {
			midlet1.changePlay();
		}
		if (c.getLabel() == "返回") {
			midlet1.rqGameFullCanvasGoBack();
		}
	}

	/**
	 * After this, CardArray is null, so keyPressed ignores keys and paint takes the single-card
	 * branch.
	 */
	private void clearCard() {
		// 清除卡片
		// 1.数组资源
		CardArray = null;
		// 图像数组
		CardImage = null;
		CardSingleImage = null;
		bar = null;
	}

	protected void paint(Graphics g) {
		// Fills a fixed 120x160 area.
		g.setColor(0xffffff);
		g.fillRect(0, 0, 120, 160);

		if (CardArray == null) {
			g.drawImage(CardSingleImage, 44, 23, Graphics.TOP | Graphics.LEFT);
		} else {
			if (CardImage[CardIndex] != null) {
				g.drawImage(CardImage[CardIndex], 44, 23, Graphics.TOP | Graphics.LEFT);
			}
		}
		// The bar is drawn last so that it sits on top of the card area.
		g.drawImage(bar, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
}
