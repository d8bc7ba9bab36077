/*
 * Plain stand-in for the Appodeal ad SDK (not served by any registry, and there is no ad network
 * here). Ad types as the callers pass them: 1 interstitial, 2 rewarded video, 64 banner. A rewarded
 * video is ready once initialised; showing it plays it to the end at once, reports it finished, and
 * the next one loads.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Appodeal {
	public static final int INTERSTITIAL = 1;
	public static final int REWARDED_VIDEO = 2;
	public static final int BANNER_BOTTOM = 64;
	private static final String TAG = "Appodeal";

	private static RewardedVideoCallbacks rewardedVideoCallbacks;
	private static boolean rewardedVideoLoaded;

	public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
		rewardedVideoCallbacks = callbacks;
	}

	public static void initialize(Activity activity, int adTypes) {
		if ((adTypes & REWARDED_VIDEO) != 0) loadRewardedVideo();
	}

	public static boolean isLoaded(int adType) {
		return adType == REWARDED_VIDEO && rewardedVideoLoaded;
	}

	public static boolean show(Activity activity, int adType) {
		Log.i(TAG, "show " + adType);
		if (adType != REWARDED_VIDEO || !rewardedVideoLoaded) return adType == BANNER_BOTTOM;
		rewardedVideoLoaded = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (rewardedVideoCallbacks != null) rewardedVideoCallbacks.onRewardedVideoFinished();
				loadRewardedVideo();
			}
		});
		return true;
	}

	/**
	 * In this stub hide only logs; the SDK's hide takes the ad off the screen.
	 */
	public static void hide(Activity activity, int adType) {
		Log.i(TAG, "hide " + adType);
	}

	private static void loadRewardedVideo() {
		rewardedVideoLoaded = true;
		if (rewardedVideoCallbacks != null) rewardedVideoCallbacks.onRewardedVideoLoaded();
	}
}
