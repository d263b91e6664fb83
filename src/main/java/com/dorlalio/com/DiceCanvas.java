/*
 * Rolls two animated dice and reports their sum to the midlet. The constructor cuts six 20x20
 * faces from one strip image and starts a worker thread. run ticks every 200 ms and rerolls both
 * dice on the first six ticks. On the twelfth tick it calls stop, which clears runner so the loop
 * ends, and passes the total on as either a move or a money amount, depending on mode.
 */
package com.dorlalio.com;

import com.hellomoto.fullscreen.FullCn;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DiceCanvas extends FullCn implements Runnable {

	KMRichMan midlet1 = null;
	private Vector diceImages = null;

	/**
	 * Set by the constructor's start and cleared by stop; the worker thread reads it to decide
	 * whether to keep looping.
	 */
	private volatile Thread runner = null;
	private int dice1 = 0;
	private int dice2 = 0;

	private boolean moveMode = false;// 是否只移动
	private boolean moneyFlag = false;

	private Random random = null;

	public DiceCanvas(KMRichMan midlet1, boolean mode) {
		this.midlet1 = midlet1;
		moveMode = mode;

		random = new Random();
		diceImages = new Vector();
		try {
			// 加载图片, 并分割图片
			Image image = Image.createImage("/res/image/dice.png");
			for (int i = 0; i < 6; i++) {
				Image im = Image.createImage(20, 20);
				// Face i is copied by drawing the strip shifted up by 20*i, so the faces are
				// stacked vertically 20 pixels apart.
				im.getGraphics().drawImage(image, 0, -20 * i, Graphics.TOP | Graphics.LEFT);
				// 把图片映像加载进Vector
				diceImages.addElement(im);
			}
			image = null;
		} catch (Exception e) {
		}

		start();
	}

	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	public void stop() {
		runner = null;
		if (moveMode) {
			// Dice values run 0 to 5, so adding 2 gives 2 to 12. For example, faces 1 and 4 give a
			// sum of 7.
			midlet1.rqGameFullCanvasMove(dice1 + dice2 + 2);// 从0开始
		} else {
			midlet1.rqGameFullCanvasMoney(dice1 + dice2 + 2, moneyFlag);// 从0开始
		}
	}

	public void run() {
		Thread me = Thread.currentThread();

		int num = 0;
		while (me == runner) {
			try {
				// 得到随机数
				Thread.sleep(200);
				num++;

				// Ticks 1 to 6 reroll, ticks 7 to 11 hold the final faces, and tick 12 (about 2.4
				// s in) stops. After stop, continue returns to the loop test, which fails because
				// runner is null.
				if (num == 12) {
					stop();
					continue;
				}
				if (num < 7) {
					// The remainder lies between -5 and 5, and abs maps it to a face index from 0
					// to 5.
					dice1 = Math.abs(random.nextInt() % 6);
					dice2 = Math.abs(random.nextInt() % 6);
					repaint();
				}
			} catch (Exception e) {
			}
		}
	}

	protected void paint(Graphics g) {
		g.setColor(0, 163, 0);
		g.fillRect(0, 0, 120, 160);
		g.setColor(0x000000);
		g.drawRect(2, 18, 116, 75);
		// 绘制屏幕图片
		g.drawImage((Image) diceImages.elementAt(dice1), 44, 44, Graphics.TOP | Graphics.LEFT);
		g.drawImage((Image) diceImages.elementAt(dice2), 64, 44, Graphics.TOP | Graphics.LEFT);
		try {
			// The bar image is loaded again on every repaint.
			g.drawImage(Image.createImage("/res/image/bar.png"), 0, 0, Graphics.TOP | Graphics.LEFT);
		} catch (Exception e) {
		}
	}

}
