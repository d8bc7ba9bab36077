/*
 * Shows the game-mode chooser: a heading, three image buttons for the series, random and king
 * modes, and a caption under each. A mode click stores its Utils.GameType in the shared GameState
 * singleton and opens the names screen. That screen reads the type when checking the player count.
 * rebuildStage() fetches the skins, stacks the background and control tables, and puts the
 * inherited return button on top. The back action builds a new MenuScreen.
 */
package com.dratemex.pid.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dratemex.pid.controls.MyLabel;
import com.dratemex.pid.controls.MySelectBox;
import com.dratemex.pid.pidgame.ActionResolver;
import com.dratemex.pid.pidgame.Assets;
import com.dratemex.pid.pidgame.GameState;
import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.GamePreferences;
import com.dratemex.pid.util.Utils;

public class ModesScreen extends AbstractGameScreen {
    public static final String TAG = ModesScreen.class.getName();
    private Skin skinPiD, skinLibgdx;

    ActionResolver actionResolver;

    GameState state = GameState.instance;
    GamePreferences prefs = GamePreferences.instance;

    public ModesScreen(DirectedGame game, ActionResolver actionResolver) {
        super(game, actionResolver);

        this.actionResolver = actionResolver;
    }

    private Table buildControlsLayer() {
        Table table = new Table();
        table.top();

        // colspan(3) lets the heading span all three mode columns.
        table.add(new MyLabel(lang.getStr("Choose mode"), skinLibgdx)).pad(10f).colspan(3);
        table.row();

        btnModeConseq = new Button(skinPiD, "but2");
        table.add(btnModeConseq).pad(5);
        btnModeConseq.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent c, Actor a) {
                // Each mode button passes its own GameType to startGame; here the series style
                // but2 maps to S.
                startGame(Utils.GameType.S);
            }
        });

        btnModeRandom = new Button(skinPiD, "but3");
        table.add(btnModeRandom).pad(5);
        btnModeRandom.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent c, Actor a) {
                startGame(Utils.GameType.R);
            }
        });

        btnModeKG = new Button(skinPiD, "but1");
        table.add(btnModeKG).pad(5);
        btnModeKG.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent c, Actor a) {
                startGame(Utils.GameType.KG);
            }
        });


        table.row();

        // The captions are added in the same order as the buttons, so each lands in the column
        // under its button.
        table.add(new MyLabel(lang.getStr("In series"), skinLibgdx));
        table.add(new MyLabel(lang.getStr("Randomly"), skinLibgdx));
        table.add(new MyLabel(lang.getStr("King say"), skinLibgdx)).row();

        MyLabel choiceLbl = new MyLabel("Выбор из:", skinLibgdx);
        // The select box index is read from and written to the stored preference. Index 0 shows
        // "-", 1 shows "2" and 2 shows "3", and each change is saved at once.
        selectBoxNumber = new MySelectBox(new String[]{"-", "2", "3"},
                skinLibgdx, "white-black");
        selectBoxNumber.setSelectedIndex(prefs.getChoiceBetween());
        selectBoxNumber.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                prefs.saveChoiceBetween(selectBoxNumber.getSelectedIndex());
            }
        });


        if (debugEnabled)
            table.debug();
        return table;
    }

    private Button btnModeRandom, btnModeConseq, btnModeKG;

    private SelectBox selectBoxNumber;

    /**
     * The type is written to the shared state before the next screen is created, so NamesScreen's
     * minimum-player check sees the new mode.
     */
    private void startGame(Utils.GameType type) {
        state.type = type;
        game.setScreen(new NamesScreen(game, actionResolver), transition);
    }


    @Override
    public void dispose() {
        super.dispose();
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public Screen getPrevScreen() {
        // Going back always creates a fresh menu screen rather than reusing an earlier instance.
        return new MenuScreen(game, actionResolver);
    }

    @Override
    protected void rebuildStage() {
        skinPiD = Assets.skinPiD;
        skinLibgdx = Assets.skinLibgdx;
        // build all layers
        Table layerBackground = buildBackgroundLayer();
        Table layerControls = buildControlsLayer();

        stage.clear();
        Stack stack = new Stack();
        stage.addActor(stack);
        stack.setSize(Const.WIDTH, Const.HEIGHT);
        stack.add(layerBackground);
        stack.add(layerControls);
        // The return button is added to the stage after the stack, so it draws above both layers.
        stage.addActor(returnBut);
    }


}
