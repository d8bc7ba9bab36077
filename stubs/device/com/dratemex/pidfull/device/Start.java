/*
 * Stand-in device: the start command. Starts the add-on content server stand-in, points the game
 * at it, launches the app and prints its screen, then performs each step of -Dtaps (separated by
 * ";") and prints the screen after it. A step is a word the screen shows (a tap; "word#2" for the
 * second one), a button of the open Android dialog, "text=..." (typed into the open dialog),
 * "{shown}=item" (chosen in the select box that shows {shown}),
 * "back" (the back key), "restart" (leave the app and start it again), "offline" / "online", or
 * "install=<package>" (installs an app that takes shares, e.g. com.vkontakte.android).
 */
package com.dratemex.pidfull.device;

import com.dratemex.pid.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {
	private String lastToast;

	@Test
	public void run() throws Exception {
		ContentServer server = ContentServer.start();
		Const.SERVER_URL = server.url();
		try {
			Device device = Device.launch();
			print("start", device);
			String taps = System.getProperty("taps", "");
			for (String step : taps.isEmpty() ? new String[0] : taps.split(";")) {
				step = step.trim();
				if (step.startsWith("text=")) device.type(step.substring(5));
				else if (step.startsWith("{") && step.contains("}=")) device.choose(step.substring(0, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
				else if (step.equals("back")) device.back();
				else if (step.equals("restart")) device = device.restart();
				else if (step.equals("offline") || step.equals("online")) device.setOnline(step.equals("online"));
				else if (step.startsWith("install=")) device.installShareApp(step.substring(8));
				else if (!device.press(step)) device.tap(step);
				print(step, device);
			}
		} finally {
			server.stop();
		}
	}

	private void print(String step, Device device) {
		StringBuilder sb = new StringBuilder("== ").append(step).append('\n');
		sb.append(String.join(" | ", device.screen())).append('\n');
		String dialog = device.dialogText();
		if (dialog != null) sb.append("dialog: ").append(dialog).append('\n');
		String toast = device.latestToast();
		if (toast != null && !toast.equals(lastToast)) sb.append("toast: ").append(toast).append('\n');
		lastToast = toast;
		for (Intent intent; (intent = shadowOf(device.activity).getNextStartedActivity()) != null; )
			sb.append("started: ").append(intent.getAction()).append(' ').append(intent.getDataString())
					.append(intent.getPackage() == null && intent.getComponent() == null ? "" : " in " + (intent.getComponent() == null ? intent.getPackage() : intent.getComponent().getPackageName())).append('\n');
		System.out.print(sb);
	}
}
