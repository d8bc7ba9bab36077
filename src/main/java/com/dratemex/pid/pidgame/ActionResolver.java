/*
 * Declares the services the shared game code needs from its host platform: video and interstitial
 * ads and banners, toasts and dialogs, in-app purchases, analytics, social sharing, camera,
 * opening URIs, screen size and density, and network state. Nothing here has a body, so every
 * behaviour, threading rule and return value comes from the implementing class. MyGdxGame keeps
 * the instance passed to its constructor and hands it to each screen it creates.
 */
package com.dratemex.pid.pidgame;

import com.dratemex.pid.screens.AbstractGameScreen;
import com.dratemex.pid.util.LanguagesManager;

import java.util.ArrayList;

public interface ActionResolver {
	public void cacheVideoAd();
	public void showVideoAd();
	public void setDelegate();
	public void addVideoAdObserver(AbstractGameScreen game);
	public void removeVideoAdObservers();
	public void showShortToast(CharSequence text);
	public void showLongToast(CharSequence text);
	public void showShortToastDebug(CharSequence text);
	public void showLongToastDebug(CharSequence text);
	/**
	 * Unlike the short and long variants, here the caller picks the duration; how the int is read
	 * is up to the implementation.
	 */
	public void showToast(CharSequence text, int duration);
	public void showAlertBox(String alertBoxTitle, String alertBoxMessage, String alertBoxButtonText);
	public void showMessageBox(String message);
	public void showOrLoadAd();
	public void setupInApps();
	public boolean makePurchase(String product);
	public void checkAdStatus();
	public void openExitDialog();
	public void hideAds();
	public boolean isAdsDisabled();
	public boolean isVideoAdLoaded();
	public boolean hasVideoAd();
	public void loadAd();
	public void showAd();
	public void showBanner(boolean show);
	public float getScreenDensity();
	public void sendAnalytics(String category, String action);
	public void checkPurchase(ArrayList<String> listSkus);
	public void showPrompt(AbstractGameScreen screen, LanguagesManager lang, String hint, String title);
	public void copyDBByLocale(String locale);
	public int getBannerHeight();
	public void showMoreApps();
	public void showUnityAd();
	public void showChartBoost();
	public void showAppodealInterstitial();
	public boolean showRewardedAd();
	public void openCamera();
	public int getScreenWidth();
	public int getScreenHeight();
	public void openUri(String uri);
	public void shareFacebook(int shareType);
	public boolean isVKsupport();
	public void shareVK();
	public boolean isFBsupport();
	public boolean isTWsupport();
	public void shareTwitter();
	public boolean isINSTsupport();
	public boolean isYTsupport();
	public void shareInstagram();
	public void shareYoutube();
	public boolean isNetworkConnected();
	public boolean getSex();

}
