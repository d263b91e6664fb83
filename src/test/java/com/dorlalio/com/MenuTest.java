/*
 * Walks the main menu from start-up to quit: the splash and menu, a new game, continue with and
 * without a save, help, the best result and quit. The methods run in name order against the one
 * headless MIDlet that GameHarness starts, so each test begins on the screen the one before it
 * left, and job6 must come last because it ends the MIDlet.
 */
package com.dorlalio.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Jobs 1-6, in order: the host starts the MIDlet once for the whole class. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends GameHarness {

	@Test
	public void job1StartShowsSplashThenMenu() {
		// The splash must appear before the menu list replaces it.
		waitFor(SplashFullCanvas.class);
		List menu = waitFor(List.class);
		assertEquals("菜单", menu.getTitle());
		assertEquals("新游戏", menu.getString(0));
		assertEquals("退出", menu.getString(4));
	}

	@Test
	public void job2NewGameStartsWithTheChosenCharacter() {
		newGame(2);
		int[] s = state();
		assertEquals(0, GameFullCanvas.GV_WhoMove);
		assertEquals(2, s[ROLE]);
		// The three roles add up to 0 + 1 + 2 = 3.
		assertEquals(3, s[ROLE] + s[4 + ROLE] + s[8 + ROLE]);
		for (int i = 0; i < 3; i++) {
			assertEquals(3500, s[4 * i + MONEY]);
			assertEquals(49, s[4 * i + POS]);
		}
	}

	@Test
	public void job3ContinueRestoresTheSavedGame() {
		menu();
		select("菜单", 1);
		// The in-memory record store starts empty, so there is no save yet.
		assertEquals("没有保存的游戏.", waitFor(Alert.class).getString());
		waitFor(List.class);
		int[] saved = base();
		saved[MONEY] = 1234;
		saved[LAND + 7] = 30;
		saved[CARDS + 5] = 6;
		saved[DAY] = 4;
		lay(saved);
		game.saveData();
		select("菜单", 1);
		until("a new board", () -> current() instanceof GameFullCanvas && current() != game);
		game = (GameFullCanvas) current();
		// Loading is expected to move the saved day on by one, from 4 to 5.
		saved[DAY] = 5;
		assertArrayEquals(saved, state());
		assertEquals(0, GameFullCanvas.GV_WhoMove);
	}

	@Test
	public void job4HelpGoesBackToMenu() {
		menu();
		select("菜单", 3);
		command(waitFor(HelpForm.class), "返回");
		waitFor(List.class);
	}

	/** The best win is the one with the fewest days. */
	@Test
	public void job5BestResultKeepsFewestDays() {
		select("菜单", 2);
		// No win has been recorded yet in this run.
		assertEquals("还没有最高分.", waitFor(Alert.class).getString());
		int[] days = { 7, 9 };
		for (int day : days) {
			int[] s = base();
			s[ROLE] = 1;
			// Both computers are below zero, so changePlay ends the game with a win for role 1 on
			// that day; the 9-day win does not replace the 7-day best.
			s[4 + MONEY] = s[8 + MONEY] = -1;
			s[DAY] = day;
			lay(s);
			midlet.changePlay();
		}
		menu();
		select("菜单", 2);
		assertEquals("角色2\n7 天", waitFor(Alert.class).getString());
	}

	@Test
	public void job6QuitEndsTheMidlet() {
		waitFor(List.class);
		select("菜单", 4);
		// Quitting replaces the current MIDlet in the bridge.
		until("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
