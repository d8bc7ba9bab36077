package com.dratemex.pid.util;

/**
 * Settings shared by the game code: the language and database in use, the virtual screen size and
 * the selector items.
 */
public class Const {
	/** Language code of the strings and the task database in place. */
	public static String LANG = "en";
	/**
	 * The one database file the launcher fills with the chosen language's tasks.
	 */
	public static String DATABASE_NAME = "tasks.db";

	/** Virtual screen: every stage is laid out on WIDTH x HEIGHT units. */
	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;
	public static final int DEFAULT_HEIGHT = 800;
	/** Real screen height in pixels; the launcher sets it. */
	public static int HEIGHT_IN_PIXELS = DEFAULT_HEIGHT;

	/** Locales with strings, an about text and a task database; names run in parallel. */
	public static final String[] supportedLocales = {"da", "de", "en", "es", "fr", "it", "nl", "no", "pl", "pt", "ru", "sv"};
	/**
	 * Index i names the locale at i in supportedLocales, e.g. 10 is ru, Русский.
	 */
	public static final String[] supportedLocalesNames = {"Dansk", "Deutsch", "English", "Español", "Français", "Italiano",
			"Nederlands", "Norsk", "Polski", "Português", "Русский", "Svenska"};
	/** Languages whose public page is on VK. */
	public static final String[] someSNG = {"ru"};

	public static boolean addonsAvailable = true;

	/** Limit selector items: the selected index is the limit, 0 = no limit. */
	public static final String[] limits = {"-", "1", "2", "3", "4", "5"};
	/** The five task levels. */
	public static final String[] levels = {"0+", "12+", "16+", "18+", "21+"};

	/**
	 * Length bounds of a player's own task text.
	 */
	public static final int maxUserTaskLength = 200;
	public static final int minUserTaskLength = 10;
	/** Tasks a finished rewarded video unlocks. */
	public static int tasksUnlockOnce = 3;
	/** What the last rewarded video callback reported. */
	public static Ads.VideoAdCallback callbackType;

	/** Where the screenshot to share is saved, on external storage; the launcher sets it. */
	public static String SCREENSHOT_PATH;

	/** Add-on content server (Parse REST API). */
	public static String SERVER_URL = "http://127.0.0.1:1337/parse/";
}
