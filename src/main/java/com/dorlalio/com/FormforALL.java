package com.dorlalio.com;

import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class FormforALL extends Form implements CommandListener {

	KMRichMan midlet1 = null;
	/**
	 * Static, so every instance shares one timer.
	 */
	private static Timer timer = null; // 计时器
	private int[] cardArray = null;
	private int cardIndex = 0;

	/**
	 * 
	 * 0 购买土地提示 
	 * 1 无钱问题提示 
	 * 2 破产提示 
	 * 3 进入轮空 
	 * 4 赎罪 
	 * 5 卡片框中卡片显示 
	 * 6 交学费 
	 * 7 游戏结束
	 */
	int FormIndex = 0;
	/**
	 * Static, so it is shared by every form. 0 means timed, commands ignored; 1 means waiting for
	 * the user; 3 means answered, so finishTask does nothing.
	 */
	private static byte state = 0;

	public FormforALL(KMRichMan midlet1, String title, String childCaption, int index, boolean auto) {
		super(title);

		this.midlet1 = midlet1;
		FormIndex = index;
		append(childCaption);
		setCommandListener(this);

		switch (index) {
		case 0: // 购买土地询问提示
			addCommand(new Command("是", Command.ITEM, 0));
			addCommand(new Command("否", Command.ITEM, 1));
			break;
		case 1: // 没钱问题提示
		case 2: // 破产提示
		case 3: // 轮空提示
		case 4: // 进入赎罪提示
			addCommand(new Command("确认", Command.ITEM, 0));
			break;
		case 5: // 卡片框中卡片显示
		case 7: // 游戏结束
			addCommand(new Command("返回", Command.ITEM, 0));
			break;
		case 6: // 交学费
			addCommand(new Command("确认", Command.ITEM, 0));
			break;
		}

		// 处于显示状态,开始计时、跟Canvas中计时不同, 这个用来关闭
		if (auto) {
			if (timer == null) {
				timer = new Timer();
			}
			timer.schedule(new TimerTaskComp(this), 2000);// 定时, 到时执行finishTask
			state = 0;
		} else {
			state = 1;
		}
	}

	/**
	 * Read only by the card-detail 返回 branch.
	 */
	void setCardParameters(int[] cArr, int cIndex) {
		cardArray = cArr;
		cardIndex = cIndex;
	}

	public void commandAction(Command c, Displayable s) {
		if (state == 0) {
			// 处于自动计时状态，直接返回
			return;
		}
		if (c.getLabel() == "是") { // 购买土地
			state = 3;
			midlet1.buyLand();
		} else if (c.getLabel() == "否") { // 不买土地
			state = 3;
			midlet1.changePlay();
		} else if (c.getLabel() == "确认") { // 通用, 交学费等
			state = 3;
			midlet1.changePlay();
		} else if (c.getLabel() == "返回" && getTitle() == "卡片详情") { // 卡片详情返回
			state = 3;
			midlet1.rqUseCardHuman(cardArray, cardIndex);
		} else if (c.getLabel() == "返回") { // 游戏状态返回
			state = 3;
			midlet1.rqGameFullCanvasGoBack();
		}
	}

	/**
	 * 完成任务, 处理计时结束, 这里要根据FormIndex的值来确定执行这个函数后的结果
	 */
	void finishTask() {
		if (state == 3) {
			return;
		}
		// On timeout, 0 buys the land and 2 calls goFlight. Modes 5 and 7 do nothing.
		switch (FormIndex) {
		case 0: // 购买土地
			midlet1.buyLand();
			break;
		case 1: // 无钱问题
		case 4: // 进入赎罪
			midlet1.changePlay();
			break;
		case 2: // 破产
			midlet1.goFlight();
			break;
		case 3: // 轮空
			midlet1.changePlay();
			break;
		case 6: // 交学费
			midlet1.changePlay();
			break;
		}
	}
}
