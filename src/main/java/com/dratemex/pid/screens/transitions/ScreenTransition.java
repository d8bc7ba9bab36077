package com.dratemex.pid.screens.transitions;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Blends the current and the next screen, each drawn into a texture, while alpha runs from 0 to 1.
 */
public interface ScreenTransition {
	/**
	 * The caller runs alpha from 0 to 1 over this time.
	 */
	public float getDuration();

	public void render(SpriteBatch batch, Texture currScreen, Texture nextScreen, float alpha);
}
