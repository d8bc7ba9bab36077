/*
 * Drives the app from the age question to play by tapping labels on Device, then checks what the
 * screen lists, the shared GameState, GamePreferences and the task database. Most tests reach the
 * menu with launchToMenu and start a match with startGame, which plays with the four players of a
 * fresh install, so turns in mode S run Boy 1, Girl 1, Boy 2, Girl 2. Turn checks read the shown
 * "Task №" text, turn its number back into a database id and compare it with the stored row. The
 * helpers at the end wrap the name prompt and read the current player and the player list.
 */
package com.dratemex.pid.screens;

import android.content.Intent;

import com.dratemex.pid.pidgame.GameState;
import com.dratemex.pid.pidgame.Player;
import com.dratemex.pid.pidgame.TaskInfo;
import com.dratemex.pid.util.Tools;
import com.dratemex.pid.util.Utils;
import com.dratemex.pidfull.DeviceTest;
import com.dratemex.pidfull.device.Device;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Age, menu, modes, names and the game itself, from the start. */
public class GameFlowTest extends DeviceTest {

	@Test
	public void ageBandLimitsTheLevelsAndOpensTheMenu() {
		device = Device.launch();
		device.tap("Terms of use");
		// started() hands back the next activity the app asked for, so it has to be read right
		// after the tap that opened the link.
		assertEquals(Tools.USER_AGREEMENT_URL, started().getDataString());
		device.tap("14 - 17");
		assertShows("Play", "Settings");
		// The preferences are reloaded so the check sees what the age tap saved; the 14 - 17 band
		// leaves only the first three of the five level flags on and stores age limit 1.
		prefs.loadLevels();
		assertArrayEquals(new boolean[]{true, true, true, false, false}, prefs.levels);
		assertEquals(1, prefs.getAgeLimit());
		// The age choice is also written to the log under the Analytics tag.
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.contains("AGE: 1")));
	}

	@Test
	public void menuOpensEachScreenAndLink() {
		launchToMenu();
		device.tap("Play");
		assertShows("Choose a game mode");
		device.tap("[return]");
		device.tap("Settings");
		assertShows("max in a row");
		device.tap("[return]");
		device.tap("How to play");
		assertShows("Add players (boys and girls) and choose a game mode.");
		device.back();
		device.tap("[en]");
		assertShows("Русский", "Deutsch");
		device.tap("[return]");
		device.tap("[facebook]");
		assertEquals("https://www.facebook.com/example.page", started().getDataString());
		device.tap("[play]");
		assertEquals("https://play.google.com/store/apps/details?id=com.dratemex.pidfull", started().getDataString());
		device.back();
		// Back on the menu brings up the rate dialog instead of leaving.
		assertTrue(device.dialogText().contains("[Rate]"));
	}

	@Test
	public void eachModeSetsTheGameTypeAndOpensTheNames() {
		launchToMenu();
		device.tap("Play");
		// Buttons and expected types pair by index: [but2] gives S, [but3] R and [but1] KG; each
		// pass returns to the mode list so the next button is there.
		String[] buttons = {"[but2]", "[but3]", "[but1]"};
		Utils.GameType[] types = {Utils.GameType.S, Utils.GameType.R, Utils.GameType.KG};
		for (int i = 0; i < 3; i++) {
			device.tap(buttons[i]);
			assertEquals(types[i], GameState.instance.type);
			assertShows("Boy", "Girl", "No players yet. Add some!");
			device.tap("[return]");
		}
	}

	@Test
	public void promptAddsNamesAndTrashDeletes() {
		launchToMenu();
		device.tap("Play");
		device.tap("[but2]");
		// Names are stored with a capital first letter, the rest lower case, and cut to 15
		// characters: "aNNA" becomes "Anna", "bartholomew-alexander" becomes "Bartholomew-ale".
		addPlayer("Girl", "aNNA");
		addPlayer("Boy", "bartholomew-alexander");
		assertShows("Players:", "Anna", "Bartholomew-ale");
		// A cancelled prompt and an empty name both add nothing, so the list still holds two.
		device.tap("Boy");
		device.press("Cancel");
		addPlayer("Girl", "");
		assertEquals(2, GameState.instance.players.size());
		// Only the first trash button is tapped and it removes Anna; the other player is still
		// listed after leaving and reopening the mode.
		device.tap("[trash]");
		assertFalse(device.shows("Anna"));
		device.tap("[return]");
		device.tap("[but2]");
		assertShows("Bartholomew-ale");
	}

	@Test
	public void playNeedsTwoPlayersFourForTheKingAndAtMostForty() {
		launchToMenu();
		device.tap("Play");
		device.tap("[but2]");
		// One player is refused in mode S.
		addPlayer("Boy", "Tom");
		device.tap("Play");
		assertShows("You need more players!");
		device.tap("OK");
		device.tap("[return]");
		// The [but1] mode needs four players, so three are still refused.
		device.tap("[but1]");
		addPlayer("Girl", "Eve");
		addPlayer("Girl", "Zoe");
		device.tap("Play");
		assertShows("You need more players!");
		device.tap("OK");
		while (GameState.instance.players.size() < 40) GameState.instance.players.add(new Player("P" + GameState.instance.players.size(), Utils.Sex.M));
		addPlayer("Girl", "Ann");
		assertShows("Too many players!");
		assertEquals(40, GameState.instance.players.size());
	}

	@Test
	public void inTurnEachPlayerGetsATaskForTheirChoice() {
		launchToMenu();
		startGame("[but2]");
		// The first turn greets with "let's start!", later turns with "choose!".
		assertShows("Boy 1, let's start!", "Truth", "Dare", "[return]");
		device.tap("Dare");
		String task = device.find("Task №");
		// The task names the player whose turn it is and has no unfilled marker left.
		assertTrue(task, task.contains(": Boy 1, ") && !task.contains("<"));
		device.tap("OK");
		assertShows("Girl 1, choose!");
		device.tap("Truth");
		assertTrue(device.find("Task №").contains(": Girl 1, "));
		device.tap("OK");
		// Truth and Dare both move the turn on in the fixed order.
		assertShows("Boy 2, choose!");
	}

	/** Markers are filled with other players; a task for boys only (leading M) never goes to a girl. */
	@Test
	public void randomTurnsFillEveryMarkerAndKeepSexLimits() {
		launchToMenu();
		startGame("[but3]");
		String previous = null;
		// In mode R thirty turns are drawn and no player gets two turns in a row.
		for (int i = 0; i < 30; i++) {
			String player = turnPlayer();
			assertNotEquals(previous, player);
			device.tap("Dare");
			String task = device.find("Task №");
			assertFalse(task, task.contains("<") || task.contains(">"));
			// The shown number is the database id plus one and begins one character after the
			// "Task №" prefix: "Task № 13: …" reads 13 and looks up id 12.
			String id = String.valueOf(Integer.parseInt(task.substring(7, task.indexOf(':'))) - 1);
			String text = query("SELECT text FROM text WHERE id = ?", id).get(0);
			// The raw row keeps its leading sex marker, which the shown text no longer has.
			if (text.startsWith("<M>")) assertTrue(task, player.startsWith("Boy"));
			if (text.startsWith("<F>")) assertTrue(task, player.startsWith("Girl"));
			device.tap("OK");
			previous = player;
		}
	}

	/** A stored choice of two tasks a turn: each of them is filled from all the players. */
	@Test
	public void aChoiceOfTasksFillsEachFromAllThePlayers() {
		launchToMenu();
		// Saved before entering the game, so every turn offers two tasks.
		prefs.saveChoiceBetween(1);
		device.tap("Play");
		device.tap("[but2]");
		addPlayer("Boy", "Tom");
		addPlayer("Girl", "Eve");
		device.tap("Play");
		for (int i = 0; i < 10; i++) {
			device.tap("Dare");
			String tasks = device.find("Task №");
			// Splitting on the prefix gives an empty piece before the first task and one piece per
			// task: two tasks give 3.
			assertEquals(tasks, 3, tasks.split("Task №").length);
			assertFalse(tasks, tasks.contains("<"));
			device.tap("OK");
		}
	}

	@Test
	public void levelButtonsAddAndRemoveTheirTasksAndOneStaysOn() {
		launchToMenu();
		startGame("[but2]");
		device.tap("Truth");
		// Starting with every level on, each tap switches one off; the fifth would clear the last
		// one, so 18+ (flag 3) stays on.
		for (String level : new String[]{"21+", "0+", "12+", "16+", "18+"}) device.tap(level);
		prefs.loadLevels();
		assertArrayEquals(new boolean[]{false, false, false, true, false}, prefs.levels);
		// All three task pools hold only level 3 tasks once the switches are made.
		for (List<TaskInfo> pool : Arrays.asList(GameState.instance.usedItemsT, GameState.instance.usedItemsD, GameState.instance.usedItemsKG))
			for (TaskInfo task : pool) assertEquals(3, task.level);
		device.tap("21+");
		// Switching 21+ back on adds its level 4 tasks to the dare pool.
		assertTrue(GameState.instance.usedItemsD.stream().anyMatch(task -> task.level == 4));
	}

	@Test
	public void refreshDrawsAnotherTaskAndThumbsDownDeletesIt() {
		launchToMenu();
		startGame("[but2]");
		device.tap("Dare");
		String first = device.find("Task №");
		// Refresh asks first; confirming draws a task other than the one shown.
		device.tap("[refresh]");
		assertShows("Draw another task?");
		device.tap("Yes");
		String second = device.find("Task №");
		assertNotEquals(first, second);
		// Read while the task is still on screen.
		String id = String.valueOf(Integer.parseInt(second.substring(7, second.indexOf(':'))) - 1);
		device.tap("[thumbdown]");
		assertShows("Remove this task from the game forever?");
		device.tap("Yes");
		// The thumbs-down removes the row from the database, not just from this game.
		assertTrue(query("SELECT id FROM text WHERE id = ?", id).isEmpty());
	}

	@Test
	public void emptyPoolsRefillAndNoTaskAtAllIsSaid() {
		launchToMenu();
		startGame("[but2]");
		List<String> tasks = new ArrayList<String>();
		// Thirteen truths in a row: the first 12 carry 12 different numbers and the 13th still
		// shows a task, so a used-up pool is refilled instead of ending play.
		for (int i = 0; i < 13; i++) {
			device.tap("Truth");
			tasks.add(device.find("Task №"));
			device.tap("OK");
		}
		assertEquals(12, tasks.subList(0, 12).stream().map(t -> t.substring(0, t.indexOf(':'))).distinct().count());
		assertTrue(tasks.get(12).startsWith("Task №"));
		device.tap("[return]");
		device.tap("[return]");
		device.tap("[return]");
		// Only category 2 is left on, and it holds no task in a fresh install, so after resetAll a
		// truth finds nothing and the message shows instead of a task.
		prefs.categories.clear();
		prefs.categories.add(2);
		prefs.save();
		GameState.instance.resetAll();
		startGame("[but2]");
		device.tap("Truth");
		assertShows("No tasks left for these settings");
		assertNull(device.find("Task №"));
	}

	@Test
	public void leavingTheGameSavesItAndTheNextStartResumesIt() {
		launchToMenu();
		startGame("[but2]");
		device.tap("Dare");
		device.tap("OK");
		// Restarting after Boy 1's turn reopens the saved game on Girl 1's turn with the same
		// players and mode.
		device = device.restart();
		assertShows("Girl 1, let's start!");
		assertEquals(Arrays.asList("Boy 1", "Girl 1", "Boy 2", "Girl 2"), names());
		assertEquals(Utils.GameType.S, GameState.instance.type);
		device.tap("Truth");
		device.tap("OK");
		assertShows("Boy 2, choose!");
	}

	@Test
	public void finishedVideoFromTheOfferUnlocksTasks() {
		launchToMenu();
		// Category 1 is set to 5 unlocked tasks; one finished video takes it to 8 and the next to
		// 12.
		prefs.setBobber(1, 5);
		startGame("[but2]");
		String offer = "Want more tasks? Watch a short video and unlock new ones!";
		device.tap(offer);
		assertTrue(device.dialogText().contains("Congratulations! New tasks unlocked: 3"));
		assertEquals(8, prefs.getBobber(1));
		// After the unlock the pools hold only the newly unlocked tasks, ids 17 to 19.
		assertTrue(GameState.instance.usedItemsD.stream().allMatch(task -> task.id >= 17 && task.id <= 19));
		assertEquals(Arrays.asList(17, 18, 19), GameState.instance.usedItemsKG.stream().map(task -> task.id).collect(Collectors.toList()));
		device.tap(offer);
		assertEquals(12, prefs.getBobber(1));
		device.tap(offer);
		// Once the last tasks are unlocked the offer is no longer shown.
		assertFalse("no task is locked any more", device.shows(offer));
	}

	/**
	 * The sex button opens the name prompt; Add confirms the typed name.
	 */
	private void addPlayer(String button, String name) {
		device.tap(button);
		device.type(name);
		device.press("Add");
	}

	/**
	 * The first turn only has the "let's start!" greeting; the player name is everything before
	 * the comma.
	 */
	private String turnPlayer() {
		String greeting = device.find(", choose!");
		if (greeting == null) greeting = device.find(", let's start!");
		return greeting.substring(0, greeting.indexOf(','));
	}

	/**
	 * Player names in list order.
	 */
	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (Player player : GameState.instance.players) names.add(player.getName());
		return names;
	}
}
