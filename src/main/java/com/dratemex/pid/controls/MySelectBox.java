/*
 * SelectBox built from a named skin style and filled with the given strings as its items.
 * shaderActive is set true after construction, and draw passes straight to the standard SelectBox
 * drawing.
 */
package com.dratemex.pid.controls;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class MySelectBox extends SelectBox {
    public static final String TAG = MySelectBox.class.getName();
    boolean shaderActive=false;

    public MySelectBox(String[] m, Skin skin, String styleName) {
        super(skin, styleName);
        this.setItems(m);

        shaderActive=true;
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
