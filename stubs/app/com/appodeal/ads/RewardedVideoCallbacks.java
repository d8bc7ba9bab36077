/* Plain stand-in for the Appodeal SDK's rewarded video callbacks. */
package com.appodeal.ads;

public interface RewardedVideoCallbacks {
	void onRewardedVideoLoaded();

	void onRewardedVideoFinished();
}
