/*
 * Each test drives the app by taps and checks the intents, broadcasts, files and preferences it
 * leaves behind. Share buttons depend on which packages installShareApp has added, and intents the
 * app started are read back in order through started(), so each check follows the tap that caused
 * it.
 */
package com.dratemex.pidfull;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.MediaStore;

import com.dratemex.pid.util.Const;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the game asks of Android: the exit dialog, sharing, camera, video, languages and ads. */
public class AndroidSideTest extends DeviceTest {
	/**
	 * Packages whose install makes a share button appear.
	 */
	private static final String[] SHARE_APPS = {"com.vkontakte.android", "com.facebook.katana", "com.twitter.android",
			"com.instagram.android", "com.google.android.youtube"};

	@Test
	public void backOnTheMenuOffersToRateOrExit() {
		launchToMenu();
		device.back();
		// dialogText joins the message and its buttons with " | ".
		assertEquals("Like the game? Rate it in the store! | [Rate] | [Exit]", device.dialogText());
		device.press("Rate");
		assertEquals(DialogHelper.STORE_URL, started().getDataString());
		// Back returns to the dialog, and Exit then finishes the activity.
		device.back();
		device.press("Exit");
		assertTrue(device.activity.isFinishing());
	}

	@Test
	public void shareButtonsShowForInstalledAppsAndShareTheScreenshot() {
		launchToMenu();
		startGame("[but2]");
		// With no share app installed no share button shows.
		assertFalse(device.shows("[vk]"));
		device.tap("[return]");
		for (String app : SHARE_APPS) device.installShareApp(app);
		// The game is entered again so the screen picks up the newly installed apps.
		device.tap("Play");
		assertShows("[vk]", "[facebook]", "[twitter]", "[youtube]", "[instagram]", "[cam]");
		device.tap("[vk]");
		// A share tap first saves a screenshot to external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "PID/screenshot.png").exists());
		assertShared("com.vkontakte.android", "text/plain");
		device.tap("[twitter]");
		assertShared("com.twitter.android", "text/plain");
		device.tap("[facebook]");
		// This share button asks what to share; sharing the task sends an image.
		device.tap("Share the task");
		assertShared("com.facebook.katana", "image/*");
		device.tap("[instagram]");
		assertShared("com.instagram.android", "image/*");
	}

	@Test
	public void recordedVideoIsSharedToYouTubeOnReturn() throws IOException {
		launchToMenu();
		device.installShareApp("com.google.android.youtube");
		startGame("[but2]");
		device.tap("[youtube]");
		Intent recorder = started();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, recorder.getAction());
		// The file is made where the app told the recorder to write; on resume the app finds it
		// and shares it as a video with a stream extra.
		assertTrue(new File(device.activity.recordedVideoPath).createNewFile());
		device.pauseAndResume();
		Intent share = started();
		assertEquals("com.google.android.youtube", share.getComponent().getPackageName());
		assertEquals("video/*", share.getType());
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void cameraButtonPressesTheCameraKey() {
		launchToMenu();
		startGame("[but2]");
		device.tap("[cam]");
		// The camera button sends a broadcast rather than starting an activity.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(intent -> Intent.ACTION_CAMERA_BUTTON.equals(intent.getAction())));
	}

	@Test
	public void aFlagSwitchesTheLanguageAndItsTasksForGood() {
		launchToMenu();
		device.tap("[en]");
		// The new language changes the shown text and rewrites the task rows, and it survives a
		// restart.
		device.tap("[de]");
		assertShows("Wahrheit oder Pflicht", "Spielen", "[de]");
		assertEquals(Collections.singletonList("Wovor hattest du als Kind die albernste Angst?"), query("SELECT text FROM text WHERE id = 0"));
		device = device.restart();
		assertEquals("de", Const.LANG);
		device.tap("Spielen");
		device.tap("[but2]");
		device.tap("Spielen");
		device.tap("Wahrheit");
		assertTrue(device.find("Aufgabe №").contains(": Junge 1, "));
	}

	@Test
	public void hiddenAdsComeBackAfterTwoHours() {
		launchToMenu();
		// A local that hides the inherited GamePreferences field: the activity's own preferences,
		// where the ad flag is kept.
		SharedPreferences prefs = device.activity.getPreferences(0);
		// Hidden one hour ago: entering a game leaves ads hidden.
		prefs.edit().putBoolean("adDisabled", true).putLong("adDisabledTime", System.currentTimeMillis() - 60 * 60 * 1000).commit();
		startGame("[but2]");
		assertTrue(prefs.getBoolean("adDisabled", false));
		device.tap("[return]");
		// Hidden two hours ago: the next Play clears the flag.
		prefs.edit().putLong("adDisabledTime", System.currentTimeMillis() - 2 * 60 * 60 * 1000).commit();
		device.tap("Play");
		assertFalse(prefs.getBoolean("adDisabled", true));
	}

	private void assertShared(String app, String type) {
		Intent share = started();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(app, share.getComponent().getPackageName());
		assertEquals(type, share.getType());
		// Every share carries the same hashtag and store text.
		assertEquals("#TruthOrDare\nhttps://play.google.com/store/apps/details?id=com.dratemex.pid", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
