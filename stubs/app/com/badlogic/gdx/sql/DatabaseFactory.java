/*
 * Stand-in for the gdx-sqlite extension's DatabaseFactory: a database file of that name in the
 * running app's database folder, through Android's SQLite.
 */
package com.badlogic.gdx.sql;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.Gdx;

import java.io.File;

public class DatabaseFactory {
	/**
	 * This stub ignores the version and both queries; the gdx-sqlite extension runs the create
	 * query when the database is first made and the upgrade query on a version change.
	 */
	public static Database getNewDatabase(String dbName, int dbVersion, String dbOnCreateQuery, String dbOnUpgradeQuery) {
		return new AndroidDatabase(dbName);
	}

	private static class AndroidDatabase implements Database {
		private final String name;
		private File file;
		private SQLiteDatabase db;

		AndroidDatabase(String name) {
			this.name = name;
		}

		@Override
		public void setupDatabase() {
			file = ((Context) Gdx.app).getDatabasePath(name);
		}

		@Override
		public void openOrCreateDatabase() throws SQLiteGdxException {
			try {
				file.getParentFile().mkdirs();
				db = SQLiteDatabase.openOrCreateDatabase(file, null);
			} catch (SQLException e) {
				throw new SQLiteGdxException(e);
			}
		}

		@Override
		public void closeDatabase() throws SQLiteGdxException {
			try {
				db.close();
			} catch (SQLException e) {
				throw new SQLiteGdxException(e);
			}
		}

		@Override
		public void execSQL(String sql) throws SQLiteGdxException {
			execSQL(sql, new Object[0]);
		}

		@Override
		public void execSQL(String sql, Object[] bindArgs) throws SQLiteGdxException {
			try {
				db.execSQL(sql, bindArgs);
			} catch (SQLException e) {
				throw new SQLiteGdxException(e);
			}
		}

		@Override
		public DatabaseCursor rawQuery(String sql) throws SQLiteGdxException {
			return rawQuery(sql, null);
		}

		@Override
		public DatabaseCursor rawQuery(String sql, String[] selectionArgs) throws SQLiteGdxException {
			try {
				return new DatabaseCursor(db.rawQuery(sql, selectionArgs));
			} catch (SQLException e) {
				throw new SQLiteGdxException(e);
			}
		}
	}
}
