/*
 * Drives one board through movement, buying, rent, chance, airport, card, jail, card-use, status,
 * computer-turn and end-of-game cases. Each test lays a full state with lay, triggers one step by
 * key, command or MIDlet call, waits with form, waitFor or settle, and reads the result back
 * through state(). Every test leaves player 0 to move on the board, except job18, which ends the
 * game and the MIDlet.
 */
package com.dorlalio.com;

import static javax.microedition.lcdui.Canvas.DOWN;
import static javax.microedition.lcdui.Canvas.FIRE;
import static javax.microedition.lcdui.Canvas.LEFT;
import static javax.microedition.lcdui.Canvas.RIGHT;
import static javax.microedition.lcdui.Canvas.UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Jobs 7-18 on one board; each test lays its state and ends with player 0 to move again. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest extends GameHarness {

	@BeforeClass
	public static void startGame() {
		// The whole class shares this one board.
		newGame(0);
	}

	@Test
	public void job07BoardMenuWrapsAndActs() {
		lay(base());
		key(UP);
		// Menu rows sit 15 pixels apart from y 50, so UP from the first row wraps to the fourth (y
		// 95), and DOWN wraps back to the first.
		assertEquals(0xFF2A00, pixel(94, 50 + 3 * 15));
		key(DOWN);
		assertEquals(0xFF2A00, pixel(94, 50));
		key(DOWN);
		key(DOWN);
		// With the cursor on the third row, key code -7 is expected to open the status form.
		game.keyPressed(-7);
		command(waitFor(GameStatusForm.class), "返回");
		waitFor(GameFullCanvas.class);
	}

	@Test
	public void job08RollAndWalk() {
		int[] s = base();
		s[MONEY] = 0;
		s[POS] = 20;
		for (int q = 21; q < 36; q++)
			s[LAND + q] = 1;
		lay(s);
		key(FIRE);
		waitFor(DiceCanvas.class);
		settle();
		int pos = state()[POS];
		assertTrue("walked to " + pos, pos > 21 && pos < 34);
		s = base();
		s[POS] = 47;
		s[LAND] = 4;
		lay(s);
		midlet.rqGameFullCanvasMove(2);
		settle();
		assertEquals(0, state()[POS]);
		// Moving 2 from square 47 wraps to square 0 and raises money from 3500 to 3700.
		assertEquals(3700, state()[MONEY]);
	}

	@Test
	public void job09BuyThenDeclineUpgrade() {
		int[] s = base();
		lay(s);
		midlet.rqGameFullCanvasMove(1);
		FormforALL offer = form("购买土地");
		assertEquals("地段: 1\n价格: US$80\n等级: 0", text(offer));
		command(offer, "是");
		settle();
		s[LAND + 1] = 1;
		// After buying square 1 for 80, player 0 has 3500 - 80 = 3420.
		s[MONEY] = 3420;
		lay(s);
		midlet.rqGameFullCanvasMove(1);
		offer = form("购买土地");
		assertEquals("地段: 1\n价格: US$80\n等级: 1", text(offer));
		command(offer, "否");
		settle();
		assertEquals(1, state()[LAND + 1]);
		// Declining the upgrade leaves both the level and the money unchanged.
		assertEquals(3420, state()[MONEY]);
	}

	@Test
	public void job10RentGoesToOwnerAndBankruptcyLosesLand() {
		int[] s = base();
		s[LAND + 1] = 10;
		s[4 + MONEY] = -1000;
		s[4 + JAIL] = 0;
		lay(s);
		midlet.rqGameFullCanvasMove(1);
		FormforALL fee = form("交学费");
		assertEquals("交租金 -US$64", text(fee));
		command(fee, "确认");
		settle();
		assertEquals(3436, state()[MONEY]);
		// Rent of 64 moves from player 0 (3500 - 64 = 3436) to player 1 (-1000 + 64 = -936).
		assertEquals(-936, state()[4 + MONEY]);
		s = base();
		s[8 + MONEY] = 10;
		s[LAND + 1] = 1;
		s[LAND + 3] = 200;
		lay(s);
		GameFullCanvas.GV_WhoMove = 2;
		midlet.rqGameFullCanvasMove(1);
		form("交学费");
		settle();
		assertEquals(-54, state()[8 + MONEY]);
		assertEquals(3564, state()[MONEY]);
		// Player 2 pays 64 out of 10 and falls to -54, player 0 gets 3500 + 64 = 3564, and player
		// 2's square 3 is cleared to 0.
		assertEquals(0, state()[LAND + 3]);
	}

	@Test
	public void job11ChanceChangesTheGame() {
		int[] s = base();
		s[POS] = 1;
		Arrays.fill(s, LAND, LAND + 50, 2);
		lay(s);
		midlet.rqGameFullCanvasMove(1);
		until("a chance message", () -> current() instanceof FormforALL);
		FormforALL message = (FormforALL) current();
		assertTrue(Arrays.asList("机会", "地震", "龙卷风", "火警").contains(message.getTitle()));
		s[POS] = 2;
		// Apart from the new position, the chance event must have changed some part of the state.
		assertFalse(Arrays.equals(s, state()));
		command(message, "确认");
		settle();
	}

	@Test
	public void job12AirportFliesToTheOtherAirport() {
		int[] s = base();
		s[POS] = 4;
		lay(s);
		midlet.rqGameFullCanvasMove(1);
		assertEquals("飞到下一个机场.", text(form("机场")));
		settle();
		// Landing on airport square 5 flies player 0 to square 37.
		assertEquals(37, state()[POS]);
	}

	@Test
	public void job13CardSquareGivesACard() {
		int[] s = base();
		s[POS] = 10;
		lay(s);
		midlet.rqGameFullCanvasMove(1);
		getCardCanvas shown = waitFor(getCardCanvas.class);
		assertEquals(shown.CardNumber, state()[CARDS]);
		command(shown, "确认");
		settle();
		// The computers' jail counters start at 99, and player 1's is expected at 98 after its
		// turn.
		assertEquals(98, state()[4 + JAIL]);
	}

	@Test
	public void job14JailParkAndSleep() {
		int[] s = base();
		s[POS] = 13;
		lay(s);
		midlet.rqGameFullCanvasMove(1);
		FormforALL jail = form("监狱");
		assertEquals(3, state()[JAIL]);
		command(jail, "确认");
		until("a lost turn", () -> state()[JAIL] == 2);
		settle();
		assertEquals(16, state()[POS]);
		s[POS] = 26;
		lay(s);
		midlet.rqGameFullCanvasMove(1);
		settle();
		assertEquals(28, state()[POS]);
		lay(base());
		midlet.useCard(3);
		FormforALL info = form("卡片");
		int sleeper = state()[4 + JAIL] == 0 ? 1 : 2;
		// For sleeper 1 the other computer sits at offset 4 * (3 - 1) = 8, and for sleeper 2 at
		// offset 4; that computer's counter must still be 99.
		assertEquals(99, state()[4 * (3 - sleeper) + JAIL]);
		command(info, "确认");
		settle();
		assertEquals(0, state()[4 * sleeper + POS]);
	}

	@Test
	public void job15Cards() {
		lay(base());
		key(DOWN);
		key(FIRE);
		// With no cards, the board shows the "没有卡片." form.
		command(form("卡片"), "返回");
		waitFor(GameFullCanvas.class);
		int[] s = base();
		s[CARDS] = 1;
		s[CARDS + 1] = 4;
		lay(s);
		key(DOWN);
		key(FIRE);
		CardCanvas cards = waitFor(CardCanvas.class);
		cards.keyPressed(cards.getKeyCode(LEFT));
		// With two cards, LEFT from index 0 is expected to land on index 1.
		assertEquals(1, cards.CardIndex);
		command(cards, "详情");
		FormforALL detail = form("卡片详情");
		assertEquals("这张卡没有效果", text(detail));
		command(detail, "返回");
		until("the same card", () -> current() instanceof CardCanvas && current() != cards);
		CardCanvas back = (CardCanvas) current();
		assertEquals(1, back.CardIndex);
		back.keyPressed(back.getKeyCode(RIGHT));
		command(back, "使用");
		assertEquals("获得 +US$3500", text(form("卡片")));
		int[] r = state();
		// Card 1 halves each computer's money (3500 to 1750) and gives the 3500 total to player 0,
		// who ends with 7000.
		assertArrayEquals(new int[] { 7000, 1750, 1750 }, new int[] { r[MONEY], r[4 + MONEY], r[8 + MONEY] });
		// The used card leaves its slot, card 4 moves into slot 0 and the freed slots read 16.
		assertArrayEquals(new int[] { 4, 16, 16, 16, 16 }, Arrays.copyOfRange(r, CARDS, CARDS + 5));
		command(current(), "确认");
		settle();
		s = base();
		s[CARDS] = 7;
		lay(s);
		key(DOWN);
		key(FIRE);
		command(waitFor(CardCanvas.class), "使用");
		waitFor(DiceCanvas.class);
		FormforALL won = form("卡片");
		int gain = state()[MONEY] - 3500;
		// Card 7 rolls dice money: a total of 2 to 12 times 100 gives a gain of 200 to 1200.
		assertTrue(gain >= 200 && gain <= 1200);
		assertEquals("获得 +US$" + gain, text(won));
		command(won, "确认");
		settle();
	}

	@Test
	public void job16StatusListsMoneyAndLand() {
		int[] s = base();
		s[LAND + 1] = 1;
		s[LAND + 3] = 20;
		s[LAND + 4] = 30;
		s[LAND + 7] = 400;
		s[8 + MONEY] = -20;
		lay(s);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		GameStatusForm status = waitFor(GameStatusForm.class);
		assertEquals("玩家 角色1\nUS$3500\n1级: 1 2-3级: 0 4级: 0\n电脑主机 角色2\nUS$3500\n1级: 0 2-3级: 2 4级: 0\n"
				+ "电脑副机 角色3\nUS$-20\n1级: 0 2-3级: 0 4级: 1\n", text(status));
		command(status, "返回");
		waitFor(GameFullCanvas.class);
	}

	@Test
	public void job17ComputersPlayOnTheirOwn() {
		int[] s = base();
		s[4 + JAIL] = 0;
		s[CARDS + 5] = 1;
		lay(s);
		midlet.changePlay();
		waitFor(CardCanvas.class);
		settle();
		int[] r = state();
		// Computer 1 uses card 1 from its first slot without any input, so it ends with 7000 and
		// the others with 1750 each.
		assertArrayEquals(new int[] { 1750, 7000, 1750 }, new int[] { r[MONEY], r[4 + MONEY], r[8 + MONEY] });
		s = base();
		s[LAND + 1] = 100;
		lay(s);
		GameFullCanvas.GV_WhoMove = 2;
		midlet.rqGameFullCanvasMove(1);
		assertEquals("地段: 1\n价格: US$80\n等级: 1", text(form("购买土地")));
		settle();
		assertEquals(200, state()[LAND + 1]);
		// Computer 2 takes the upgrade offer on its own, paying 3500 - 3468 = 32.
		assertEquals(3468, state()[8 + MONEY]);
	}

	@Test
	public void job18LoseAndWinScreensThenAnyKeyQuits() {
		int[] s = base();
		s[MONEY] = -1;
		lay(s);
		midlet.changePlay();
		// Player 0 below zero brings up the screen with this colour at (40, 45).
		assertEquals(0x3C3C3C, pixel(40, 45));
		s = base();
		s[4 + MONEY] = s[8 + MONEY] = -1;
		lay(s);
		midlet.changePlay();
		// With both computers below zero, player 0 wins and the board shows this other colour
		// there.
		assertEquals(0xFFD700, pixel(40, 45));
		key(FIRE);
		// Any key on the end screen quits the MIDlet.
		assertNotEquals(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
