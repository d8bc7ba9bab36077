/*
 * Draws a loading bar for an AssetManager. show creates the manager, loads the loading atlas
 * synchronously and builds the images. resize places them in a virtual space 480 units high, and
 * render advances loading each frame while sliding a cover image along the bar. hide releases the
 * manager and stage. show must run before resize and render, since both use the fields it sets.
 */
package com.dratemex.pid.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.dratemex.pid.controls.LoadingBar;
import com.dratemex.pid.pidgame.ActionResolver;

public class LoadingScreen extends AbstractGameScreen {
    /**
     * Created in show and used by render, resize and hide.
     */
    private	Stage		stage;
    public static final String TAG = LoadingScreen.class.getName();

    private Image   logo;
    private Image   loadingFrame;
    private Image   loadingBarHidden;
    private Image   screenBg;
    private Image   loadingBg;
    private Actor   loadingBar;
    AssetManager assetManager;

    /**
     * Set in resize: the cover starts at startX and moves endX units as percent goes from 0 to 1.
     */
    private float   startX, endX;
    /**
     * Smoothed copy of the asset progress that drives the bar.
     */
    private float   percent;

    public LoadingScreen (DirectedGame game, ActionResolver actionResolver) {
        super(game, actionResolver);
        this.actionResolver = actionResolver;
    }

    @Override
    public void hide() {
        // The next show() makes a new AssetManager and Stage, so these ones are released here.
        assetManager.unload("images/loading.pack");
        assetManager.dispose();
        stage.dispose();
    }

    @Override
    protected void rebuildStage() {
    }

    @Override
    public void render (float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Each call loads a little more and returns true once every queued asset is done.
        if (assetManager.update()) {// Load some, will return true if done loading
            if (Gdx.input.isTouched()) {
            }
        }

        float progress = assetManager.getProgress();
        // percent moves a tenth of the way toward progress each frame; with progress at 1 it goes
        // 0, 0.1, 0.19, and so on.
        percent = Interpolation.linear.apply(percent, progress, 0.1f);

        // The cover slides right while the background strip shrinks from 450 to 0; at percent 0.5
        // the cover sits at startX + 220 and the strip is 225 wide.
        loadingBarHidden.setX(startX + endX * percent);
        loadingBg.setX(loadingBarHidden.getX() + 30);
        loadingBg.setWidth(450 - 450 * percent);
        loadingBg.invalidate();

        stage.act();
        stage.draw();
    }

    @Override
    public void resize (int width, int height) {
        // Height is fixed at 480 and width keeps the aspect ratio; 1920x1080 gives 921600 / 1080 =
        // 853 after integer division.
        int virtualWidth = width * 480 / height;
        stage.setViewport(new StretchViewport(virtualWidth, 480));

        screenBg.setSize(virtualWidth, 480);

        logo.setX((virtualWidth - logo.getWidth()) / 2);
        logo.setY((480 - logo.getHeight()) / 2 + 100);

        loadingFrame.setX((stage.getWidth() - loadingFrame.getWidth()) / 2);
        loadingFrame.setY((stage.getHeight() - loadingFrame.getHeight()) / 2);

        // The bar, cover and background strip are each placed by fixed offsets from the element
        // before them, so moving the frame moves them all.
        loadingBar.setX(loadingFrame.getX() + 15);
        loadingBar.setY(loadingFrame.getY() + 5);

        loadingBarHidden.setX(loadingBar.getX() + 35);
        loadingBarHidden.setY(loadingBar.getY() - 3);
        startX = loadingBarHidden.getX();
        endX = 440;

        loadingBg.setSize(450, 50);
        loadingBg.setX(loadingBarHidden.getX() + 30);
        loadingBg.setY(loadingBarHidden.getY() + 3);
    }

    @Override
    public void show () {
        assetManager = new AssetManager();
        assetManager.load("images/loading.pack", TextureAtlas.class);
        // finishLoading blocks until the atlas is ready, so it can be read on the next line.
        assetManager.finishLoading();

        stage = new Stage();

        TextureAtlas atlas = assetManager.get("images/loading.pack", TextureAtlas.class);

        logo = new Image(atlas.findRegion("libgdx-logo"));
        loadingFrame = new Image(atlas.findRegion("loading-frame"));
        loadingBarHidden = new Image(atlas.findRegion("loading-bar-hidden"));
        screenBg = new Image(atlas.findRegion("screen-bg"));
        loadingBg = new Image(atlas.findRegion("loading-frame-bg"));

        // Frames last 0.05 seconds each, and LOOP_REVERSED plays them backwards in a continuous
        // loop.
        Animation anim = new Animation(0.05f, atlas.findRegions("loading-bar-anim") );
        anim.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
        loadingBar = new LoadingBar(anim);

        // Actors draw in the order added, so the logo ends on top and the frame covers the cover
        // image, strip and bar.
        stage.addActor(screenBg);
        stage.addActor(loadingBar);
        stage.addActor(loadingBg);
        stage.addActor(loadingBarHidden);
        stage.addActor(loadingFrame);
        stage.addActor(logo);
    }
}
