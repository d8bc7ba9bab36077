package com.dratemex.pidfull;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.dratemex.pid.pidgame.MyGdxGame;
import com.dratemex.pid.util.Ads;
import com.dratemex.pid.util.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Observable;

/**
 * The launcher. The first start puts the task database of the device's language in place (English
 * when that language is not supported) and opens the age screen; later starts use the language
 * recorded then.
 */
public class MainActivity extends AndroidApplication {
	public static final String TAG = MainActivity.class.getName();

	/** 666 while the video recorder started by shareYoutube is open. */
	public int lastClick;
	public String recordedVideoPath;
	public VideoAdObservable videoAdObservable = new VideoAdObservable();
	ActionResolverAndroid resolver;

	/** Tells the registered screen what a rewarded video did. */
	public static class VideoAdObservable extends Observable {
		void report(Ads.VideoAdCallback type) {
			Const.callbackType = type;
			// Observable notifies only after setChanged.
			setChanged();
			notifyObservers(type);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initialize so the game sees the real height from its first frame.
		Const.HEIGHT_IN_PIXELS = getResources().getDisplayMetrics().heightPixels;
		Const.SCREENSHOT_PATH = Environment.getExternalStorageDirectory() + "/PID/screenshot.png";
		// the banner that Sharing puts under the screenshot for Instagram
		File banner = new File(Environment.getExternalStorageDirectory(), "PID/add.jpg");
		try {
			// Copied once; an existing file is kept.
			if (!banner.exists()) copyAsset("images/add.jpg", banner);
		} catch (IOException e) {
			// A failed copy is only logged and the start goes on.
			Log.e(TAG, "add.jpg not copied", e);
		}
		// copyDB stores the locale only after a successful copy, so null means no database has
		// been put in place yet.
		String locale = getPreferences(0).getString("locale", null);
		boolean first = locale == null;
		if (first) {
			String deviceLang = Locale.getDefault().getLanguage();
			// A device language outside supportedLocales, such as ja, gets the English database.
			copyDB(Arrays.asList(Const.supportedLocales).contains(deviceLang) ? deviceLang : "en");
		} else {
			Const.LANG = locale;
		}
		resolver = new ActionResolverAndroid(this, null);
		resolver.setupInApps();
		// Const.LANG is set by now; first tells the game it is the first start.
		initialize(new MyGdxGame(resolver, Const.DATABASE_NAME, first), new AndroidApplicationConfiguration());

		// ad callbacks reach the game on its render thread
		Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
			@Override
			public void onRewardedVideoLoaded() {
				reportVideoAd(Ads.VideoAdCallback.loaded);
			}

			@Override
			public void onRewardedVideoFinished() {
				reportVideoAd(Ads.VideoAdCallback.finished);
			}
		});
		Appodeal.initialize(this, Appodeal.INTERSTITIAL | Appodeal.REWARDED_VIDEO | Appodeal.BANNER_BOTTOM);
		if (!resolver.isAdsDisabled()) Appodeal.show(this, Appodeal.BANNER_BOTTOM);
	}

	private void reportVideoAd(final Ads.VideoAdCallback type) {
		// Runs the report on the game's render thread.
		postRunnable(new Runnable() {
			@Override
			public void run() {
				videoAdObservable.report(type);
			}
		});
	}

	/** Back from the video recorder: a recorded video is shared to YouTube. */
	@Override
	protected void onResume() {
		super.onResume();
		if (lastClick == 666) {
			// Reset first, so a later resume does not share again.
			lastClick = 0;
			File video = recordedVideoPath == null ? null : new File(recordedVideoPath);
			if (video != null && video.exists())
				Sharing.shareWithYT(this, resolver.shareMessageText, Uri.fromFile(video));
		}
	}

	/**
	 * Puts the task database of the locale in place of the app's one and records the locale as the
	 * game's language.
	 */
	public void copyDB(String locale) {
		File db = getDatabasePath(Const.DATABASE_NAME);
		// The old file and its SQLite side files go first, so none of them is applied to the new
		// database.
		for (String suffix : new String[]{"", "-journal", "-wal", "-shm"})
			new File(db.getPath() + suffix).delete();
		try {
			copyAsset("db/" + locale + ".db", db);
		} catch (IOException e) {
			Toast.makeText(this, "Task database " + locale + " not copied: " + e.getMessage(), Toast.LENGTH_LONG).show();
			// On failure LANG and the stored locale stay unchanged.
			return;
		}
		Const.LANG = locale;
		SharedPreferences.Editor editor = getPreferences(0).edit();
		editor.putString("locale", locale);
		// commit writes at once, before the game starts reading the locale.
		editor.commit();
	}

	/** Copies an asset of the app to a file, making the file's folder. */
	private void copyAsset(String asset, File to) throws IOException {
		// Makes the folder, e.g. PID on external storage, before the file is written.
		to.getParentFile().mkdirs();
		InputStream in = getAssets().open(asset);
		OutputStream out = new FileOutputStream(to);
		byte[] buffer = new byte[8192];
		// read returns -1 at the end of the asset, which ends the loop.
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) out.write(buffer, 0, n);
		out.close();
		in.close();
	}
}
