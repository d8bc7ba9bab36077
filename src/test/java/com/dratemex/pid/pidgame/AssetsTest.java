/*
 * Starts at the menu, then for each supported locale switches the language, checks the menu words
 * against that locale's properties file, deals a truth and matches its text with the task
 * database, and pages through the intro to reach the user agreement text.
 */
package com.dratemex.pid.pidgame;

import com.dratemex.pid.util.Const;
import com.dratemex.pidfull.DeviceTest;

import org.junit.Test;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Every supported language has its own words, about text and task database in the assets. */
public class AssetsTest extends DeviceTest {
	@Test
	public void everyLanguageShowsItsOwnWordsAndDealsItsOwnTasks() throws IOException {
		launchToMenu();
		for (String locale : Const.supportedLocales) {
			Properties strings = strings(locale);
			// Const.LANG still holds the language before the switch, so its button is tapped
			// first, then the target's.
			device.tap("[" + Const.LANG + "]");
			device.tap("[" + locale + "]");
			assertShows(strings.getProperty("Logo"), strings.getProperty("Play"), strings.getProperty("Settings"), strings.getProperty("How to play"));
			device.tap(strings.getProperty("Play"));
			device.tap("[but2]");
			device.tap(strings.getProperty("Play"));
			device.tap(strings.getProperty("True"));
			String task = device.find(strings.getProperty("Task") + " №");
			assertNotNull(locale + " deals no task: " + device.screen(), task);
			// Takes the number between '№ ' and ':' and subtracts one for the row id; e.g. 'Task №
			// 13:' gives id 12.
			String id = String.valueOf(Integer.parseInt(task.substring(task.indexOf('№') + 2, task.indexOf(':'))) - 1);
			String text = query("SELECT text FROM text WHERE id = ?", id).get(0);
			// Only the text before any '<' is compared, upper-cased to match the dealt task.
			assertTrue(locale + ": " + task, task.contains(text.toUpperCase().split("<")[0].trim()));
			device.tap("[return]");
			device.tap("[return]");
			device.tap("[return]");
			device.tap(strings.getProperty("How to play"));
			for (int page = 0; page < 4; page++) device.tap("[intro" + page + "]");
			assertTrue(locale, device.shows(strings.getProperty("User agreement")));
			device.tap("[return]");
		}
	}

	private static Properties strings(String locale) throws IOException {
		Properties strings = new Properties();
		// English strings are the root file without a suffix; every other locale adds _code.
		String file = "src/main/assets/i18n/strings" + (locale.equals("en") ? "" : "_" + locale) + ".properties";
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			strings.load(reader);
		}
		return strings;
	}
}
