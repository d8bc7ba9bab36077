/*
 * A scene2d TextButton whose label can also wrap at the button's width and take a font scale;
 * every constructor hands its text, skin and optional style name straight to TextButton.
 */
package com.dratemex.pid.controls;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class MyTextButton extends TextButton {
    public static final String TAG = MyTextButton.class.getName();

    public MyTextButton(String text, Skin skin) {
        super(text, skin);
    }

    public MyTextButton(String text, Skin skin, String styleName) {
        super(text, skin, styleName);
    }

    /**
     * With wrap the text breaks into lines at the button's width.
     */
    public MyTextButton(String text, Skin skin, String styleName, boolean wrap) {
        super(text, skin, styleName);
        getLabel().setWrap(wrap);
    }

    /**
     * Scales only the label's text, through the label the button already holds.
     */
    public void setFontScale(float scale) {
        getLabel().setFontScale(scale);
    }
}
