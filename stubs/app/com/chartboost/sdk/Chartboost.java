/*
 * Plain stand-in for the Chartboost ad SDK (not served by any registry, and there is no ad network
 * here): rewarded videos cache and play at once; interstitials and "more apps" find no ad.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	private static ChartboostDelegate delegate = new ChartboostDelegate() {
	};
	private static final Set<String> cachedRewardedVideos = new HashSet<String>();

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void cacheRewardedVideo(String location) {
		cachedRewardedVideos.add(location);
		delegate.didCacheRewardedVideo(location);
	}

	public static boolean hasRewardedVideo(String location) {
		return cachedRewardedVideos.contains(location);
	}

	public static void showRewardedVideo(String location) {
		if (!cachedRewardedVideos.remove(location)) {
			delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
		} else if (delegate.shouldDisplayRewardedVideo(location)) {
			delegate.didDisplayRewardedVideo(location);
			// The reward is always 1 here, whereas the real SDK passes the reward amount
			// configured for the app.
			delegate.didCompleteRewardedVideo(location, 1);
			delegate.didCloseRewardedVideo(location);
		}
	}

	public static void showInterstitial(String location) {
		if (delegate.shouldRequestInterstitial(location))
			delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
	}

	public static void showMoreApps(String location) {
		if (delegate.shouldRequestMoreApps(location))
			delegate.didFailToLoadMoreApps(location, CBError.CBImpressionError.NO_AD_FOUND);
	}
}
