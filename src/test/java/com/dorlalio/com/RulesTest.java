/*
 * Checks single rules of the board through its own methods, without walking a whole turn: rent,
 * buying steps, land blessing and disaster, the computer's card choice, the save round trip, turn
 * skipping and timed dialogs. Every test lays a fresh state with lay before it acts, and call
 * reaches private methods of the shared board by reflection, so a test can invoke a rule directly
 * and compare state() with the expected numbers.
 */
package com.dorlalio.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules that the jobs rest on. */
public class RulesTest extends GameHarness {

	@BeforeClass
	public static void startGame() {
		newGame(0);
	}

	/**
	 * Takes the first declared method with a matching name and makes it accessible; with
	 * overloads, whichever one getDeclaredMethods lists first is used.
	 */
	static Object call(String name, Object... args) throws Exception {
		for (Method m : GameFullCanvas.class.getDeclaredMethods())
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				return m.invoke(game, args);
			}
		throw new NoSuchMethodException(name);
	}

	@Test
	public void rentForALoneSquareAndForARunOfOneOwner() throws Exception {
		int[] s = base();
		s[LAND + 1] = 2;
		lay(s);
		assertEquals(160, call("calcRent", 1));
		s[LAND] = 2;
		s[LAND + 1] = 1;
		s[LAND + 2] = 10;
		lay(s);
		// The same square asks 160 when it stands alone and 580 inside a run of one owner.
		assertEquals(580, call("calcRent", 1));
	}

	@Test
	public void buyLandChargesEachStepAndStopsAtLevelFour() {
		int[] s = base();
		s[POS] = 3;
		lay(s);
		// Each buy on square 3 costs the next price, from 100 through 80, and a fifth buy at level
		// 4 costs nothing.
		for (int price : new int[] { 100, 40, 56, 80, 0 }) {
			int before = state()[MONEY];
			game.buyLand();
			assertEquals(before - price, state()[MONEY]);
		}
		assertEquals(4, state()[LAND + 3]);
		s[LAND + 3] = -2;
		lay(s);
		game.buyLand();
		// A square holding -2 is bought for 100 (3500 to 3400) and is left at 0.
		assertEquals(3400, state()[MONEY]);
		assertEquals(0, state()[LAND + 3]);
	}

	@Test
	public void blessingRaisesAndDisastersLowerOnlyOwnedLand() throws Exception {
		int[] s = base();
		s[LAND] = 100;
		s[LAND + 1] = 20;
		s[LAND + 3] = 4;
		s[LAND + 4] = 400;
		lay(s);
		call("modifyMapLand", 0, 4, 11);
		assertArrayEquals(new int[] { 200, 30, 0, 4, 400 }, Arrays.copyOfRange(state(), LAND, LAND + 5));
		s[LAND + 2] = -1;
		s[LAND + 3] = -2;
		lay(s);
		call("modifyMapLand", 0, 4, 5);
		// After the disaster, the negative values on squares 2 and 3 are left as they were.
		assertArrayEquals(new int[] { 100, 10, -1, -2, 100 }, Arrays.copyOfRange(state(), LAND, LAND + 5));
	}

	@Test
	public void computerKeepsTheClaimCardOnAMarkedSquare() throws Exception {
		int[] s = base();
		s[4 + POS] = 3;
		s[LAND + 3] = -1;
		s[CARDS + 5] = 2;
		lay(s);
		GameFullCanvas.GV_WhoMove = 1;
		Object chosen = call("chooseCardPC");
		GameFullCanvas.GV_WhoMove = 0;
		// -1 means computer 1 keeps its card while standing on a marked square.
		assertEquals(-1, chosen);
	}

	@Test
	public void savedGameReadsBackTheSame() {
		int[] s = base();
		s[POS] = 12;
		s[4 + MONEY] = 777;
		s[8 + JAIL] = 2;
		s[CARDS + 7] = 9;
		s[LAND + 30] = 300;
		s[DAY] = 42;
		lay(s);
		assertArrayEquals(s, state());
	}

	/** Player 0 sits out one jailed turn; player 1, below zero, never moves. */
	@Test
	public void changePlaySkipsJailedAndBankruptPlayers() {
		int[] s = base();
		s[JAIL] = 1;
		s[4 + MONEY] = -5;
		s[4 + JAIL] = 0;
		lay(s);
		// From day 1, player 0 sits out its jailed turn and bankrupt player 1 never moves, so the
		// day reaches 3.
		midlet.changePlay();
		settle();
		int[] r = state();
		assertEquals(0, r[JAIL]);
		assertEquals(0, r[4 + POS]);
		assertEquals(97, r[8 + JAIL]);
		assertEquals(3, r[DAY]);
	}

	/** A timed dialog ignores commands and acts on its timeout; an answered one ignores its timeout. */
	@Test
	public void dialogIgnoresCommandsWhileTimedAndTimeoutOnceAnswered() {
		int[] s = base();
		s[POS] = 1;
		lay(s);
		command(new FormforALL(midlet, "购买土地", "", 0, true), "否");
		settle();
		assertEquals(1, state()[LAND + 1]);
		lay(s);
		FormforALL asked = new FormforALL(midlet, "购买土地", "", 0, false);
		command(asked, "否");
		// An answered dialog must ignore finishTask, so no land is bought.
		asked.finishTask();
		settle();
		assertArrayEquals(new int[56], Arrays.copyOfRange(state(), LAND, LAND + 56));
	}
}
