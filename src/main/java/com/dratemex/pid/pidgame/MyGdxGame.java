/*
 * Starts the game. Each constructor stores the platform services and the first-launch flag, and
 * the longer one also sets the database name. create loads the atlases, calls
 * Tools.initBobbersIfRequire, builds the skins, then shows the first screen through a fade built
 * with 0.15f.
 */
package com.dratemex.pid.pidgame;

import com.dratemex.pid.screens.AgeScreen;
import com.dratemex.pid.screens.DirectedGame;
import com.dratemex.pid.screens.GameScreen;
import com.dratemex.pid.screens.MenuScreen;
import com.dratemex.pid.screens.transitions.ScreenTransitionFade;
import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.GamePreferences;
import com.dratemex.pid.util.Tools;

public class MyGdxGame extends DirectedGame {
	public static final String TAG = MyGdxGame.class.getName();
	ActionResolver actionResolver;
	boolean firstTime;

	/**
	 * The one-argument form treats every launch as the first and leaves Const.DATABASE_NAME as it
	 * is.
	 */
	public MyGdxGame(ActionResolver resolver){
		actionResolver = resolver;
		firstTime = true;
		Const.LANG = "ru";
	}
	public MyGdxGame(ActionResolver resolver, String databasename, boolean first){
		actionResolver = resolver;
		Const.DATABASE_NAME = databasename;
		firstTime = first;
	}



	@Override
	public void create () {
	Assets.queueLoading();
	Tools.initBobbersIfRequire();
	// queueLoading has already finished loading, so update reports true here and a screen gets
	// set.
	if (Assets.update()) {
		Assets.setMenuSkin();
		ScreenTransitionFade fade = ScreenTransitionFade.init(0.15f);
		// Order of choice: AgeScreen on a first launch, MenuScreen when the stored last screen is
		// -1, otherwise GameScreen.
		if (firstTime) {
			setScreen(new AgeScreen(this, actionResolver), fade);
			return;
		}
		if (GamePreferences.instance.getLastScreen() == -1){
			setScreen( new MenuScreen(this, actionResolver), fade);
			return;
		}
		else setScreen(new GameScreen(this, actionResolver), fade);
			return;

	}
	}



	@Override
	public void render () {
		super.render();
	}
}
