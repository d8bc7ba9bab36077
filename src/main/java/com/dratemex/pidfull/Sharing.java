/*
 * Finds which installed apps accept a send intent and hands a text, image or video to one of them
 * by package name. Availability checks and the share path both query the package manager for
 * ACTION_SEND activities and match them on package name. The share wrappers pass a package and a
 * content type to share, which builds the intent, attaches the screenshot file or a media-store
 * video, and starts the first matching activity directly. For one package it first rebuilds the
 * screenshot by stacking it above a banner image read from the same external-storage folder.
 */
package com.dratemex.pidfull;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Video;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class Sharing {

	/**
	 * Every non-video share attaches this file, and the image combining step overwrites it in
	 * place.
	 */
	public static final String screenshotPath = Environment
			.getExternalStorageDirectory().toString() + "/PID/screenshot.png";
	public static final String TAG = Sharing.class.getName();

	// Scales c to sit above s in a square image of s's width and writes it to path
	public static Bitmap combineImages(Activity a, Bitmap c, Bitmap s,
			String path) {
		int width = s.getWidth();

		// The banner keeps its own size and the top part fills the rest of the square; for a
		// 1080x200 banner, c is stretched to 1080x880. A banner at least as tall as it is wide
		// asks for a height of zero or less, which createScaledBitmap rejects.
		Bitmap cs = Bitmap.createScaledBitmap(c, width, width - s.getHeight(), false);

		Bitmap combined = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		Canvas comboImage = new Canvas(combined);

		comboImage.drawBitmap(cs, 0f, 0f, null);
		// Drawing the banner at the scaled image's height puts its top edge at 880 in the example,
		// so the two halves meet without overlap and fill the 1080x1080 square.
		comboImage.drawBitmap(s, 0f, cs.getHeight(), null);

		OutputStream fout = null;

		try {
			fout = new FileOutputStream(path);

			combined.compress(Bitmap.CompressFormat.PNG, 100, fout);
			fout.close();

		} catch (IOException e) {
			// A failed write is only logged; the combined bitmap is still returned to the caller.
			Log.e("combineImages", "problem combining images", e);

		}

		return combined;
	}

	public static String getVKpackageName(Activity a) {

		// The candidate packages are checked in this fixed order and the first one found wins.
		if (hasShareActivity(a, "com.vkontakte.android"))
			return "com.vkontakte.android";
		else if (hasShareActivity(a, "com.perm.kate"))
			return "com.perm.kate";
		else if (hasShareActivity(a, "com.perm.kate.pro"))
			return "com.perm.kate.pro";
		else if (hasShareActivity(a, "com.perm.kate_new_2"))
			return "com.perm.kate_new_2";
		else if (hasShareActivity(a, "com.perm.kate_new_3"))
			return "com.perm.kate_new_3";

		// Null means none of the candidates can receive a share.
		return null;
	}

	public static boolean isHaveFB(Activity a) {
		return hasShareActivity(a, "com.facebook.katana");
	}

	public static boolean isHaveINST(Activity a) {
		return hasShareActivity(a, "com.instagram.android");
	}

	public static boolean isHaveTW(Activity a) {
		return hasShareActivity(a, "com.twitter.android");
	}

	public static boolean isHaveYT(Activity a) {
		return hasShareActivity(a, "com.google.android.youtube");
	}

	public static boolean isPackageExisted(Activity a, String targetPackage) {
		List<ApplicationInfo> packages;
		PackageManager pm;
		boolean found = false;

		pm = a.getPackageManager();
		// Unlike hasShareActivity, this matches any installed application, whether or not it can
		// receive a send intent.
		packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.equals(targetPackage)) {
				found = true;
				break;
			}
		}
		return found;
	}

	// True if the package has an activity that accepts ACTION_SEND
	private static boolean hasShareActivity(Activity a, String packageName) {
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		// The wildcard type lets the query match an app that accepts any kind of shared content.
		shareIntent.setType("*/*");
		final List<ResolveInfo> activities = a.getPackageManager()
				.queryIntentActivities(shareIntent, 0);
		for (final ResolveInfo app : activities) {

			if (packageName.equals(app.activityInfo.packageName)) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Writes a lossless PNG; errors are printed and the stream is closed in the finally block,
	 * with any close failure ignored.
	 */
	public static void saveBitmapTo(Bitmap bmp, String savePath) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(savePath);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (Throwable ignore) {
			}
		}
	}

	public static void share(Activity a, String message, String packageName,
			int type) {
		// Type 1 sends text, 2 an image, 3 a video; any other value leaves the intent without a
		// MIME type.
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		if (type == 1)
			shareIntent.setType("text/plain");
		else if (type == 2)
			shareIntent.setType("image/*");
		else if (type == 3)
			shareIntent.setType("video/*");

		if (packageName.equals("com.instagram.android")) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			Bitmap screenshot = BitmapFactory
					.decodeFile(
							Environment.getExternalStorageDirectory().toString()
									+ "/PID/screenshot.png", options);
			Bitmap banner = BitmapFactory
					.decodeFile(
							Environment.getExternalStorageDirectory().toString()
									+ "/PID/add.jpg", options);

			// The combined image is written to the screenshot file here and again by saveBitmapTo
			// on the next line, so the file sent below is the stacked version.
			screenshot = combineImages(a, screenshot, banner, screenshotPath);

			saveBitmapTo(screenshot, screenshotPath);
		}
		File imageFileToShare = new File(screenshotPath);

		Uri uri;
		// Video shares get a content uri from the media store; every other share attaches the
		// screenshot file.
		if (packageName.equals("com.google.android.youtube"))
			uri = insertRecordedVideo(a);
		else
			uri = Uri.fromFile(imageFileToShare);

		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.putExtra(Intent.EXTRA_TEXT, message);

		// The query uses the typed intent, so the target package is only found if one of its
		// activities accepts this content type.
		final List<ResolveInfo> activities = a.getPackageManager()
				.queryIntentActivities(shareIntent, 0);
		for (final ResolveInfo app : activities) {

			if (packageName.equals(app.activityInfo.packageName)) {

				final ActivityInfo activity = app.activityInfo;
				final ComponentName name = new ComponentName(
						activity.applicationInfo.packageName, activity.name);

				// Setting the component makes the intent explicit, so no app chooser appears; the
				// loop stops at the first matching activity, and if none matches nothing is
				// started.
				shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

				if (packageName.equals("com.google.android.youtube")) {
				}
				shareIntent.setComponent(name);
				a.startActivity(shareIntent);
				break;
			}

		}

	}

	public static void shareWithFB(Activity a, String message, int type) {
		share(a, message, "com.facebook.katana", type);
	}

	public static void shareWithInstagram(Activity a, String message) {
		share(a, message, "com.instagram.android", 2);
	}

	public static void shareWithTW(Activity a, String message) {
		share(a, message, "com.twitter.android", 1);
	}

	public static void shareWithVK(Activity a, String message) {
		// Passes whichever candidate getVKpackageName found first, or null when none is installed.
		share(a, message, getVKpackageName(a), 1);

	}

	public static void shareWithYT(Activity a, String message, Uri uri) {

		share(a, message, "com.google.android.youtube", 3);

	}

	// Registers the recorded video in the media store and returns its content uri
	public static Uri insertRecordedVideo(Activity a) {
		ContentValues content = new ContentValues(4);
		content.put(Video.VideoColumns.TITLE, "Правда или действие");
		// The media store expects this column in seconds, hence the division of the millisecond
		// clock.
		content.put(Video.VideoColumns.DATE_ADDED,
				System.currentTimeMillis() / 1000);
		content.put(Video.Media.TAGS, "правдаилидействие");
		content.put(
				Video.Media.DESCRIPTION,
						" https://play.google.com/store/apps/details?id=com.dratemex.pid ");
		content.put(Video.Media.MIME_TYPE, "video/*");
		// The activity must be a MainActivity; its recordedVideoPath is the file the new
		// media-store row points to.
		content.put(Video.Media.DATA, ((MainActivity) a).recordedVideoPath);
		ContentResolver resolver = a.getContentResolver();

		// The returned uri is what share attaches as EXTRA_STREAM for video.
		return resolver.insert(Video.Media.EXTERNAL_CONTENT_URI, content);

	}
}
