package com.dratemex.pid.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.dratemex.pid.pidgame.Player;

import java.util.ArrayList;

/**
 * The game's settings and progress, kept in libGDX Preferences. Fields hold what was last loaded;
 * each save writes them through at once.
 */
public class GamePreferences {
	public static final String TAG = GamePreferences.class.getName();
	/**
	 * The only instance; the constructor is private.
	 */
	public static final GamePreferences instance = new GamePreferences();

	/** Filled in place by loadNames, because GameState and NamesScreen hold this list. */
	public ArrayList<Player> players = new ArrayList<Player>();
	/** Ids of the enabled categories. */
	public ArrayList<Integer> categories = new ArrayList<Integer>();
	public boolean[] levels = new boolean[5];
	public int limitD, limitP;
	public int numOfLaunchesBeforeAd;
	public int chain;
	public int currPlayer;
	public int gameType;

	private GamePreferences() {
	}

	private Preferences prefs() {
		// Every call opens the same store named TAG, so all keys share one preferences file.
		return Gdx.app.getPreferences(TAG);
	}

	/** Loads the enabled categories (by default the truths, dares and own ones: ids 0 to 3) and the limits. */
	public void load() {
		categories.clear();
		// Ids are kept comma-joined, e.g. "0,1,2,3"; empty pieces are skipped, and a non-number
		// makes parseInt throw.
		for (String id : prefs().getString("categories", "0,1,2,3").split(","))
			if (!id.isEmpty()) categories.add(Integer.parseInt(id));
		limitD = prefs().getInteger("limitD", 0);
		limitP = prefs().getInteger("limitP", 0);
	}

	public void save() {
		StringBuilder sb = new StringBuilder();
		// A comma goes before every id but the first, e.g. [0, 2, 5] gives "0,2,5".
		for (int id : categories) sb.append(sb.length() == 0 ? "" : ",").append(id);
		// One flush writes the categories and both limits together.
		prefs().putString("categories", sb.toString()).putInteger("limitD", limitD).putInteger("limitP", limitP).flush();
	}

	/** Every level is on until the age screen or the level buttons turn some off. */
	public void loadLevels() {
		// Keys are level0 to level4, one per entry of Const.levels.
		for (int i = 0; i < levels.length; i++) levels[i] = prefs().getBoolean("level" + i, true);
	}

	public void saveLevels() {
		Preferences p = prefs();
		for (int i = 0; i < levels.length; i++) p.putBoolean("level" + i, levels[i]);
		p.flush();
	}

	public void loadNames() {
		Preferences p = prefs();
		// Cleared in place, not replaced, so holders of the list see the loaded players.
		players.clear();
		// Every entry needs a stored sex: a missing one reads as "", which Sex.valueOf rejects.
		for (int i = 0; i < p.getInteger("players", 0); i++)
			players.add(new Player(p.getString("player" + i), Utils.Sex.valueOf(p.getString("sex" + i))));
	}

	public void saveNames() {
		Preferences p = prefs();
		// Entries past the new count stay in the store; loadNames reads only up to the count.
		p.putInteger("players", players.size());
		for (int i = 0; i < players.size(); i++)
			p.putString("player" + i, players.get(i).getName()).putString("sex" + i, players.get(i).getSex().name());
		p.flush();
	}

	/** The bobber of a category: how many of its tasks are unlocked. */
	public int getBobber(int categoryId) {
		// 0 while the category has no stored bobber.
		return prefs().getInteger("bobber" + categoryId, 0);
	}

	public void setBobber(int categoryId, int value) {
		prefs().putInteger("bobber" + categoryId, value).flush();
	}

	public void loadAdSettings() {
		// 3 until another value is stored.
		numOfLaunchesBeforeAd = prefs().getInteger("numOfLaunchesBeforeAd", 3);
	}

	public int getLaunches() {
		return prefs().getInteger("launches", 0);
	}

	public void incLaunches() {
		prefs().putInteger("launches", getLaunches() + 1).flush();
	}

	public void loadChain() {
		// -1 until a chain is saved.
		chain = prefs().getInteger("chain", -1);
	}

	public void decChain() {
		// Changes only the field; saveChain writes it.
		chain--;
	}

	public void saveChain() {
		prefs().putInteger("chain", chain).flush();
	}

	public void loadCurrPlayer() {
		currPlayer = prefs().getInteger("currPlayer", 0);
	}

	public void saveCurrPlayer() {
		prefs().putInteger("currPlayer", currPlayer).flush();
	}

	public void loadGT() {
		gameType = prefs().getInteger("gameType", 0);
	}

	public void saveGT() {
		prefs().putInteger("gameType", gameType).flush();
	}

	/** -1: the menu; 1: the game screen, which the next start resumes. */
	public int getLastScreen() {
		return prefs().getInteger("lastScreen", -1);
	}

	public void setLastScreen(int screen) {
		prefs().putInteger("lastScreen", screen).flush();
	}

	public int getChoiceBetween() {
		return prefs().getInteger("choiceBetween", 0);
	}

	public void saveChoiceBetween(int choice) {
		prefs().putInteger("choiceBetween", choice).flush();
	}

	public boolean isDefaultPlayers() {
		return prefs().getBoolean("defaultPlayers", false);
	}

	public void setDefaultPlayers(boolean value) {
		prefs().putBoolean("defaultPlayers", value).flush();
	}

	public int getAgeLimit() {
		return prefs().getInteger("ageLimit", 2);
	}

	public void setAgeLimit(int ageLimit) {
		prefs().putInteger("ageLimit", ageLimit).flush();
	}

	/** Whether an add-on (by name or sku) or another one-time step is in place. */
	public boolean isInserted(String key) {
		return prefs().getBoolean("inserted_" + key, false);
	}

	public void setInserted(String key) {
		prefs().putBoolean("inserted_" + key, true).flush();
	}

	/** Whether the language's task database has the display name, hint and sku columns; all shipped ones do. */
	public boolean isDatabaseRemake(String lang) {
		// True unless another value is stored for the language.
		return prefs().getBoolean("databaseRemake_" + lang, true);
	}
}
