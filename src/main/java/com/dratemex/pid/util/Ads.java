package com.dratemex.pid.util;

import com.dratemex.pid.pidgame.ActionResolver;

public class Ads {
	/** Rewarded video events the launcher reports through Const.callbackType. */
	public enum VideoAdCallback { loaded, finished }

	/** Reads the ad settings and brings hidden ads back once their time is over. */
	public static void setupAdSettings(ActionResolver resolver, GamePreferences prefs) {
		// Loads numOfLaunchesBeforeAd, 3 by default, into the preferences passed in.
		prefs.loadAdSettings();
		resolver.checkAdStatus();
	}
}
