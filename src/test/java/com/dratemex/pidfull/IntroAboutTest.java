/*
 * Covers the intro pages and the about text reached from the menu, and screens the normal flow
 * never opens, which the second test sets on the game by hand. It reads private fields through
 * Device.get and captures standard output to see what a tap prints.
 */
package com.dratemex.pidfull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dratemex.pid.screens.DirectedGame;
import com.dratemex.pid.screens.LoadingScreen;
import com.dratemex.pid.screens.MenuScreen;
import com.dratemex.pid.screens.StoreScreen2;
import com.dratemex.pid.util.Tools;
import com.dratemex.pidfull.device.Device;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IntroAboutTest extends DeviceTest {
	@Test
	public void introPagesLeadToTheAboutTextAndItsAgreement() {
		launchToMenu();
		device.tap("How to play");
		assertShows("How to play", "Add players (boys and girls) and choose a game mode.", "[intro0]");
		for (int page = 1; page <= 3; page++) {
			// Tapping the current page image moves to the next one, and the title is gone from
			// every page after the first.
			device.tap("[intro" + (page - 1) + "]");
			assertShows("[intro" + page + "]");
			assertFalse(device.shows("How to play"));
		}
		device.tap("[intro3]");
		// The about text starts with the intro's own text.
		assertTrue(device.find("Play responsibly").startsWith("How to play\n\nAdd players"));
		device.tap("User agreement");
		assertEquals(Tools.USER_AGREEMENT_URL, started().getDataString());
		device.tap("[return]");
		assertShows("Play", "Settings");
	}

	@Test
	public void screensNoFlowOpensStillWorkWhenShown() {
		launchToMenu();
		DirectedGame game = (DirectedGame) Gdx.app.getApplicationListener();
		LoadingScreen loading = new LoadingScreen(game, device.activity.resolver);
		game.setScreen(loading);
		// The loading bar's current region is read each frame; over 20 frames it shows 3 different
		// ones.
		Object bar = Device.get(loading, LoadingScreen.class, "loadingBar");
		Set<TextureRegion> frames = new HashSet<TextureRegion>();
		for (int i = 0; i < 20; i++) {
			device.frame();
			frames.add((TextureRegion) Device.get(bar, bar.getClass(), "reg"));
		}
		assertEquals(3, frames.size());
		game.setScreen(new StoreScreen2(game, device.activity.resolver, new MenuScreen(game, device.activity.resolver)));
		device.settle();
		// The store screen lists 120 trash buttons.
		assertEquals(120, device.screen().stream().filter("[trash]"::equals).count());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured so the tap's print can be checked; the finally restores the console
		// even if the tap throws.
		System.setOut(new PrintStream(printed, true));
		try {
			device.tap("[trash]");
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Click: Level1"));
	}
}
