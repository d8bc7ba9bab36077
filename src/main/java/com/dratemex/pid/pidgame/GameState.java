/*
 * Holds the game's shared session state as one instance: the player list from GamePreferences and
 * three pools of tasks, each pairing a text row id with its level. The pools are filled from the
 * database by level and by each category's range of row positions. They are saved to and read back
 * from local files as lines of "id level", and pruned or rebuilt when levels change. The database
 * is opened lazily on the first query.
 */
package com.dratemex.pid.pidgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.sql.Database;
import com.badlogic.gdx.sql.DatabaseCursor;
import com.badlogic.gdx.sql.DatabaseFactory;
import com.badlogic.gdx.sql.SQLiteGdxException;
import com.badlogic.gdx.utils.Disposable;
import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.GamePreferences;
import com.dratemex.pid.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class GameState implements Disposable{

	public static final String TAG = GameState.class.getName();

	public static final GameState instance = new GameState();

	public Utils.GameType type;
	/**
	 * The constructor replaces this list with prefs.players itself, so both fields name one list
	 * and changes made through either are seen by both.
	 */
	public ArrayList<Player> players = new ArrayList<Player>();
	/**
	 * usedItemsT takes rows from categories named like truths, usedItemsD from those named like
	 * dares, and usedItemsKG the dares that carry a player marker.
	 */
	public ArrayList<TaskInfo> usedItemsT = new ArrayList<TaskInfo>();
	public ArrayList<TaskInfo> usedItemsD = new ArrayList<TaskInfo>();
	public ArrayList<TaskInfo> usedItemsKG = new ArrayList<TaskInfo>();
	GamePreferences prefs;
	public int nextPlayer = 0;

	/**
	 * dispose sets this back to null, so a later query reopens the database through init.
	 */
	Database dbHandler;

	public GameState() {
		prefs = GamePreferences.instance;
		prefs.load();
		players = prefs.players;
	}

	private void getArrayD(int level, int category_id, int offset, int limit) {
		// The subquery keeps the rows only when the category's name contains "dares", so any other
		// category yields an empty cursor.
		String query = "SELECT id, level FROM text "
				+ "WHERE category_id = " + category_id
				+ " AND category_id IN (SELECT id FROM category WHERE name LIKE '%dares%')";
		getArrayListWithIDs(usedItemsD, level, query, offset, limit);
	}

	/**
	 * Every row of the category is walked, so offset and limit count as for the other pools; a
	 * dare without a player marker gets level -1, which no level matches.
	 */
	private void getArrayKG(int level, int category_id, int offset, int limit) {
		String query = "SELECT id, CASE WHEN"
				+ " (text LIKE '%<M>%' OR text LIKE '%<N>%' OR text LIKE '%<F>%'"
				+ " OR text LIKE '%<D>%' OR text LIKE '%<S>%' OR text LIKE '%<P>%' OR text LIKE '%<L>%'"
				+ " OR text LIKE '%<X>%') THEN level ELSE -1 END FROM text "
				+ "WHERE category_id = " + category_id
				+ " AND category_id IN (SELECT id FROM category WHERE name LIKE '%dares%')";
		getArrayListWithIDs(usedItemsKG, level, query, offset, limit);
	}

	private void getArrayListWithIDs(ArrayList<TaskInfo> used, int level, String query, int offset, int limit) {
		if (dbHandler == null) this.init();
		DatabaseCursor cursor = null;
		try {
			cursor = dbHandler.rawQuery(query);
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		}

		/** BEWARE!!! LIMIT 0 returns nothing*/
		int i = 0;
		// i is the row's position among all rows the query returns: positions before offset are
		// skipped, the loop ends before reading position limit, and only rows whose second column
		// equals level are appended, with no check for ids already present. Example: offset 10 and
		// limit 15 scan positions 10 to 14.
		while (cursor.next() && (limit == -1 || i != limit)) {
			if (i < offset) {
				i++;
				continue;
			}
			if (cursor.getInt(1) != level) {
				i++;
				continue;
			}
			used.add(new TaskInfo(cursor.getInt(0), cursor.getInt(1)));
			i++;
		}
		cursor.close();
	}

	private void getArrayT(int level, int category_id, int offset, int limit) {
		String query = "SELECT id, level FROM text "
				+ "WHERE category_id = " + category_id
				+ " AND category_id IN (SELECT id FROM category WHERE name LIKE '%truths%')";
		getArrayListWithIDs(usedItemsT, level, query, offset, limit);
	}

	private void readFromFile(ArrayList<TaskInfo> used, String filename) {
		FileHandle handle = Gdx.files.local(filename);
		// When the file is missing the pool keeps its contents; otherwise it is cleared and
		// rebuilt from the file.
		if (handle.exists()) {
			String str = handle.readString("utf-8");
			String[] strings = str.split("\n");
			used.clear();
			TaskInfo task;
			String fields[];
			for (String line : strings) {
				fields = line.split(" ");
				task = new TaskInfo();
				// A line without two space-separated integers throws while parsing and is skipped.
				try {
					task.id = Integer.parseInt(fields[0]);
					task.level = Integer.parseInt(fields[1]);
					used.add(task);
				} catch (Exception e) {
					continue;
				}


			}
		}
	}

	private void removeByLevelOne(ArrayList<TaskInfo> used, int level) {
		Iterator<TaskInfo> iter = used.iterator();
		while (iter.hasNext()) {
			TaskInfo task = iter.next();
			if (task.level == level) iter.remove();
		}
	}

	private void saveToFile(ArrayList<TaskInfo> used, String filename) throws IOException {
		FileHandle handle = Gdx.files.local(filename);
		if (!handle.exists()) {
			handle.file().createNewFile();
		}
		StringBuilder sb = new StringBuilder();

		for (TaskInfo task : used) {
			sb.append(task.id + " " + task.level + "\n");
		}
		// Overwrites the file with one "id level" line per task, the form readFromFile parses.
		handle.writeString(sb.toString(), false);
	}

	/**
	 * type 0 fills usedItemsKG, 1 usedItemsD and 2 usedItemsT, scanning positions 0 to bobber-1 of
	 * each category in prefs.categories; a bobber of 0 adds nothing, and any other type value adds
	 * nothing.
	 */
	public void addByLevel(int type, int level) {
		for (int category_id : prefs.categories) {
			switch (type) {
				case 0:
					getArrayKG(level, category_id, 0, prefs.getBobber(category_id));
					break;
				case 1:
					getArrayD(level, category_id, 0, prefs.getBobber(category_id));
					break;
				case 2:
					getArrayT(level, category_id, 0, prefs.getBobber(category_id));
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Fills all three pools for every enabled level from positions offset to limit-1; a category
	 * named like dares feeds both usedItemsD and usedItemsKG.
	 */
	public void addTasksToState(int category_id, int offset, int limit) {

		for (int i = 0; i < prefs.levels.length; i++) {
			if (prefs.levels[i]) {
				getArrayKG(i, category_id, offset, limit);
				getArrayT(i, category_id, offset, limit);
				getArrayD(i, category_id, offset, limit);
			}
		}


	}

	@Override
	public void dispose() {
		try {
			dbHandler.closeDatabase();
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		}
		dbHandler = null;
		Gdx.app.log(TAG, "dispose");
	}

	public void init() {
		dbHandler = DatabaseFactory.getNewDatabase(Const.DATABASE_NAME, 1, null, null);
		dbHandler.setupDatabase();
		try {
			dbHandler.openOrCreateDatabase();
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		}
	}

	public void loadState() {
		readFromFile(usedItemsD, "usedItemsD");
		readFromFile(usedItemsT, "usedItemsT");
		readFromFile(usedItemsKG, "usedItemsKG");
	}

	public void removeByCategoryID(int category_id) {

	}

	public void removeByLevel(int level) {
		removeByLevelOne(usedItemsD, level);
		removeByLevelOne(usedItemsT, level);
		removeByLevelOne(usedItemsKG, level);
	}

	public void reset(int type) {
		prefs.loadLevels();
		switch (type) {
			case 0:
				usedItemsKG.clear();
				break;
			case 1:
				usedItemsD.clear();
				break;
			case 2:
				usedItemsT.clear();
				break;
			default:
				break;
		}

		for (int i = 0; i < prefs.levels.length; i++) {
			if (prefs.levels[i]) {

				this.addByLevel(type, i);

			}
		}
	}

	public void resetAll() {
		prefs.loadLevels();
		usedItemsT.clear();
		usedItemsD.clear();
		usedItemsKG.clear();
		// This writes the emptied pools, so the files stay empty until the next saveState even
		// though the pools are refilled below.
		this.saveState();
		for (int j = 0; j < 3; j++) {
			for (int i = 0; i < prefs.levels.length; i++) {
				if (prefs.levels[i]) {
					this.addByLevel(j, i);

				}
			}
		}
	}

	public void saveState() {
		try {
			saveToFile(usedItemsD, "usedItemsD");
			saveToFile(usedItemsT, "usedItemsT");
			// An IOException on one file skips the writes after it.
			saveToFile(usedItemsKG, "usedItemsKG");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
