/*
 * Offers a grid of flags, one per entry in Const.supportedLocales, and switches the game language
 * when a flag is tapped. A tap copies the database for that locale, sets Const.LANG, runs
 * Tools.initBobbersIfRequire, resets GameState and opens MenuScreen. rebuildStage stacks the flag
 * grid over the background and then adds returnBut on top.
 */
package com.dratemex.pid.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dratemex.pid.controls.MyLabel;
import com.dratemex.pid.pidgame.ActionResolver;
import com.dratemex.pid.pidgame.Assets;
import com.dratemex.pid.pidgame.GameState;
import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.Tools;

public class LanguagesScreen extends AbstractGameScreen {
    public static final String TAG = LanguagesScreen.class.getName();

    private Skin skinPiD;
    private Skin skinLibgdx;
    private ActionResolver actionResolver;

    public LanguagesScreen(DirectedGame game, ActionResolver actionResolver) {
        super(game, actionResolver);
        this.actionResolver = actionResolver;
        // The analytics event is sent once for each construction, before any stage is built.
        this.actionResolver.sendAnalytics(TAG, "languages");
    }

    private Table buildControlsLayer()
    {
        Table table = new Table();

        // Side of each square flag cell; five cells plus their 20 units of side padding add up to
        // Const.WIDTH minus 100.
        float size = Const.WIDTH/5-40;
        for(int i = 0; i<Const.supportedLocales.length; i++ ){
            Table wholeTable = new Table();

            // Held in a final local so the listener created in this pass keeps this particular
            // locale.
            final String locale = Const.supportedLocales[i];
            Image flag =  new Image(skinPiD,locale);
            flag.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    actionResolver.copyDBByLocale(locale);
                    Const.LANG = locale;
                    Tools.initBobbersIfRequire();

                    GameState.instance.resetAll();
                    game.setScreen(new MenuScreen(game, actionResolver), transition);
                }
            });

            wholeTable.add(flag).width(size).height(size)
                    .padRight(10).padLeft(10).row();

            // Names are read from supportedLocalesNames at the same index, so that array must be
            // at least as long as supportedLocales.
            Label langName = new MyLabel(Const.supportedLocalesNames[i], skinLibgdx);
            langName.setFontScale(0.6f);
            // The negative top padding pulls the name up under its flag.
            wholeTable.add(langName).padTop(-30);

            // A new row starts before indices 0, 5, 10 and so on, which gives five flags per row;
            // e.g. index 7 is the third flag of the second row.
            if(i % 5 == 0){
                table.row();
            }

            table.add(wholeTable);
        }

        return table;
    }

    @Override
    protected void rebuildStage() {
        skinPiD = Assets.skinPiD;
        skinLibgdx = Assets.skinLibgdx;

        // build all layers
        Table backgroundLayer = buildBackgroundLayer();
        Table controlsLayer = buildControlsLayer();

        // assemble stage
        stage.clear();
        Stack stack = new Stack();
        stage.addActor(stack);
        stack.setSize(Const.WIDTH, Const.HEIGHT);
        stack.add(backgroundLayer);
        stack.add(controlsLayer);
        // Added after the stack, so the return button is drawn above both layers and is hit-tested
        // before them.
        stage.addActor(returnBut);
    }
}
