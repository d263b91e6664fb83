/*
 * Shows a splash image on a white screen and then moves on to the main menu: the constructor
 * schedules a TimerTaskSplash holding this canvas on a new Timer after 2000 ms, and nextScreen
 * asks the MIDlet for the menu list.
 */
package com.dorlalio.com;

import com.hellomoto.fullscreen.FullCn;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 启动画面: 显示start00.png, 两秒后由TimerTaskSplash切换到菜单。
 */
public class SplashFullCanvas extends FullCn {
	KMRichMan midlet1 = null;
	Image splashImage = null;

	public SplashFullCanvas(KMRichMan midlet1) {
		this.midlet1 = midlet1;
		try {
			splashImage = Image.createImage("/res/image/start00.png");
		} catch (Exception e) {
		}
		// The Timer runs on its own thread, so the constructor returns at once.
		new Timer().schedule(new TimerTaskSplash(this), 2000);// 定时, 到时执行nextScreen
	}

	void nextScreen() {
		midlet1.rqMenuList();
	}

	protected void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		// The screen is filled white first, so any area the image does not cover shows white.
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
}
