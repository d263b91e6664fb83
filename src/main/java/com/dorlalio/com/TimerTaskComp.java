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
	 * @param cc
	 */
	public TimerTaskComp(FormforALL cc){
		this.fa = cc;
	}
	/**
	 * getCardCanvas.java
	 * @param cc
	 */
	public TimerTaskComp(getCardCanvas cc){
		this.gcc = cc;
	}
	/**
	 * 说明: 按设置的对象分派回调。
	 */
	public void run(){
		// Each constructor sets only one target, so at most one branch runs; if none is set,
		// nothing happens.
		if(gfc != null){
			if(index != 0){
				gfc.turnPC();
			}else{
				gfc.changePlay(false);
			}
		}else if(cc != null){
			cc.finishTask();
		}else if(fa != null){
			fa.finsihTask();
		}else if(gcc != null){
			gcc.finishTask();
		}
	}
}
