/*
 * Stand-in for the gdx-sqlite extension's DatabaseCursor, over an Android cursor. As in the
 * extension, a column is read from the row that next() moved to.
 */
package com.badlogic.gdx.sql;

import android.database.Cursor;

public class DatabaseCursor {
	private final Cursor cursor;

	DatabaseCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	public boolean next() {
		return cursor.moveToNext();
	}

	public int getInt(int column) {
		return cursor.getInt(column);
	}

	public String getString(int column) {
		return cursor.getString(column);
	}

	public void close() {
		cursor.close();
	}
}
