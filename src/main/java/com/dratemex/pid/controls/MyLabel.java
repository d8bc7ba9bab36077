/*
 * Label whose other two constructors both funnel into the LabelStyle one, with either a named skin
 * font and colour or the skin's default style. shaderActive is set true on construction, and draw
 * takes the normal Label drawing path.
 */
package com.dratemex.pid.controls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class MyLabel extends Label {
    public static final String TAG = MyLabel.class.getName();
    boolean shaderActive=false;

    public MyLabel(CharSequence text, LabelStyle labelStyle) {
        super(text, labelStyle);
        shaderActive=true;
    }

    public MyLabel(CharSequence m, Skin skin, String fontName, Color color) {
        // Builds a new style from the named skin font, so the skin's stored styles are not
        // changed.
        this(m, new LabelStyle(skin.getFont(fontName), color));
    }

    public MyLabel(CharSequence m, Skin skin) {
        // Uses the LabelStyle the skin holds under the name "default".
        this(m, skin.get(LabelStyle.class));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(shaderActive) {
            super.draw(batch, parentAlpha);
        }else{
            super.draw(batch, parentAlpha);
        }
    }
}
