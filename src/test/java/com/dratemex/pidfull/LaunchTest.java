/*
 * Checks the first start: the age question, the menu on later starts, and the language taken from
 * the device locale, with English when that locale isn't supported. The language also decides the
 * category names written to the database.
 */
package com.dratemex.pidfull;

import com.dratemex.pid.util.Const;
import com.dratemex.pidfull.device.Device;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LaunchTest extends DeviceTest {
	@Test
	public void firstStartAsksTheAgeAndLaterStartsOpenTheMenu() {
		device = Device.launch();
		assertShows("How old are you?", "0 - 13", "14 - 17", "> 18", "By continuing, you agree to the terms of use", "Terms of use");
		// A restart without answering the age question still opens the menu.
		device = device.restart();
		assertShows("Truth or Dare", "Play", "Settings", "Add-ons", "How to play");
		assertFalse(device.shows("> 18"));
	}

	@Test
	public void firstStartTakesTheDevicesLanguageWhenSupported() {
		launchIn(Locale.GERMAN);
		assertShows("Wie alt bist du?");
		assertEquals("de", Const.LANG);
		assertEquals("Küsse", query("SELECT display_name FROM category WHERE sku = 'free_kisses'").get(0));
	}

	@Test
	public void firstStartFallsBackToEnglish() {
		launchIn(Locale.JAPANESE);
		assertShows("How old are you?");
		assertEquals("Kisses", query("SELECT display_name FROM category WHERE sku = 'free_kisses'").get(0));
	}

	/**
	 * The default locale is changed only around the launch and restored in finally, so later tests
	 * keep their locale.
	 */
	private void launchIn(Locale locale) {
		Locale before = Locale.getDefault();
		Locale.setDefault(locale);
		try {
			device = Device.launch();
		} finally {
			Locale.setDefault(before);
		}
	}
}
