/*
 * Device tests of the add-on store against a local content server that each test starts fresh and
 * points Const.SERVER_URL at. They cover the first download of add-ons, a second visit that adds
 * nothing, being offline, the server being down, and sending the player's own tasks.
 */
package com.dratemex.pid.pidgame;

import com.badlogic.gdx.utils.JsonValue;
import com.dratemex.pid.util.Const;
import com.dratemex.pidfull.DeviceTest;
import com.dratemex.pidfull.device.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The add-on store and the content server it downloads from. */
public class StoreTest extends DeviceTest {
	private ContentServer server;

	@Before
	public void startServer() throws IOException {
		server = ContentServer.start();
		// Set before any launch so every request of the game goes to this server.
		Const.SERVER_URL = server.url();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void addOnsDownloadOnceFreeOnesAreGiftedAndAllAreListed() {
		launchToMenu();
		device.tap("Add-ons");
		assertEquals("Gift! New free categories: Kisses; Hot; ", device.latestToast());
		assertTrue(device.dialogText().contains("New add-ons have arrived!"));
		device.press("OK");
		assertShows("Kisses", "Caresses", "Hot", "Extra Hot");
		assertEquals(4, tasksOf("dares_ero1"));
		assertEquals(7, tasksOf("dares_ero2"));
		// Reloads preferences so the check sees what the store saved, not an earlier copy.
		prefs.load();
		// The downloaded category is enabled alongside the default ids 0 to 3.
		assertTrue(prefs.categories.contains(Integer.valueOf(query("SELECT id FROM category WHERE name = 'dares_ero1'").get(0))));
		assertTrue(prefs.categories.containsAll(Arrays.asList(0, 1, 2, 3)));
		device.tap("Hot");
		assertShows("Unlocked: 0/4");
		// This free add-on has no Buy button, unlike the paid Extra Hot.
		assertFalse(device.shows("Buy"));
		device.tap("[return]");
		device.tap("Extra Hot");
		assertShows("Buy", "Unlocked: 0/7");
		device.tap("[return]");
		device.tap("[return]");
		assertShows("Play", "Settings");
		device.tap("Add-ons");
		// A second visit inserts no category twice and no tasks again: still 8 categories, 7
		// tasks.
		assertEquals(8, query("SELECT id FROM category").size());
		assertEquals(7, tasksOf("dares_ero2"));
	}

	@Test
	public void withoutNetworkTheStoreStaysClosed() {
		launchToMenu();
		device.setOnline(false);
		device.tap("Add-ons");
		assertEquals("No internet connection: add-ons need the network.", device.latestToast());
		assertShows("Play", "Add-ons");
	}

	@Test
	public void withTheServerDownTheStoreShowsWhatIsThere() {
		// Stopped before launch, so every request fails and the store shows only the 6 categories
		// already in the database.
		server.stop();
		launchToMenu();
		device.tap("Add-ons");
		assertShows("Kisses", "Caresses");
		assertFalse(device.shows("Hot"));
		assertEquals(6, query("SELECT id FROM category").size());
	}

	@Test
	public void ownTasksLongEnoughAreSentToTheServer() {
		launchToMenu();
		device.tap("Settings");
		device.tap("My dares");
		device.tap("[plus]");
		device.type("Sing a song about the host");
		device.press("Add");
		device.tap("[plus]");
		device.type("Jump");
		// 'Jump' is shorter than Const.minUserTaskLength, so only the first task reaches the
		// server.
		device.press("Add");
		List<JsonValue> sent = server.objects("UserTask");
		assertEquals(1, sent.size());
		assertEquals("Sing a song about the host", sent.get(0).getString("text"));
		assertEquals("dares_user", sent.get(0).getString("category"));
		assertEquals("en", sent.get(0).getString("lang"));
		assertEquals(2, query("SELECT id FROM text WHERE category_id = 3").size());
	}

	private int tasksOf(String category) {
		return query("SELECT text.id FROM text JOIN category ON category.id = category_id WHERE name = ?", category).size();
	}
}
