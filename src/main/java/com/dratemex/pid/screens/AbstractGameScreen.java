/*
 * Base class for the app's screens. Construction creates a Stage on a stretch viewport sized
 * Const.WIDTH by Const.HEIGHT, makes it the input processor, catches the back key and builds the
 * return and store buttons. show() asks the subclass to rebuildStage, and hide() disposes the
 * stage; going back builds a fresh screen through getPrevScreen. render clears to black, rebuilds
 * every five seconds in debug mode, then updates and draws the stage.
 */
package com.dratemex.pid.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.dratemex.pid.pidgame.ActionResolver;
import com.dratemex.pid.pidgame.Assets;
import com.dratemex.pid.screens.transitions.ScreenTransition;
import com.dratemex.pid.screens.transitions.ScreenTransitionFade;
import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.GamePreferences;
import com.dratemex.pid.util.LanguagesManager;
import com.dratemex.pid.util.Tools;

import java.util.Random;

public abstract class AbstractGameScreen implements Screen {
	public static final String TAG = AbstractGameScreen.class
			.getName();
	
	protected final float DEBUG_REBUILD_INTERVAL = 5.0f;
	
	
	/**
	 * Seconds left until the next debug rebuild, counted down in render.
	 */
	protected float debugRebuildStage;
	
	protected boolean debugEnabled = false;
	protected DirectedGame game;
    LanguagesManager lang;
    
    protected ActionResolver actionResolver;
    
	protected Image imgBackground;
	
	protected Stage stage;
	
	Skin skinPiD;
	
	GamePreferences prefs = GamePreferences.instance;
	
	public Button returnBut, auxBut;
	
	ScreenTransition transition = ScreenTransitionFade.init(0.15f);
	
	public AbstractGameScreen (DirectedGame game, ActionResolver actionResolver) {
		this.game = game;
		this.actionResolver = actionResolver;
		
		init();
	}
	
	/**
	 * The buttons are created here but not added to the stage; subclasses add them in
	 * rebuildStage. The store button takes one of the styles sm1 to sm4 at random for each screen.
	 */
	private void addPermanentButtons(){
		skinPiD = Assets.skinPiD;
		
		returnBut = new Button(skinPiD, "return");
		returnBut.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				back();
			}
		});		
		returnBut.setSize(80, 80);
		returnBut.setPosition	(0,	100);
		
		int auxIndex = new Random().nextInt(4);
		auxBut = new Button(skinPiD, "sm"+(auxIndex+1));
		auxBut.setSize(100, 100);
		auxBut.setPosition	(100,	0);
		auxBut.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				openStoreScreen(AbstractGameScreen.this);
			}
		});
	}
	
	/**
	 * On the menu screen this releases the back key and opens the exit dialog, then still switches
	 * to getPrevScreen, which by default is a new MenuScreen.
	 */
	private void back(){
		
		if (this instanceof MenuScreen ) { 
			Gdx.input.setCatchBackKey(false); 
			actionResolver.openExitDialog();
		}
		
		game.setScreen((AbstractGameScreen) getPrevScreen(), transition);
	}

	protected Table buildBackgroundLayer(){
		
		Table layer = new Table();
		
		imgBackground = new Image(skinPiD, "back");
		imgBackground.setWidth(Const.WIDTH);
		imgBackground.setHeight(Const.HEIGHT);
	
		layer.addActor(imgBackground);
		return layer;
	}
	
	@Override
	public void dispose () {
		stage.dispose();
	}
	
	private void init(){
		
		lang = LanguagesManager.getInstance();
		lang.loadLanguage(Const.LANG);
		
		stage = new Stage(){
			@Override
			public boolean keyDown(int keyCode) {
				
				// Escape and the Android back key both go back, and the key is then still passed
				// on to the stage.
				if (keyCode == Input.Keys.ESCAPE || keyCode == Input.Keys.BACK) back();
				
				return super.keyDown(keyCode);
			}
		};
		stage.setViewport(new StretchViewport(Const.WIDTH, Const.HEIGHT));
		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);
		
		prefs.getLaunches();
		addPermanentButtons();
	}
	
	/**
	 * Once launches reach the ad threshold, this increments launches and decrements the saved
	 * chain. When the chain drops below zero, for example from 0 to -1, it is reset to
	 * Tools.getChain() and saved.
	 */
	private void loadAdIfRequire(){
		prefs.loadAdSettings();
		
		if ( prefs.getLaunches() >= prefs.numOfLaunchesBeforeAd ){
			prefs.incLaunches();
			
			prefs.loadChain();
			prefs.decChain();
			
			if (prefs.chain == 0) {}
		
			if (prefs.chain < 0){
				prefs.chain = Tools.getChain();
				prefs.saveChain();
			}
		}
	}
	
	public void getFromPrompt(){};
	
	public InputProcessor getInputProcessor () {
		return stage;
	}

	/**
	 * Subclasses override this for a different target; the default is a new menu screen.
	 */
	public Screen getPrevScreen(){
		return new MenuScreen(game, actionResolver);
	}
	
	@Override
	public void hide () {
		dispose();
	}
	
	/**
	 * Opens the store only when the network is connected; otherwise it shows a long toast with a
	 * localized message.
	 */
	protected void openStoreScreen(AbstractGameScreen prev){
		if (actionResolver.isNetworkConnected()) {
			actionResolver.sendAnalytics(TAG, "go to Addons");
			game.setScreen(new StoreScreen(game, actionResolver, prev, true), AbstractGameScreen.this.transition);
		} else
			actionResolver.showLongToast(lang.getStr("www.androeed.ru"));
	}
	
	@Override
	public void pause () {
		// Stores -1 as the last screen, whereas ToDGame.pause stores 1.
		GamePreferences.instance.setLastScreen(-1);
	}
	
	protected abstract void rebuildStage();
	
	@Override
	public void render (float deltaTime) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		if (debugEnabled) {
			// Rebuilds happen only when debugEnabled is set, and the countdown restarts after each
			// rebuild.
			debugRebuildStage -= deltaTime;
			if (debugRebuildStage <= 0) {
				debugRebuildStage = DEBUG_REBUILD_INTERVAL;
				rebuildStage();
			}
		}

		// update & draw the stage
		stage.act(deltaTime);
		
		stage.draw();
	}
	
	@Override
	public void resize (int width, int height) {
		// Passing true centers the camera on the virtual size after the viewport update.
		stage.getViewport().update(width, height, true);
	}
	
	@Override
	public void resume () {
	}
	
	@Override
	public void show () {
		rebuildStage();
	}
}
