/*
 * Opens the SQLite database named by Const.DATABASE_NAME when constructed and answers queries on
 * its category and text tables: category names and ids, a category id by name, and how many text
 * rows a category holds, plus deleting one text row. getOpenTaskCount combines the row count with
 * the per-category bobber kept in GamePreferences. dispose closes the connection and drops the
 * handle, so the helper is not usable afterwards.
 */
package com.dratemex.pid.pidgame;

import com.badlogic.gdx.sql.Database;
import com.badlogic.gdx.sql.DatabaseCursor;
import com.badlogic.gdx.sql.DatabaseFactory;
import com.badlogic.gdx.sql.SQLiteGdxException;
import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.GamePreferences;

import java.util.ArrayList;

public class DBHelper {
    Database dbHandler;

	public static final String TAG = DBHelper.class.getName();

    public DBHelper() {
        dbHandler = DatabaseFactory.getNewDatabase(Const.DATABASE_NAME, 1, null, null);
		// A failed open is only printed; construction still completes.
		dbHandler.setupDatabase();
        try {
			dbHandler.openOrCreateDatabase();
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		}

    }
	public void deleteTaskByID(int id) {
		try {
			// The id is an int, so the query always gets a plain number.
			dbHandler.execSQL("DELETE FROM text WHERE id = " + id);
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		}
	}
    public void dispose() {
        try {
			dbHandler.closeDatabase();
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		}
        dbHandler = null;
    }
		public ArrayList<String> getCategoriesFromDB() {
            ArrayList<String> list = new ArrayList<String>();
			DatabaseCursor cursor = null;
			try {
				cursor = dbHandler.rawQuery("SELECT * FROM category");
			} catch (SQLiteGdxException e) {
				e.printStackTrace();
			}
			while (cursor.next()) {
				// Column 1 of each category row is read as the name, while getCategoriesIDs reads
				// column 0 of the same query.
				list.add(cursor.getString(1));
			}
            cursor.close();
            return list;
        }
		public ArrayList<Integer> getCategoriesIDs() {
            ArrayList<Integer> list = new ArrayList<Integer>();
			DatabaseCursor cursor = null;
			try {
				cursor = dbHandler.rawQuery("SELECT * FROM category");
			} catch (SQLiteGdxException e) {
				e.printStackTrace();
			}
			while (cursor.next()) {
				list.add(cursor.getInt(0));
			}
            cursor.close();
            return list;
        }

		/**
		 * Returns -1 when the query fails or no category has that name.
		 */
		public int getIDByCategoryName(String name) {
            int result = -1;
			try {
				// quotes are doubled so the name stays a literal in the query
				DatabaseCursor cursor = dbHandler.rawQuery("SELECT id FROM category WHERE name = '" + String.valueOf(name).replace("'", "''") + "'");
				// If several categories share the name, only the first row returned is used.
				if (cursor.next()) result = cursor.getInt(0);
                cursor.close();
            } catch (SQLiteGdxException e) {
				e.printStackTrace();
			}
            return result;

        }
        public int getOpenTaskCount(int category_id) {

            // Example: 40 rows in the category and a bobber of 10 give 30; a bobber above the row
            // count gives a negative result.
            return getTaskAmount(category_id) - GamePreferences.instance.getBobber(category_id);

        }
		
		public int getTaskAmount(int category_id) {
            int result = 0;
			DatabaseCursor cursor = null;
			try {
				cursor = dbHandler.rawQuery(
						"SELECT * FROM text "
								+ "where category_id = " + category_id);
				// Counts by stepping through every row; getTaskCount gets the same number from
				// COUNT(*) without walking the rows.
				while (cursor.next()) {
					result++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
            cursor.close();
            return result;

        }
		public int getTaskCount(int category_id) {
            int count = 0;
			DatabaseCursor cursor = null;
			try {
				cursor = dbHandler.rawQuery("SELECT COUNT(*) FROM text WHERE category_id = "
						+ category_id);
			} catch (SQLiteGdxException e) {
				e.printStackTrace();
			}
			// COUNT(*) always yields one row.
			cursor.next();
			count = cursor.getInt(0);
            cursor.close();
            return count;
        }

    }
