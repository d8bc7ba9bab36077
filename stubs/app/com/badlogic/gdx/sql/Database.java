/*
 * Stand-in for the gdx-sqlite extension's Database (no registry serves gdx-sqlite): the members
 * the game calls, handed on to Android's SQLite. The forms with bind arguments are for new SQL.
 */
package com.badlogic.gdx.sql;

public interface Database {
	void setupDatabase();

	void openOrCreateDatabase() throws SQLiteGdxException;

	void closeDatabase() throws SQLiteGdxException;

	void execSQL(String sql) throws SQLiteGdxException;

	void execSQL(String sql, Object[] bindArgs) throws SQLiteGdxException;

	/** The cursor stands before the first row. */
	DatabaseCursor rawQuery(String sql) throws SQLiteGdxException;

	DatabaseCursor rawQuery(String sql, String[] selectionArgs) throws SQLiteGdxException;
}
