package com.dratemex.pid.pidgame;

import com.badlogic.gdx.sql.Database;
import com.badlogic.gdx.sql.DatabaseCursor;
import com.badlogic.gdx.sql.SQLiteGdxException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.LanguagesManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Talks to the add-on content server, a Parse REST API at Const.SERVER_URL: downloads the add-on
 * categories of the current language and their tasks into the task database, and sends the
 * players' own tasks. A failed request changes nothing.
 */
public class ParseConnect {
	public static final String TAG = ParseConnect.class.getName();
	ActionResolver resolver;
	Database db;
	ArrayList<String> loadedCategories = new ArrayList<String>();

	public ParseConnect() {
	}

	public ParseConnect(ActionResolver resolver, Database db) {
		this.resolver = resolver;
		this.db = db;
	}

	/** Inserts the add-on categories that the database lacks. */
	public void getCategoriesUpdate() {
		// A null answer means the request failed, and the database is left as it is.
		JsonValue categories = query("Category", where(null));
		if (categories == null) return;
		try {
			for (JsonValue category : categories) {
				String name = category.getString("name");
				DatabaseCursor cursor = db.rawQuery("SELECT id FROM category WHERE name = ?", new String[]{name});
				// Matching by name keeps a later update from inserting the same category twice.
				boolean present = cursor.next();
				cursor.close();
				if (present) continue;
				db.execSQL("INSERT INTO category (name, display_name, hint, sku) VALUES (?, ?, ?, ?)",
						new Object[]{name, category.getString("displayName", null), category.getString("hint", null), category.getString("sku", null)});
				// Nothing in this class clears the list, so names from earlier calls stay in it.
				loadedCategories.add(name);
			}
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		}
	}

	/** Names of the categories the last update inserted. */
	public ArrayList<String> getLoadedCategories() {
		return loadedCategories;
	}

	/**
	 * Each returned task becomes a new row; its category_id is found by name, so the category must
	 * be in the table first.
	 */
	public void getTasksUpdate(String categoryName) {
		JsonValue tasks = query("Task", where(categoryName));
		if (tasks == null) return;
		try {
			for (JsonValue task : tasks)
				db.execSQL("INSERT INTO text (text, category_id, level) VALUES (?, (SELECT id FROM category WHERE name = ?), ?)",
						new Object[]{task.getString("text"), categoryName, task.getInt("level")});
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		}
	}

	/** Shows the server's news for the current language. */
	public void getWhatsNew(LanguagesManager lang) {
		JsonValue news = query("WhatsNew", where(null));
		// Only the first news object is shown.
		if (news != null && news.child != null)
			resolver.showAlertBox(lang.getStr("Addons"), news.child.getString("text"), lang.getStr("OK"));
	}

	public void dispose() {
		// The update methods must not reach the database after this.
		db = null;
	}

	/** Sends a player's own task. */
	public void addNewTaskIntoParse(String text, int level, String categoryName) {
		// The body carries lang and category as a query's where does, plus text and level.
		JsonValue task = where(categoryName);
		task.addChild("text", new JsonValue(text));
		task.addChild("level", new JsonValue(level));
		try {
			HttpURLConnection connection = open("classes/UserTask");
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(task.toJson(JsonWriter.OutputType.json).getBytes(StandardCharsets.UTF_8));
			out.close();
			// A rejected task is only logged and is not sent again.
			if (connection.getResponseCode() >= 300) System.err.println(TAG + ": task not sent, " + connection.getResponseCode());
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The current language, and the category when one is given. */
	private JsonValue where(String categoryName) {
		JsonValue where = new JsonValue(JsonValue.ValueType.object);
		where.addChild("lang", new JsonValue(Const.LANG));
		if (categoryName != null) where.addChild("category", new JsonValue(categoryName));
		return where;
	}

	/** The objects of a class that match where, or null when the request fails. */
	private JsonValue query(String type, JsonValue where) {
		try {
			// The where object goes JSON-encoded, then URL-encoded, e.g. {"lang":"en"} becomes
			// %7B%22lang%22%3A%22en%22%7D.
			HttpURLConnection connection = open("classes/" + type + "?where="
					+ URLEncoder.encode(where.toJson(JsonWriter.OutputType.json), "UTF-8"));
			// Any status but 200 counts as failure, the same as an IOException.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			JsonValue answer = new JsonReader().parse(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
			connection.disconnect();
			// The matches come in a results array; null when the answer lacks it.
			return answer.get("results");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private HttpURLConnection open(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(Const.SERVER_URL + path).openConnection();
		// A connect timeout of 3 s or read timeout of 5 s throws an IOException, so the request
		// counts as failed.
		connection.setConnectTimeout(3000);
		connection.setReadTimeout(5000);
		return connection;
	}
}
