package com.dratemex.pid.util;

import com.dratemex.pid.pidgame.ActionResolver;
import com.dratemex.pid.pidgame.DBUnlocker;

import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Tools {
	public static final String USER_AGREEMENT_URL = "https://www.example.com/user-agreement";

	/** Text of the last prompt answer; null when it was cancelled. */
	public static String promptText;
	/** Set when a prompt answer changed a screen that rebuilds on its next frame. */
	public static boolean needToRebuild = false;

	/** A new ad chain length: 3 to 5 screens. */
	public static int getChain() {
		// nextInt(3) gives 0 to 2, so the chain is 3, 4 or 5.
		return 3 + new Random().nextInt(3);
	}

	/** Unlocks every task of the current language's database once, when it is first used. */
	public static void initBobbersIfRequire() {
		GamePreferences prefs = GamePreferences.instance;
		// The key carries the language, so each language's database is unlocked once.
		String key = "bobbers_" + Const.LANG;
		if (!prefs.isInserted(key)) {
			DBUnlocker unlocker = new DBUnlocker();
			unlocker.initBobbers();
			unlocker.dispose();
			// Marked only after initBobbers returns, so a throw lets it run again next time.
			prefs.setInserted(key);
		}
	}

	public static void openOffer(ActionResolver resolver) {
		resolver.openUri(USER_AGREEMENT_URL);
	}

	/** Share of the screen height above the ad banner. */
	public static float getScreenPercentWithoutAd(ActionResolver resolver) {
		// The cast keeps the division from rounding to 0, e.g. a 100 px banner on a 2000 px screen
		// gives 0.95.
		return 1f - (float) resolver.getBannerHeight() / resolver.getScreenHeight();
	}

	/** Skus of free add-ons begin with "free"; all others are bought. */
	public static boolean isPaidSKU(String sku) {
		// Needs a non-null sku; the match is case-sensitive.
		return !sku.startsWith("free");
	}

	public static long getMinutesBetween(Date later, Date earlier) {
		// Whole minutes, truncated toward zero; negative when later lies before earlier.
		return TimeUnit.MILLISECONDS.toMinutes(later.getTime() - earlier.getTime());
	}
}
