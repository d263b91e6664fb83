/*
 * Runs the game's MIDlet: startApp shows a splash canvas once, the splash later calls rqMenuList,
 * and commandAction dispatches both the main menu and the role list by selected index. The board
 * canvas and its dialogs call back through the rq* and action methods, each of which swaps the
 * Display's current screen, often back to the one gameFullCanvas before telling it what to do
 * next. The best result, a role and a day count, is kept as record 1 of the "RichManHighScore"
 * record store. The dice-money card keeps its target array and player in fields between
 * rqDiceMoney and rqGameFullCanvasMoney, so those two must run in that order.
 */
package com.dorlalio.com;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * 游戏的MIDlet: 启动画面、菜单, 以及游戏中各画布和表单的切换请求。
 */
public class KMRichMan extends MIDlet implements CommandListener {
	/**
	 * Set by the constructor so that the static quitApp can end the running MIDlet.
	 */
	private static KMRichMan instance = null;
	/**
	 * Indexed by card number in rqCardDetail, so a card value must be 0 to 9 or the lookup throws.
	 */
	private static final String[] CARD_TEXT = { "偷取其他玩家的作弊卡", "其他玩家的钱减半并归自己", "夺取当前的土地",
			"随机一名其他玩家停留三轮", "这张卡没有效果", "怪兽袭击", "天使祝福", "骰钱", "在空地上放置标记", "在空地上放置标记" };
	/**
	 * Indexed by player number 0 to 2 in rqGameStatus, with player 0 the human.
	 */
	private static final String[] PLAYER_NAME = { "玩家", "电脑主机", "电脑副机" };

	private Display display = null;
	private List menuList = null;
	private List roleList = null;
	private GameFullCanvas gameFullCanvas = null;
	/**
	 * The platform calls startApp again after a pause, and this flag keeps that from rebuilding
	 * the display and the splash.
	 */
	private boolean started = false;
	/**
	 * rqGameFullCanvasMoney adds to this array in place, so the gain lands in the array the caller
	 * handed to rqDiceMoney.
	 */
	private int[] diceMoney = null;// 骰钱卡: 玩家的钱
	private int diceWho = 0;// 骰钱卡: 使用的玩家

	public KMRichMan() {
		instance = this;
	}

	protected void startApp() {
		if (!started) {
			started = true;
			display = Display.getDisplay(this);
			display.setCurrent(new SplashFullCanvas(this));
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	static void quitApp() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}

	void rqMenuList() {
		// A new IMPLICIT list on each call; choosing an entry sends SELECT_COMMAND to
		// commandAction, and showMessage returns to whichever list this field holds last.
		menuList = new List("菜单", List.IMPLICIT, new String[] { "新游戏", "继续游戏", "最高分", "帮助", "退出" }, null);
		menuList.setCommandListener(this);
		display.setCurrent(menuList);
	}

	public void commandAction(Command c, Displayable d) {
		// Both lists registered here are Lists, so the cast holds; the role list is tested first
		// because its indices 0 to 2 would otherwise also match menu entries.
		int index = ((List) d).getSelectedIndex();
		if (d == roleList) {
			gameFullCanvas = new GameFullCanvas(this);
			gameFullCanvas.setCharIndex(index);
			display.setCurrent(gameFullCanvas);
			return;
		}
		switch (index) {
		case 0: // 新游戏, 选择角色
			Image[] images = new Image[3];
			for (int i = 0; i < 3; i++) {
				// A failed image load is ignored and leaves that slot null.
				try {
					images[i] = Image.createImage("/res/image/h" + i + ".png");
				} catch (Exception e) {
				}
			}
			roleList = new List("选择角色", List.IMPLICIT, new String[] { roleName(0), roleName(1), roleName(2) }, images);
			roleList.setCommandListener(this);
			display.setCurrent(roleList);
			break;
		case 1: // 继续游戏
			gameFullCanvas = new GameFullCanvas(this);
			// When loadData finds no saved game, an alert is shown and the menu comes back after
			// it.
			if (gameFullCanvas.loadData())
				display.setCurrent(gameFullCanvas);
			else
				showMessage("继续游戏", "没有保存的游戏.");
			break;
		case 2: // 最高分
			int[] best = readHighScore();
			// With a stored best of {1, 7} the alert reads "角色2\n7 天".
			showMessage("最高分", best == null ? "还没有最高分." : roleName(best[0]) + "\n" + best[1] + " 天");
			break;
		case 3:
			display.setCurrent(new HelpForm(this));
			break;
		case 4:
			quitApp();
			break;
		}
	}

	private String roleName(int role) {
		// Turns a zero-based role into a one-based label, so role 0 gives "角色1".
		return "角色" + (role + 1);
	}

	private void showMessage(String title, String text) {
		Alert alert = new Alert(title, text, null, AlertType.INFO);
		alert.setTimeout(2000);
		// The alert closes after 2000 ms and the display then goes to menuList.
		display.setCurrent(alert, menuList);
	}

	/**
	 * 最高分只保留一条记录: 获胜的角色和天数, 天数越少越好。
	 */
	void updateHighScore(int role, int days) {
		int[] best = readHighScore();
		// A tie or a longer win leaves the record alone: with a best of 7 days, a win in 9 days
		// returns here.
		if (best != null && best[1] <= days)
			return;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeInt(role);
			data.writeInt(days);
			byte[] record = bytes.toByteArray();
			RecordStore recordStore = RecordStore.openRecordStore("RichManHighScore", true);
			// The store holds one record: the first write adds record 1 and later writes overwrite
			// record 1.
			if (recordStore.getNumRecords() == 0)
				recordStore.addRecord(record, 0, record.length);
			else
				recordStore.setRecord(1, record, 0, record.length);
			recordStore.closeRecordStore();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns {role, days}, or null when the store does not exist yet, has no record 1 or cannot
	 * be read; callers treat null as no best.
	 */
	private int[] readHighScore() {
		try {
			RecordStore recordStore = RecordStore.openRecordStore("RichManHighScore", false);
			DataInputStream data = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(1)));
			int[] best = { data.readInt(), data.readInt() };
			recordStore.closeRecordStore();
			return best;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The action methods below call this first, so the board is on screen before it is told to go
	 * on.
	 */
	void rqGameFullCanvasGoBack() {
		display.setCurrent(gameFullCanvas);
	}

	void changePlay() {
		rqGameFullCanvasGoBack();
		gameFullCanvas.changePlay(false);
	}

	void buyLand() {
		// The purchase is made before changePlay, so it is in place when the turn moves on.
		gameFullCanvas.buyLand();
		changePlay();
	}

	void goFlight() {
		rqGameFullCanvasGoBack();
		gameFullCanvas.Flight();
	}

	void useCard(int card) {
		rqGameFullCanvasGoBack();
		gameFullCanvas.useCard(card);
	}

	void rqDiceCanvas() {
		// rqDiceMoney shows the same canvas with false in place of true.
		display.setCurrent(new DiceCanvas(this, true));
	}

	void rqGameFullCanvasMove(int n) {
		rqGameFullCanvasGoBack();
		gameFullCanvas.start(n);
	}

	void rqDiceMoney(int[] money, int who) {
		// Stored before the dice canvas appears so that rqGameFullCanvasMoney can find its target.
		diceMoney = money;
		diceWho = who;
		display.setCurrent(new DiceCanvas(this, false));
	}

	void rqGameFullCanvasMoney(int total, boolean flag) {
		// The dice total is counted in hundreds: a total of 5 adds 500 to diceMoney[diceWho] and
		// shows "获得 +US$500".
		diceMoney[diceWho] += total * 100;
		rqCardInfo("获得 +US$" + total * 100);
	}

	void rqUseCard(int[] cards) {
		rqUseCardHuman(cards, 0);
	}

	void rqUseCardHuman(int[] cards, int index) {
		display.setCurrent(new CardCanvas(this, cards, index, false));
	}

	void rqUseCardPC(int[] cards, int index) {
		display.setCurrent(new CardCanvas(this, cards, index, true));
	}

	void rqCardDetail(int[] cards, int index) {
		// The form gets the card array and index so that closing it reopens the card list at the
		// same card.
		FormforALL form = new FormforALL(this, "卡片详情", CARD_TEXT[cards[index]], 5, false);
		form.setCardParameters(cards, index);
		display.setCurrent(form);
	}

	void rqNoCard() {
		display.setCurrent(new FormforALL(this, "卡片", "没有卡片.", 5, false));
	}

	void rqGetCard(int card) {
		display.setCurrent(new getCardCanvas(this, card));
	}

	void rqCardInfo(String s) {
		// Auto is true while player 1 or 2 is moving, which makes a timed dialog that ignores
		// commands.
		display.setCurrent(new FormforALL(this, "卡片", s, 1, GameFullCanvas.GV_WhoMove != 0));
	}

	void rqChance(String s) {
		display.setCurrent(new FormforALL(this, "机会", s, 1, GameFullCanvas.GV_WhoMove != 0));
	}

	void rqJail() {
		display.setCurrent(new FormforALL(this, "监狱", "监狱(连续停留)3天", 4, GameFullCanvas.GV_WhoMove != 0));
	}

	/**
	 * squares为null时是机场消息(模式2, 到时飞行), 否则是灾害消息, 列出受影响的地段。
	 */
	void rqNews(String s, int[] squares, boolean auto, String title) {
		// Each affected square is appended after a space, so s "火警" with squares {3, 7} becomes
		// "火警 3 7".
		if (squares != null) {
			for (int i = 0; i < squares.length; i++)
				s += " " + squares[i];
		}
		display.setCurrent(new FormforALL(this, title, s, squares == null ? 2 : 1, auto));
	}

	void rqBuyLand(int square, int price, boolean pc, int level) {
		// Square 1 at price 80 and level 0 gives "地段: 1\n价格: US$80\n等级: 0".
		display.setCurrent(new FormforALL(this, "购买土地", "地段: " + square + "\n价格: US$" + price + "\n等级: " + level, 0, pc));
	}

	void rqPayFee(int fee, boolean pc) {
		display.setCurrent(new FormforALL(this, "交学费", "交租金 -US$" + fee, 6, pc));
	}

	void rqGameStatus(int money0, int money1, int money2, int level1Of0, int level1Of1, int level1Of2, int level23Of0, int level23Of1,
			int level23Of2, int level4Of0, int level4Of1, int level4Of2, int[] role) {
		// One row per player: money, then the counts of level-1, level-2-3 and level-4 land.
		int[][] count = { { money0, level1Of0, level23Of0, level4Of0 }, { money1, level1Of1, level23Of1, level4Of1 },
				{ money2, level1Of2, level23Of2, level4Of2 } };
		String s = "";
		// Builds one three-line block per player, each ending with a newline.
		for (int i = 0; i < 3; i++)
			s += PLAYER_NAME[i] + " " + roleName(role[i]) + "\nUS$" + count[i][0] + "\n1级: " + count[i][1] + " 2-3级: " + count[i][2]
					+ " 4级: " + count[i][3] + "\n";
		display.setCurrent(new GameStatusForm(this, s));
	}
}
