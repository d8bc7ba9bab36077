/*
 * Asks the player for an age band, records it and then opens the menu. Each of the three age
 * buttons stores a limit of 0, 1 or 2 in GamePreferences. The two younger bands first clear part
 * of the saved level flags through removeOlderThan. start then reports the choice to analytics and
 * switches screens. rebuildStage places a background layer and a top-aligned control table in a
 * stack the size of Const.WIDTH by Const.HEIGHT.
 */
package com.dratemex.pid.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.dratemex.pid.controls.MyLabel;
import com.dratemex.pid.controls.MyTextButton;
import com.dratemex.pid.pidgame.ActionResolver;
import com.dratemex.pid.pidgame.Assets;
import com.dratemex.pid.pidgame.GameState;
import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.GamePreferences;
import com.dratemex.pid.util.Tools;

public class AgeScreen extends AbstractGameScreen {
    public static final String TAG = AgeScreen.class.getName();

    GameState state = GameState.instance;
    GamePreferences prefs = GamePreferences.instance;

    Skin skinLibgdx;

    public AgeScreen(DirectedGame game, ActionResolver actionResolver) {
        super(game, actionResolver);
    }


    private Table buildControlsLayer () {
        Table table = new Table();

        // Each entry spans two columns and ends its row, so the heading and the three age buttons
        // stack in one centred column.
        table.add(new MyLabel(lang.getStr("How old"), skinLibgdx, "default-font", Color.WHITE)).colspan(2).row();

        MyTextButton ageUnder14Button = new MyTextButton("0 - 13", skinPiD, "button");
        ageUnder14Button.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                // Clears flags from index 2 up, so only the first two saved levels keep their
                // stored state.
                removeOlderThan(2);
                prefs.setAgeLimit(0);
                start(0);
            }
        });

        MyTextButton ageTeenButton = new MyTextButton("14 - 17", skinPiD, "button");
        ageTeenButton.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                // For the 14 - 17 band only index 3 and above are cleared; indices 0 to 2 keep
                // their stored values.
                removeOlderThan(3);
                prefs.setAgeLimit(1);
                start(1);
            }
        });

        MyTextButton ageAdultButton = new MyTextButton("> 18", skinPiD, "button");
        ageAdultButton.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                // No flags are cleared here, so any flag that an earlier, younger choice set to
                // false stays false.
                prefs.setAgeLimit(2);
                start(2);
            }
        });

        table.add(ageUnder14Button).colspan(2).row();
        table.add(ageTeenButton).colspan(2).row();
        table.add(ageAdultButton).colspan(2).row();

        Label agreeLabel = new MyLabel(lang.getStr("You agree"), skinLibgdx);
        agreeLabel.setWrap(true);
        agreeLabel.setAlignment(Align.center);
        MyTextButton termsButton = new MyTextButton(lang.getStr("Terms"), skinLibgdx, "default");
        termsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Opens the offer through the action resolver; no age is stored and this screen
                // stays open.
                Tools.openOffer(actionResolver);
            }
        });

        table.add(agreeLabel).width(Const.WIDTH).row();
        table.add(termsButton);

        return table;
    }

    /**
     * Loads the stored flags first so entries below age keep their saved values. It then clears
     * indices age to 4, the last level. An age of 5 or more clears nothing.
     */
    private void removeOlderThan(int age){
        prefs.loadLevels();
        for (int i=age;i<prefs.levels.length; i++){
            prefs.levels[i] = false;
        }
        prefs.saveLevels();
    }

    private void start(int age){
        // The analytics label carries the age limit index, not an age, e.g. "AGE: 1" for the 14 -
        // 17 button.
        actionResolver.sendAnalytics(TAG,"AGE: "+age);
        game.setScreen(new MenuScreen(game, actionResolver), transition);
    }

    @Override
    protected void rebuildStage () {
        // The skins must be assigned before buildControlsLayer runs, because the labels and
        // buttons it creates read them.
        skinPiD = Assets.skinPiD;
        skinLibgdx = Assets.skinLibgdx;

        // build all layers
        Table backgroundLayer = buildBackgroundLayer();
        // top() pins the controls to the top of the stack cell instead of centring them
        // vertically.
        Table controlsLayer = buildControlsLayer().top();

        // assemble stage
        stage.clear();
        // A Stack draws its children in the order added, so the background added first lies under
        // the controls.
        Stack stack = new Stack();
        stage.addActor(stack);
        stack.setSize(Const.WIDTH, Const.HEIGHT);
        stack.add(backgroundLayer);
        stack.add(controlsLayer);
    }
}
