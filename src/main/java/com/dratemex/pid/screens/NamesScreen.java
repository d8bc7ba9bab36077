/*
 * Manages the player list for the next game. The boy and girl buttons open a platform prompt
 * through the ActionResolver. The prompt calls back into getFromPrompt(), which checks the name,
 * appends it to GameState.players and raises Tools.needToRebuild; render() then rebuilds the
 * layers after its next draw. Delete buttons remove a player and rebuild at once. Play either
 * fills in four default players or checks the minimum count for the chosen mode before switching
 * to GameScreen, and hide() saves the names.
 */
package com.dratemex.pid.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dratemex.pid.controls.Alert;
import com.dratemex.pid.controls.MyLabel;
import com.dratemex.pid.controls.MyTextButton;
import com.dratemex.pid.pidgame.ActionResolver;
import com.dratemex.pid.pidgame.Assets;
import com.dratemex.pid.pidgame.GameState;
import com.dratemex.pid.pidgame.Player;
import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.GamePreferences;
import com.dratemex.pid.util.Tools;
import com.dratemex.pid.util.Utils;

public class NamesScreen extends AbstractGameScreen {
    public static final String TAG = NamesScreen.class.getName();
    private Skin skinPiD, skinLibgdx;

    GameState state = GameState.instance;
    ActionResolver actionResolver;

    public NamesScreen(DirectedGame game, ActionResolver actionResolver) {
        super(game, actionResolver);

        this.actionResolver = actionResolver;
        hint = lang.getStr("Enter name");
        GamePreferences.instance.loadNames();
        if (prefs.isDefaultPlayers())
            state.players.clear();
    }

    private Table buildControlsLayer() {
        Table table = new Table().left().top().pad(5);
        table.add(new MyLabel(lang.getStr("Add"), skinLibgdx)).pad(10);
        final Button addBoyBtn = new MyTextButton(lang.getStr("Boy"), skinLibgdx, "default");
        addBoyBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent c, Actor a) {
                // currSex records which button opened the prompt, because getFromPrompt() receives
                // no argument; true means boy.
                currSex = true;
                actionResolver.showPrompt(NamesScreen.this, lang,
                        lang.getStr("Name"), lang.getStr("Input name"));
            }
        });
        table.add(addBoyBtn).pad(10);

        final Button addGirlBtn = new MyTextButton(lang.getStr("Girl"), skinLibgdx, "default");
        addGirlBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent c, Actor a) {
                currSex = false;
                actionResolver.showPrompt(NamesScreen.this, lang,
                        lang.getStr("Name"), lang.getStr("Input name"));
            }
        });
        table.add(addGirlBtn).pad(10);

        btnPlay = new MyTextButton(lang.getStr("Play"), skinPiD, "button");
        btnPlay.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent c, Actor a) {
                clickPlayButton();
            }
        });
        table.add(btnPlay);
        table.row().colspan(4);

        // The header shows the Empty text when there are no players and the List text otherwise.
        String headerText = lang.getStr(state.players.size() == 0 ? "Empty" : "List");
        table.add(new MyLabel(headerText, skinLibgdx)).pad(10).colspan(4).row();

        // The player table sits in a scroll pane, so lists longer than the screen can still be
        // reached.
        table.add(new ScrollPane(buildPlayersLayer(), skinLibgdx)).colspan(4);

        if (debugEnabled)
            table.debug();
        return table;
    }

    MyTextButton btnPlay;

    /**
     * Lays out players three per row, each as a name label followed by a trash button, so a full
     * row holds six cells. Seven players give rows of 3, 3 and 1.
     */
    private Table buildPlayersLayer() {
        Table table = new Table().left();

        int i = 0;
        for (final Player player : state.players) {

            MyLabel playerName = new MyLabel(player.getName(), skinLibgdx);
            final Button btnDelete = new Button(skinPiD, "trash");
            btnDelete.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent c, Actor a) {
                    // Removing a player marks the list as user-edited, so the constructor will not
                    // clear it next time. The layers are then rebuilt so the row disappears.
                    state.players.remove(player);
                    prefs.setDefaultPlayers(false);
                    rebuildLayers();
                }
            });

            table.add(playerName).right().pad(2);
            table.add(btnDelete).pad(2);

            if (++i % 3 == 0)
                table.row();
        }

        if (debugEnabled)
            table.debug();
        return table;
    }

    /**
     * An empty list is filled with two boys and two girls, named with the localised word plus 1 or
     * 2, flagged as defaults, and play starts at once. Otherwise KG mode needs at least 4 players
     * and the other modes at least 2. For example, 3 players in KG mode show the Need more players
     * alert.
     */
    private void clickPlayButton() {
        if (state.players.size() == 0) {
            state.players.add(new Player(lang.getStr("Boy") + " 1", Utils.Sex.M));
            state.players.add(new Player(lang.getStr("Girl") + " 1", Utils.Sex.F));
            state.players.add(new Player(lang.getStr("Boy") + " 2", Utils.Sex.M));
            state.players.add(new Player(lang.getStr("Girl") + " 2", Utils.Sex.F));
            prefs.setDefaultPlayers(true);
            game.setScreen(new GameScreen(game, actionResolver), transition);
        } else {
            int minPlayers = 2;
            if (state.type == Utils.GameType.KG)
                minPlayers = 4;
            if (state.players.size() < minPlayers) {
                Alert.show(lang.getStr("Need more players!"));
            } else
                game.setScreen(new GameScreen(game, actionResolver), transition);
        }
    }

    public boolean currSex;

    private void onAddClick(boolean sex) {
        // The prompt result arrives through the static Tools.promptText; null or empty input adds
        // nobody.
        if (Tools.promptText == null || Tools.promptText.equals(""))
            return;

        // Names over 15 characters are cut to 15, e.g. 20 characters become 15.
        if (Tools.promptText.length() > 15)
            Tools.promptText = Tools.promptText.substring(0, 15);
        // The list is capped at 40 players: with 40 already present, the new name is dropped and
        // an alert is shown.
        if (state.players.size() >= 40) {
            Alert.show(lang.getStr("Too many players!"));

        } else {
            // Lower-cases the name and capitalises its first character, so "aNNA" becomes "Anna".
            // The empty check above keeps charAt(0) in range.
            StringBuilder n = new StringBuilder(Tools.promptText.toLowerCase());
            n.setCharAt(0, Character.toUpperCase(n.charAt(0)));
            state.players.add(new Player(n.toString(), sex ? Utils.Sex.M : Utils.Sex.F));
            prefs.setDefaultPlayers(false);

            // The list is not rebuilt here; render() rebuilds it when it sees this flag.
            Tools.needToRebuild = true;
        }

    }

    /**
     * Rebuilds the whole stage from the current player state. The alert window and return button
     * are added after the stack, so they draw above it.
     */
    private void rebuildLayers() {
        Table layerBackground = buildBackgroundLayer();
        Table layerControls = buildControlsLayer();

        stage.clear();
        Stack stack = new Stack();
        stage.addActor(stack);
        stack.setSize(Const.WIDTH, Const.HEIGHT);
        stack.add(layerBackground);
        stack.add(layerControls);
        stage.addActor(Alert.getWnd("", skinLibgdx));
        stage.addActor(returnBut);
    }

    /**
     * Creates a name field preset to the hint text and limited to 12 characters. A change or a
     * click clears the text and shows the on-screen keyboard.
     */
    private void setTextField(Table table) {
        textFldName = new TextField(hint, skinLibgdx, "black");
        textFldName.setText(hint);
        textFldName.setMaxLength(12);
        textFldName.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent e, Actor a) {
                Gdx.input.setOnscreenKeyboardVisible(true);
                textFldName.setText("");
            }
        });

        textFldName.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x,
                                float y) {
                Gdx.input.setOnscreenKeyboardVisible(true);
                textFldName.setText("");
            }
        });
        table.add(textFldName).width(300).height(40);
    }

    private TextField textFldName;
    String hint;

    @Override
    public void dispose() {
        super.dispose();
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void getFromPrompt() {
        onAddClick(currSex);
    }

    @Override
    public Screen getPrevScreen() {
        return new ModesScreen(game, actionResolver);
    }

    @Override
    public void hide() {
        // The screen disposes itself as soon as it is hidden, then saves the current player names
        // through preferences.
        dispose();
        GamePreferences.instance.saveNames();
    }

    @Override
    protected void rebuildStage() {
        skinPiD = Assets.skinPiD;
        skinLibgdx = Assets.skinLibgdx;
        rebuildLayers();
    }

    @Override
    public void render(float deltaTime) {
        // Clears the frame to opaque black before the stage draws.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (debugEnabled) {
            // In debug mode the stage is rebuilt every DEBUG_REBUILD_INTERVAL seconds, counted
            // down by deltaTime.
            debugRebuildStage -= deltaTime;
            if (debugRebuildStage <= 0) {
                debugRebuildStage = DEBUG_REBUILD_INTERVAL;
                rebuildStage();
            }
        }

        stage.act(deltaTime);
        stage.draw();

        // a player was added from the prompt; rebuild the list
        if (Tools.needToRebuild) {

            rebuildLayers();
            // Resetting the flag after the rebuild means one added name causes one rebuild, not a
            // rebuild every frame.
            Tools.needToRebuild = false;
        }
    }

}
