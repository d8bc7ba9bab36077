/*
 * Keeps one shared message window, with a label and an OK button, in static fields, so getWnd must
 * run before show or hide. getWnd builds the window hidden and wires OK to hide it again; show
 * replaces the label text, then pads, packs and centres the window on the Const.WIDTH by
 * Const.HEIGHT area.
 */
package com.dratemex.pid.controls;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dratemex.pid.util.Const;

public class Alert {
    public static final String TAG = Alert.class.getName();
    public static Window wnd;
    public static Label label;
    static int lines = 1;

    /**
     * Only the first space becomes a line break, so "Disk is full" turns into "Disk" over "is
     * full".
     */
    private static String addNewLineSymbol(String m) {
        return m.replaceFirst(" ", "\n");
    }

    public static Window getWnd(String m, Skin skin) {
        wnd = new Window(m, skin);
        wnd.setColor(1,1,1,1);//alpha
        wnd.setVisible(false);
        label = new MyLabel(m, skin);
        wnd.add(label).row();
        MyTextButton b = new MyTextButton("OK", skin);
        wnd.add(b);

        //calculate number of lines
        if(wnd.getWidth()>Const.WIDTH) {
            lines = (int) (wnd.getWidth() / Const.WIDTH)+1;
            label.setText(addNewLineSymbol(m));
        }
        b.addListener(new ChangeListener() {
                          @Override
                          public void changed(ChangeEvent event, Actor actor) {
                              wnd.setVisible(false);
                          }
                      }
        );

        return wnd;
    }

    public static void hide() {
        wnd.setVisible(false);
    }

    public static void show(String m) {
        wnd.setVisible(true);
		label.setText(m);
        wnd.pad(20);
        wnd.pack();
        // Halves the leftover space on each axis, e.g. a width of 480 and a 300-wide window give x
        // = 90.
        wnd.setPosition((Const.WIDTH-wnd.getWidth())/2,(Const.HEIGHT-wnd.getHeight())/2);
    }
}
