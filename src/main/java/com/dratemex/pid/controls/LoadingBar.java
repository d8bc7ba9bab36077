/*
 * Actor that plays a TextureRegion animation: act adds each frame's delta to stateTime and picks
 * the matching key frame, which draw paints at the actor's position.
 */
package com.dratemex.pid.controls;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class LoadingBar extends Actor {
    public static final String TAG = LoadingBar.class.getName();
    TextureRegion reg;
    Animation<TextureRegion> anim;
    float stateTime;

    public LoadingBar(Animation a){
        this.anim=a;
        // Starts on frame 0 so that a draw before the first act still has a region.
        reg = anim.getKeyFrame(0);
    }

    @Override
    public void act(float delta) {
        stateTime+=delta;
        reg = anim.getKeyFrame(stateTime);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(reg, getX(), getY());
    }
}
