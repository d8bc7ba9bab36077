/*
 * Stand-in device: runs MainActivity under Robolectric, which has no GPU and does not run the
 * GLSurfaceView's render thread. This class plays the render thread's part (surface, frames,
 * lifecycle hand-shakes), delivers touches and keys to the libGDX view, and reads the screen: each
 * visible text, and the skin name of a button or image without text, e.g. "[return]".
 */
package com.dratemex.pidfull.device;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.TimeUtils;
import com.dratemex.pid.pidgame.Assets;
import com.dratemex.pid.pidgame.GameState;
import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.GamePreferences;
import com.dratemex.pid.util.Tools;
import com.dratemex.pidfull.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.robolectric.Shadows.shadowOf;

import javax.microedition.khronos.opengles.GL10;

public class Device {
	/** Frames after a tap: screen fades take 0.15 s, the game's button moves 1 s. */
	public static final int SETTLE_FRAMES = 70;
	private static final int TASKS_UNLOCK_ONCE = Const.tasksUnlockOnce;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	private final AndroidGraphics graphics;
	/**
	 * Every GL10 call does nothing and answers false, 0 or null, where a driver would act and
	 * report real values.
	 */
	private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
			(proxy, method, args) -> {
				Class<?> type = method.getReturnType();
				if (type == String.class) return "OpenGL ES 2.0 stand-in";
				if (type == boolean.class) return false;
				if (type == int.class) return 0;
				return null;
			});

	private Device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreProvider());
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		resetProcess();
		graphics = (AndroidGraphics) Gdx.graphics;
		View view = graphics.getView();
		// Under Robolectric the view can have a size of 0, so the display's size stands in for it.
		int width = view.getWidth() > 0 ? view.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
		int height = view.getHeight() > 0 ? view.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
		graphics.onSurfaceCreated(gl10, null);
		graphics.setGL20(new StandInGL20());
		graphics.onSurfaceChanged(gl10, width, height);
		settle();
	}

	/** Starts the app as a new process would. */
	public static Device launch() {
		return new Device();
	}

	/** Leaves the app (pause, stop, destroy) and starts it again as a new process. */
	public Device restart() {
		close();
		return launch();
	}

	public void close() {
		handshake(() -> controller.pause().stop());
		activity.finish();
		handshake(() -> controller.destroy());
	}

	/** Sends the activity to the background and back, as leaving for another app does. */
	public void pauseAndResume() {
		handshake(() -> controller.pause().stop());
		controller.restart().resume();
		settle();
	}

	/** libGDX's pause and destroy wait for the render thread: a helper thread renders meanwhile. */
	private void handshake(Runnable lifecycle) {
		AtomicBoolean done = new AtomicBoolean();
		Thread renderer = new Thread(() -> {
			while (!done.get()) {
				// Frames are drawn here only while libGDX waits on its pause or destroy flags. A
				// real render thread draws continuously.
				if (flag("pause") || flag("destroy")) graphics.onDrawFrame(gl10);
				SystemClock.sleep(2);
			}
		});
		renderer.start();
		try {
			lifecycle.run();
		} finally {
			done.set(true);
			try {
				renderer.join();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private boolean flag(String name) {
		return (Boolean) get(graphics, AndroidGraphics.class, name);
	}

	/** Connects the device to a network, or cuts it off. */
	public void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
	}

	/** Installs an app that takes shares (ACTION_SEND of any type). */
	public void installShareApp(String packageName) {
		ComponentName component = new ComponentName(packageName, packageName + ".ShareActivity");
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		pm.addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		try {
			filter.addDataType("*/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new IllegalStateException(e);
		}
		pm.addIntentFilterForActivity(component, filter);
	}

	/** One frame of 1/60 s: due main-thread work runs first, then the game renders. */
	public void frame() {
		ShadowLooper.idleMainLooper();
		set(graphics, AndroidGraphics.class, "lastFrameTime", TimeUtils.nanoTime() - 16_666_667L);
		graphics.onDrawFrame(gl10);
		ShadowLooper.idleMainLooper();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	public void settle() {
		frames(SETTLE_FRAMES);
	}

	public Stage stage() {
		return (Stage) Gdx.input.getInputProcessor();
	}

	/** What the current stage shows, in drawing order. */
	public List<String> screen() {
		List<String> words = new ArrayList<String>();
		for (Actor actor : shown()) words.add(word(actor));
		return words;
	}

	public boolean shows(String word) {
		return screen().contains(word);
	}

	/** The first shown text that contains the part, or null. */
	public String find(String part) {
		for (String word : screen()) if (word.contains(part)) return word;
		return null;
	}

	/** Taps what shows the word (the n-th such, from 1), then lets the screen settle. */
	public void tap(String word) {
		String[] parts = word.split("#");
		int n = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
		for (Actor actor : shown()) {
			if (word(actor).equals(parts[0]) && --n == 0) {
				scrollTo(actor);
				Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
				Vector2 point = actor.getStage().stageToScreenCoordinates(centre);
				touch(MotionEvent.ACTION_DOWN, point);
				frame();
				touch(MotionEvent.ACTION_UP, point);
				settle();
				return;
			}
		}
		throw new AssertionError("nothing shows \"" + word + "\" on " + screen());
	}

	/** Scrolls the panes that hold the actor until it is in view, as a finger would. */
	private void scrollTo(Actor actor) {
		for (Actor child = actor, parent = actor.getParent(); parent != null; child = parent, parent = parent.getParent()) {
			if (parent instanceof ScrollPane) {
				Vector2 corner = actor.localToAscendantCoordinates(child, new Vector2());
				((ScrollPane) parent).scrollTo(corner.x, corner.y, actor.getWidth(), actor.getHeight());
				((ScrollPane) parent).updateVisualScroll();
			}
		}
		frame();
	}

	/** Chooses an item of the select box that shows the word (the n-th such, "{..}#n"), as its drop-down list would. */
	@SuppressWarnings("unchecked")
	public void choose(String word, String item) {
		String[] parts = word.split("#");
		int n = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
		for (Actor actor : shown()) {
			if (actor instanceof SelectBox && word(actor).equals(parts[0]) && --n == 0) {
				((SelectBox<String>) actor).setSelected(item);
				settle();
				return;
			}
		}
		throw new AssertionError("no select box shows \"" + word + "\" on " + screen());
	}

	private void touch(int action, Vector2 point) {
		long now = SystemClock.uptimeMillis();
		// One pointer, with no move events between down and up, unlike a real finger.
		MotionEvent event = MotionEvent.obtain(now, now, action, point.x, point.y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** The phone's back key. */
	public void back() {
		for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			graphics.getView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
			frame();
		}
		settle();
	}

	/** The Android dialog on top, or null. */
	public AlertDialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	/** Types into the open dialog's text field. */
	public void type(String text) {
		editText(dialog().getWindow().getDecorView()).setText(text);
	}

	/** Presses the open dialog's button with that label; returns false when there is none. */
	public boolean press(String label) {
		AlertDialog dialog = dialog();
		if (dialog == null) return false;
		for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
			Button button = dialog.getButton(which);
			if (button != null && button.getVisibility() == View.VISIBLE && label.equals(button.getText().toString())) {
				button.performClick();
				settle();
				return true;
			}
		}
		return false;
	}

	/** The open dialog as text: its title, message, field and buttons. */
	public String dialogText() {
		AlertDialog dialog = dialog();
		if (dialog == null) return null;
		StringBuilder sb = new StringBuilder();
		for (TextView view : textViews(dialog.getWindow().getDecorView(), new ArrayList<TextView>())) {
			if (view.getVisibility() != View.VISIBLE) continue;
			String text = view.getText().toString();
			if (view instanceof EditText) text = "_" + text + "_ (" + view.getHint() + ")";
			else if (view instanceof Button) text = "[" + text + "]";
			if (!text.isEmpty()) sb.append(sb.length() == 0 ? "" : " | ").append(text);
		}
		return sb.toString();
	}

	public String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static EditText editText(View view) {
		for (TextView text : textViews(view, new ArrayList<TextView>()))
			if (text instanceof EditText) return (EditText) text;
		return null;
	}

	private static List<TextView> textViews(View view, List<TextView> found) {
		if (view instanceof TextView) found.add((TextView) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) textViews(((ViewGroup) view).getChildAt(i), found);
		return found;
	}

	/** Visible actors inside the screen that show a word. */
	private List<Actor> shown() {
		List<Actor> actors = new ArrayList<Actor>();
		Stage stage = stage();
		if (stage != null) collect(stage.getRoot(), actors);
		return actors;
	}

	/** What lies in a scroll pane counts as shown: scrolling brings it into view. */
	private void collect(Actor actor, List<Actor> actors) {
		if (!actor.isVisible()) return;
		Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		boolean inside = centre.x >= 0 && centre.y >= 0 && centre.x <= actor.getStage().getWidth() && centre.y <= actor.getStage().getHeight();
		if ((inside || actor.firstAscendant(ScrollPane.class) != null) && !word(actor).isEmpty()) actors.add(actor);
		if (actor instanceof Group && !(actor instanceof CheckBox) && !(actor instanceof SelectBox))
			for (Actor child : ((Group) actor).getChildren()) collect(child, actors);
	}

	private static String word(Actor actor) {
		if (actor instanceof CheckBox) return ((CheckBox) actor).isChecked() ? "[x]" : "[ ]";
		if (actor instanceof SelectBox) return "{" + ((SelectBox<?>) actor).getSelected() + "}";
		if (actor instanceof Label) return ((Label) actor).getText().toString().trim();
		if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.TextButton) return "";
		if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.Button)
			return skinName(((com.badlogic.gdx.scenes.scene2d.ui.Button) actor).getStyle());
		if (actor instanceof Image) return skinName(((Image) actor).getDrawable());
		return "";
	}

	/** The name a skin gives the style or drawable; skins keep drawables under Drawable. */
	private static String skinName(Object resource) {
		for (Skin skin : new Skin[]{Assets.skinPiD, Assets.skinLibgdx}) {
			if (skin == null || resource == null) continue;
			String name = resource instanceof Drawable ? skin.getAll(Drawable.class).findKey(resource, true) : skin.find(resource);
			if (name != null) return "[" + name + "]";
		}
		return "";
	}

	/** The device's media store: it takes any row, whatever its MIME type, as Android did before 10. */
	public static class MediaStoreProvider extends ContentProvider {
		private int rows;

		public boolean onCreate() {
			return true;
		}

		public Uri insert(Uri uri, ContentValues values) {
			// Row ids run 1, 2, 3… per launch, and nothing is stored.
			return ContentUris.withAppendedId(uri, ++rows);
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The real media store returns a cursor; this returns null.
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/** A new process starts with the game's static state as its classes first set it, and new skins. */
	private static void resetProcess() {
		GameState state = GameState.instance;
		state.players.clear();
		state.usedItemsT.clear();
		state.usedItemsD.clear();
		state.usedItemsKG.clear();
		state.type = null;
		state.nextPlayer = 0;
		set(state, GameState.class, "dbHandler", null);
		GamePreferences prefs = GamePreferences.instance;
		prefs.categories.clear();
		Arrays.fill(prefs.levels, false);
		prefs.limitD = prefs.limitP = prefs.currPlayer = prefs.gameType = prefs.chain = prefs.numOfLaunchesBeforeAd = 0;
		Const.callbackType = null;
		Const.tasksUnlockOnce = TASKS_UNLOCK_ONCE;
		Tools.promptText = null;
		Tools.needToRebuild = false;
		Assets.skinLibgdx = null;
		Assets.skinPiD = null;
	}

	/** Forgets what tests marked owned in the store stand-in. */
	public static void resetStore() {
		((Set<?>) get(null, BillingService.class, "owned")).clear();
	}

	/** A field's value, private ones included. */
	public static Object get(Object target, Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Object target, Class<?> type, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
