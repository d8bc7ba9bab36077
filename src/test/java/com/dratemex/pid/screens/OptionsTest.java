/*
 * Checks the settings screen and what it writes: category check boxes, the "max in a row" limit,
 * each category's task list, own tasks, add-on purchases and rewarded videos in a list. Each test
 * changes a setting by tapping, then reloads GamePreferences or queries the task database to see
 * it stored, and some start a game to see play follow it.
 */
package com.dratemex.pid.screens;

import com.android.vending.billing.BillingService;
import com.dratemex.pid.pidgame.DBHelper;
import com.dratemex.pid.pidgame.GameState;
import com.dratemex.pidfull.DeviceTest;
import com.dratemex.pidfull.device.Device;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings, category lists, own tasks, purchases and rewarded videos in a list. */
public class OptionsTest extends DeviceTest {
	@Test
	public void checkBoxesKeepOneCategoryPerColumnAndTheGameFollowsTheSettings() {
		launchToMenu();
		device.tap("Settings");
		// Screen rows 2 to 5 are the dare column: a box and label for Dares, then for My dares.
		assertEquals(Arrays.asList("[x]", "Dares", "[x]", "My dares"), device.screen().subList(2, 6));
		// The first tap unticks Dares; the second hits My dares, the last box left in the column,
		// and is refused.
		device.tap("[x]");
		device.tap("[x]");
		assertShows("1 category or more must stay selected!", "[ ]", "My dares");
		device.tap("OK");
		// The second minus control sets limitP, the most truths in a row, to 1.
		device.choose("{-}#2", "1");
		device.tap("[return]");
		prefs.load();
		// Dares (category 1) is gone from the saved list; the other three stay.
		assertEquals(Arrays.asList(0, 2, 3), prefs.categories);
		assertEquals(1, prefs.limitP);
		// With Dares off and My dares empty, the dare pool is empty.
		assertTrue(GameState.instance.usedItemsD.isEmpty());
		startGame("[but2]");
		device.tap("Truth");
		device.tap("OK");
		// A second truth in a row goes over the limit of 1.
		device.tap("Truth");
		assertShows("Too many truths in a row. Choose Dare!");
		device.tap("Dare");
		assertShows("No tasks left for these settings");
	}

	@Test
	public void categoryListChangesLevelsAndDeletesTasks() {
		launchToMenu();
		device.tap("Settings");
		device.tap("Dares");
		assertShows("1) Do <A> squats and after each one laugh like a cartoon villain: 'Mwa-ha-ha<>!'", "Unlocked: 15/15");
		// The first row is task id 12; setting it to 21+ stores level 4.
		device.choose("{0+}", "21+");
		assertEquals(Collections.singletonList("4"), query("SELECT level FROM text WHERE id = 12"));
		// The second trash button deletes task 13, leaving 14 of the 15 dares.
		device.tap("[trash]#2");
		assertTrue(query("SELECT id FROM text WHERE id = 13").isEmpty());
		assertEquals(14, query("SELECT id FROM text WHERE category_id = 1").size());
		DBHelper helper = new DBHelper();
		assertEquals(14, helper.getTaskCount(1));
		assertEquals(1, helper.getIDByCategoryName("dares"));
		helper.dispose();
	}

	@Test
	public void ownTasksAreAddedAtTheChosenLevel() {
		launchToMenu();
		device.tap("Settings");
		device.tap("My truths");
		// The level chosen before adding goes with the new task: 16+ is stored as level 2.
		device.choose("{0+}", "16+");
		device.tap("[plus]");
		device.type("Whom did you text last?");
		device.press("Add");
		assertShows("1) Whom did you text last?");
		assertEquals(Collections.singletonList("2"), query("SELECT level FROM text WHERE category_id = 2 AND text = 'Whom did you text last?'"));
		device.tap("[plus]");
		// A cancelled prompt adds no row.
		device.press("Cancel");
		assertEquals(1, query("SELECT id FROM text WHERE category_id = 2").size());
	}

	@Test
	public void unpaidPurchaseKeepsAnAddOnLockedUntilTheStoreReportsItOwned() {
		launchToMenu();
		device.tap("Add-ons");
		device.tap("Caresses");
		assertShows("Buy", "5) " + query("SELECT text FROM text WHERE id = 37").get(0), "Unlocked: 8/8");
		assertNull(device.find("6) "));
		// The purchase comes back unpaid, so the add-on stays locked and a toast says so.
		device.tap("Buy");
		assertEquals("The purchase was not completed: the add-on stays locked.", device.latestToast());
		assertFalse(prefs.isInserted("pack_petting"));
		device.tap("[return]");
		try {
			// The store now reports the add-on owned and pause and resume makes the app check
			// again; the finally resets the store even if resuming throws.
			BillingService.setOwnedForTest("pack_petting");
			device.pauseAndResume();
		} finally {
			Device.resetStore();
		}
		// Owning the pack also inserts its dares category, which then appears in Settings.
		assertTrue(prefs.isInserted("pack_petting"));
		assertTrue(prefs.isInserted("dares_petting"));
		device.tap("[return]");
		device.tap("Settings");
		assertShows("Caresses");
	}

	@Test
	public void finishedVideoInAListUnlocksMoreOfItsTasks() {
		launchToMenu();
		// Category 1 starts at 5 of 15 unlocked, so task 6 stays hidden until a video unlocks
		// three more.
		prefs.setBobber(1, 5);
		device.tap("Settings");
		device.tap("Dares");
		assertShows("Unlocked: 5/15");
		assertFalse(device.shows("6) Couples: <P>dance a slow dance together for 30 seconds"));
		device.tap("I want more tasks!");
		assertTrue(device.dialogText().contains("Congratulations! New tasks unlocked: 3"));
		assertShows("Unlocked: 8/15", "6) Couples: <P>dance a slow dance together for 30 seconds");
		assertEquals(8, prefs.getBobber(1));
		device.tap("[return]");
		// Leaving the list leaves no observer on the video observable.
		assertEquals(0, device.activity.videoAdObservable.countObservers());
	}
}
