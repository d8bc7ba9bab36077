/*
 * Builds a two-button dialog whose message and labels come from the current language's strings.
 * The builder runs through runOnUiThread because Android dialogs must be created on the UI thread.
 */
package com.dratemex.pidfull;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dratemex.pid.pidgame.ActionResolver;
import com.dratemex.pid.util.LanguagesManager;

/**
 * The dialog shown when the player leaves from the menu: rate the game or exit.
 */
public class DialogHelper {
	public static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.dratemex.pidfull";

	public void showDialogPLAY(final ActionResolver resolver, final MainActivity activity) {
		final LanguagesManager lang = LanguagesManager.getInstance();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
						.setMessage(lang.getStr("Rate text"))
						.setPositiveButton(lang.getStr("Rate"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Rate opens the store page through the resolver and leaves the
								// activity running.
								resolver.openUri(STORE_URL);
							}
						})
						.setNegativeButton(lang.getStr("Exit"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Exit finishes the activity, which ends the game.
								activity.finish();
							}
						})
						.show();
			}
		});
	}
}
