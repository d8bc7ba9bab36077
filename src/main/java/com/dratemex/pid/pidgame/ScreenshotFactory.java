package com.dratemex.pid.pidgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.dratemex.pid.util.Const;

/**
 * Saves the current frame as a PNG at Const.SCREENSHOT_PATH, where the sharing code reads it.
 */
public class ScreenshotFactory {
	public static void saveScreenshot() {
		int w = Gdx.graphics.getBackBufferWidth();
		int h = Gdx.graphics.getBackBufferHeight();
		// true flips the rows, since framebuffer rows run bottom-up and PNG rows top-down.
		byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, w, h, true);
		Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		// The buffer holds w * h * 4 bytes, the RGBA8888 layout of the pixmap.
		BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
		PixmapIO.writePNG(Gdx.files.absolute(Const.SCREENSHOT_PATH), pixmap);
		pixmap.dispose();
	}
}
