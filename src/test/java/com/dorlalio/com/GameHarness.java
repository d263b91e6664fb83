package com.dorlalio.com;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator's headless host and drives it as a player does.
 */
public abstract class GameHarness {
	/** Offsets in putInData's layout: POS, MONEY, ROLE and JAIL + 4 * player, CARDS + 5 * player + slot, LAND + square. */
	static final int POS = 0, MONEY = 1, ROLE = 2, JAIL = 3, CARDS = 12, LAND = 27, DAY = 83;
	static KMRichMan midlet;
	static GameFullCanvas game;

	@BeforeClass
	public static void startHost() {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "com.dorlalio.com.KMRichMan" });
		midlet = (KMRichMan) MIDletBridge.getCurrentMIDlet();
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	static void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			sleep(20);
		}
	}

	static <T> T waitFor(Class<T> type) {
		until(type.getSimpleName(), () -> type.isInstance(current()));
		return type.cast(current());
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void command(Displayable d, String label) {
		((CommandListener) d).commandAction(new Command(label, Command.ITEM, 0), d);
	}

	static void select(String title, int index) {
		until(title, () -> current() instanceof List && title.equals(current().getTitle()));
		List list = (List) current();
		list.setSelectedIndex(index, true);
		midlet.commandAction(List.SELECT_COMMAND, list);
	}

	/** Presses the board's key for a game action. */
	static void key(int gameAction) {
		game.keyPressed(game.getKeyCode(gameAction));
	}

	static void menu() {
		Displayable before = current();
		midlet.rqMenuList();
		until("a new menu", () -> current() != before && current() instanceof List);
	}

	static void newGame(int role) {
		select("菜单", 0);
		select("选择角色", role);
		game = waitFor(GameFullCanvas.class);
	}

	/** Waits for a dialog with this title. */
	static FormforALL form(String title) {
		until(title, () -> current() instanceof FormforALL && title.equals(current().getTitle()));
		return (FormforALL) current();
	}

	static String text(Form form) {
		return ((StringItem) form.get(0)).getText();
	}

	static int[] state() {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(game.putInData()));
		int[] s = new int[84];
		try {
			for (int i = 0; i < s.length; i++)
				s[i] = in.readInt();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return s;
	}

	/** Three players with 3500 each, no cards or land, the two computers held in jail, player 0 to move. */
	static int[] base() {
		int[] s = new int[84];
		for (int i = 0; i < 3; i++) {
			s[4 * i + MONEY] = 3500;
			s[4 * i + ROLE] = i;
		}
		s[4 + JAIL] = s[8 + JAIL] = 99;
		for (int i = 0; i < 15; i++)
			s[CARDS + i] = 16;
		s[DAY] = 1;
		return s;
	}

	static void lay(int[] s) {
		game.initializeGameValues();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			for (int i = 0; i < s.length; i++)
				out.writeInt(s[i]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		game.readInData(bytes.toByteArray());
	}

	/** Waits for the turn to pass and come back to player 0 on the board, with nothing else pending. */
	static void settle() {
		until("the turn to pass", () -> GameFullCanvas.GV_WhoMove != 0);
		long[] since = { 0 };
		until("player 0's turn", () -> {
			if (GameFullCanvas.GV_WhoMove != 0 || current() != game)
				since[0] = 0;
			else if (since[0] == 0)
				since[0] = System.currentTimeMillis();
			return since[0] != 0 && System.currentTimeMillis() - since[0] > 2500;
		});
	}

	/** The colour that the board paints at (x, y). */
	static int pixel(int x, int y) {
		Image image = Image.createImage(120, 160);
		game.paint(image.getGraphics());
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}
}
