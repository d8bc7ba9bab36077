/*
 * Stand-in for the gdx-sqlite extension's DatabaseCursor, over an Android cursor. Reading a column
 * before the first next() reads the first row.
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
		if (cursor.isBeforeFirst()) cursor.moveToFirst();
		return cursor.getInt(column);
	}

	public String getString(int column) {
		if (cursor.isBeforeFirst()) cursor.moveToFirst();
		return cursor.getString(column);
	}

	public void close() {
		cursor.close();
	}
}
