package com.dratemex.pidfull;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.GamePreferences;
import com.dratemex.pidfull.device.Device;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app on the stand-in device; every test starts as a fresh install. */
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceTest {
	/**
	 * This is the same singleton the app uses, so tests read and set its settings directly.
	 */
	protected final GamePreferences prefs = GamePreferences.instance;
	protected Device device;

	/** Starts the app and answers the age screen as an adult. */
	protected void launchToMenu() {
		device = Device.launch();
		device.tap("> 18");
	}

	/** From the menu to the game with the four default players. */
	protected void startGame(String modeButton) {
		device.tap("Play");
		device.tap(modeButton);
		device.tap("Play");
	}

	protected void assertShows(String... words) {
		List<String> screen = device.screen();
		// Every word must be on screen; order and any other text do not matter.
		assertTrue(screen + " lacks " + Arrays.toString(words), screen.containsAll(Arrays.asList(words)));
	}

	/** The first column of each row of the app's task database. */
	protected List<String> query(String sql, String... args) {
		// The database is opened read-only for each query and closed after, so each query sees
		// what the app has written by then.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(device.activity.getDatabasePath(Const.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		List<String> rows = new ArrayList<String>();
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) rows.add(cursor.getString(0));
		cursor.close();
		db.close();
		return rows;
	}

	/** The next activity the app started, or null. */
	protected Intent started() {
		// Each call takes one intent off the queue, so two calls return two different starts.
		return shadowOf(device.activity).getNextStartedActivity();
	}
}
