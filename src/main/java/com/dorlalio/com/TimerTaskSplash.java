/*
 * Timer task that moves the given splash canvas on by calling nextScreen when fired.
 */
package com.dorlalio.com;

import java.util.TimerTask;

/**
 * TimerTaskSplash.java:
 * 说明: 定时任务，到时后让启动画面切换到下一屏。
 */
public class TimerTaskSplash extends TimerTask{
	SplashFullCanvas spfc = null;
	public TimerTaskSplash(SplashFullCanvas spfc){
		this.spfc = spfc;
	}
	public void run(){
		this.spfc.nextScreen();
	}
}
