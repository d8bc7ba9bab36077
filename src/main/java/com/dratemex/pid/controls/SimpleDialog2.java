/*
 * Builds a hidden, untitled window holding a wrapped, centred message and two buttons. Each
 * instance keeps these in public fields, so callers can attach listeners to btn1 and btn2. getWnd
 * must run before show or hide.
 */
package com.dratemex.pid.controls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;
import com.dratemex.pid.util.Const;

public class SimpleDialog2 {
    public static final String TAG = SimpleDialog2.class.getName();

    public Window wnd;
    public Label label;
    public MyTextButton btn1, btn2;

    public Window getWnd(String m, Skin skin, String button1, String button2, boolean showTwo) {
        wnd = new Window("", skin);
        wnd.setColor(1, 1, 1, 1);//alpha
        wnd.setVisible(false);


        label = new MyLabel(m, skin, "default-font", Color.WHITE);
        label.setWrap(true);
        // The label and window both take two thirds of Const.WIDTH, e.g. 480 gives 320.
        label.setAlignment(Align.center);
        label.setWidth(Const.WIDTH / 1.5f);

        //add two options
        btn1 = new MyTextButton(button1, skin);
        btn2 = new MyTextButton(button2, skin);
        wnd.setWidth(Const.WIDTH / 1.5f);
        wnd.add(label).width(Const.WIDTH / 1.5f).colspan(2).row();
        // With showTwo, btn1 ends its row, so btn2 sits on the next row; otherwise both share one
        // row.
        if(showTwo){
            wnd.add(btn1).pad(20).row();
        }else{
            wnd.add(btn1).pad(20);
        }
        wnd.add(btn2).pad(20).left();
        return wnd;
    }

    public void hide() {
        wnd.setVisible(false);
    }

    public void show() {
        wnd.setVisible(true);

        wnd.pad(20);
        // Packs after padding so the size includes the 20-unit border before the window is
        // centred.
        wnd.pack();
        wnd.setPosition((Const.WIDTH - wnd.getWidth()) / 2, (Const.HEIGHT - wnd.getHeight()) / 2);
    }
}
