/*
 * Full-screen canvas that shows one drawn card with a bar over it. It returns to play through
 * midlet1.changePlay either when the confirm command is chosen or when the timer fires after two
 * seconds.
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
 * 显示抽到的卡牌:
 */
public class getCardCanvas extends FullCn implements CommandListener{
	//无论取得什么卡到此页面
	
	KMRichMan midlet1 = null;//获得大类
	int CardNumber = 0;//储存传过来卡牌的号码
	Image CardSingleImage = null;
	Image bar = null;
	Timer timer = new Timer();
	public getCardCanvas(KMRichMan midlet,int CardNumber){
		this.midlet1 = midlet;
		this.CardNumber = CardNumber;
		this.setCommandListener(this);
		this.addCommand(new Command("确认",Command.ITEM,0));
		try{
			bar = Image.createImage("/res/image/bar.png");
		}catch(Exception e){
			
		}
		try{
			// The card number picks the file; for example, 3 loads /res/image/card3.png.
			CardSingleImage = Image.createImage("/res/image/card"+CardNumber+".png");
		}catch (Exception e) {
			e.printStackTrace();
		}
		// After 2000 ms the timer calls finishTask and so changePlay, unless the command was
		// pressed first and cancelled it.
		timer.schedule(new TimerTaskComp(this),2000);//开启时间工具
	}
	void finishTask(){
		// Cancelling ends the timer thread once this task returns, since it holds no other task.
		timer.cancel();
		midlet1.changePlay();
	}
	 public void commandAction(Command command, Displayable displayable) {
		  if(command.getLabel()=="确认"){
			  timer.cancel();
			  midlet1.changePlay();
		  }
	 }
	 protected void paint(Graphics g){
		 g.setColor(0xFFFFFF);
		 // Only a strip 120 pixels wide is cleared; the bar is drawn last so it lies over the
		 // card.
		 g.fillRect(0, 0, 120, this.getHeight());
		 g.drawImage(CardSingleImage, 44,23, Graphics.TOP|Graphics.LEFT);
		 g.drawImage(bar, 0, 0, Graphics.TOP|Graphics.LEFT);
	 }
}
