package com.dratemex.pid.screens;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.dratemex.pid.screens.transitions.ScreenTransition;

/**
 * Owns the current and next screen. During a transition it renders both into two framebuffers and
 * blends them through the ScreenTransition.
 */
public abstract class DirectedGame implements ApplicationListener {

    public static final String TAG = DirectedGame.class.getName();

    private AbstractGameScreen currScreen;
    private AbstractGameScreen nextScreen;

    private FrameBuffer currFbo;
    private FrameBuffer nextFbo;
    private SpriteBatch batch;

    private float t;
    private boolean init;

    private ScreenTransition screenTransition;

    @Override
    public void dispose () {
        // The framebuffers and batch exist only after the first setScreen, which sets init.
        if (currScreen != null) currScreen.hide();
        if (nextScreen != null) nextScreen.hide();
        if (init) {
            currFbo.dispose();
            currScreen = null;
            nextFbo.dispose();
            nextScreen = null;
            batch.dispose();
            init = false;
        }
    }

    @Override
    public void pause () {
        if (currScreen != null) currScreen.pause();
    }

    @Override
    public void render () {
        // Caps the step at 1/60 s, so a 0.5 s stall moves the transition only 1/60 s. Below 60 fps
        // the transition takes longer than its duration.
        float deltaTime = Math.min(Gdx.graphics.getDeltaTime(), 1.0f / 60.0f);

        if (nextScreen == null) {
            // render only current screen
            if (currScreen != null) currScreen.render(deltaTime);
        } else {
            // transitioning between screens
            float duration = 0;
            // With no transition the duration stays 0, so the swap happens on the next render.
            if (screenTransition != null) duration = screenTransition.getDuration();

            // advance transition timer up to its duration
            t = Math.min(t + deltaTime, duration);

            if (screenTransition == null || t >= duration) {
                // no transition effect set or transition finished, just show the new screen
                if (currScreen != null) currScreen.hide();
                // The next screen was paused in setScreen. It is resumed and gets input only here,
                // when the swap completes.
                nextScreen.resume();
                // switch to input handling of new screen
                Gdx.input.setInputProcessor(nextScreen.getInputProcessor());
                // switch to new screen
                currScreen = nextScreen;
                nextScreen = null;
                screenTransition = null;
            } else {
                // draw current and next screen to FBOs
                currFbo.begin();
                if (currScreen != null) currScreen.render(deltaTime);
                currFbo.end();
                nextFbo.begin();
                nextScreen.render(deltaTime);
                nextFbo.end();

                // render transition effect
                float alpha = t / duration;
                screenTransition.render(batch, currFbo.getColorBufferTexture(), nextFbo.getColorBufferTexture(), alpha);
            }
        }
    }

    @Override
    public void resize (int width, int height) {
        if (currScreen != null) currScreen.resize(width, height);
        // Also resizes the incoming screen so it matches the window while the transition runs.
        if (nextScreen != null) nextScreen.resize(width, height);
    }

    @Override
    public void resume () {
        if (currScreen != null) currScreen.resume();
    }

    /**
     * Sets the current screen and changes to new screen with no transition
     *
     * @param screen New screen
     */
    public void setScreen (AbstractGameScreen screen) {
        setScreen(screen, null);
    }

    /**
     * Sets the current screen and changes to new screen with given transition
     *
     * @param nextScreen New screen
     * @param transition Transition effect or null if no transition should
     *                   be used
     */
    public void setScreen (AbstractGameScreen nextScreen,
                           ScreenTransition transition) {
        // Any exception is printed and swallowed. The switch can stop partway, with input already
        // cleared or the screen already shown.
        try {
            // get frame buffer size
            int fboWidth = Gdx.graphics.getWidth();
            int fboHeight = Gdx.graphics.getHeight();

            // prepare frame buffers
            if (!init) {
                // check if FBOs are supported
                Gdx.graphics.getGL20().glCheckFramebufferStatus(GL20.GL_FRAMEBUFFER);
                try {
                    // Both buffers are sized to the window only once, on the first call. Later
                    // resizes do not recreate them.
                    currFbo = new FrameBuffer(
                            Pixmap.Format.RGBA8888, fboWidth, fboHeight, false);
                    nextFbo = new FrameBuffer(
                            Pixmap.Format.RGBA8888, fboWidth, fboHeight, false);
                } catch (IllegalStateException e) {
                    // RGBA8888 FBOs failed, use RGB565 as fallback
                    currFbo = new FrameBuffer(
                            Pixmap.Format.RGB565, fboWidth, fboHeight, false);
                    nextFbo = new FrameBuffer(
                            Pixmap.Format.RGB565, fboWidth, fboHeight, false);
                }
                batch = new SpriteBatch();
                init = true;
            }
            // set new screen
            this.nextScreen = nextScreen;
            // show, resize and then render(0) lay out the new screen before the first blended
            // frame draws it.
            this.nextScreen.show();
            this.nextScreen.resize(fboWidth, fboHeight);
            // update new screen immediately
            this.nextScreen.render(0);
            // pause both screens while the transition runs
            if (currScreen != null) currScreen.pause();
            this.nextScreen.pause();
            // disable input handling until the transition has finished
            Gdx.input.setInputProcessor(null);
            // set transition data and reset timer
            this.screenTransition = transition;
            t = 0;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
