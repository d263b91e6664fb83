/*
 * Runs one callback on a canvas or form when a java.util.Timer fires it. Each constructor sets one
 * target, and run checks them in the fixed order gfc, cc, fa, gcc, calling only the first that is
 * non-null.
 */
package com.dorlalio.com;

import java.util.TimerTask;

/**
 * TimerTaskComp.java:
 * 说明: 定时任务，到时后回调所设置的画布或表单的完成方法。
 */
public class TimerTaskComp extends TimerTask{
	GameFullCanvas gfc = null;
	CardCanvas cc = null;
	FormforALL fa = null;
	getCardCanvas gcc = null;
	/**
	 * 非0时回调turnPC，否则回调changePlay
	 */
	int index = 0;
	public TimerTaskComp(GameFullCanvas fc,int index){
		gfc = fc;
		this.index = index;  
	}
	/**
	  * GameFullCanvas
	  */
	public TimerTaskComp(GameFullCanvas fc){
		gfc = fc;
	}
	/**
	 * CardCanvas.java
	 * @param cc
	 */
	public TimerTaskComp(CardCanvas cc){
		this.cc = cc;
	}
	/**
	 * FormforALL.java
	 * @param fa
	 */
	public TimerTaskComp(FormforALL fa){
		this.fa = fa;
	}
	/**
	 * getCardCanvas.java
	 * @param gcc
	 */
	public TimerTaskComp(getCardCanvas gcc){
		this.gcc = gcc;
	}
	/**
	 * 说明: 按设置的对象分派回调。
	 */
	public void run(){
		if(gfc != null){
			// With the one-argument canvas constructor index stays 0, so changePlay(false) runs;
			// any non-zero index gives turnPC.
			if(index != 0){
				gfc.turnPC();
			}else{
				gfc.changePlay(false);
			}
		}else if(cc != null){
			cc.finishTask();
		}else if(fa != null){
			fa.finishTask();
		}else if(gcc != null){
			gcc.finishTask();
		}
	}
}
