/*
 * Builds the main menu as three stacked scene2d tables: a background, a layer of images and icon
 * buttons placed at fixed coordinates, and a right-aligned column of text buttons. show() reads
 * the launch count from preferences and then calls rebuildStage(). rebuildStage() takes the shared
 * skins from Assets before any builder runs, because every builder reads skinPiD and skinLibgdx.
 * The text buttons switch the game to the modes, options or intro screen using the inherited
 * transition. Most listeners also send an analytics event through the ActionResolver, and the icon
 * buttons ask it to open an outside link.
 */
package com.dratemex.pid.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dratemex.pid.controls.MyLabel;
import com.dratemex.pid.controls.MyTextButton;
import com.dratemex.pid.pidgame.ActionResolver;
import com.dratemex.pid.pidgame.Assets;
import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.GamePreferences;

import java.util.Arrays;

public class MenuScreen extends AbstractGameScreen {
    public static final String TAG = MenuScreen.class.getName();
    private Button btnPlay;
    private Button btnAddons;
    private Button btnOptions;
    private Button btnFullVersion;
    private Button btnAbout;
    private Skin skinPiD, skinLibgdx;

    /**
     * Held here so the anonymous listeners can hand it to each screen they create.
     */
    ActionResolver actionResolver;

    GamePreferences prefs = GamePreferences.instance;

    public MenuScreen(DirectedGame game, ActionResolver actionResolver) {
        super(game, actionResolver);

        this.actionResolver = actionResolver;
    }

    /**
     * Builds one button per row, aligned to the top right. Each row has a bottom pad of -10, so
     * consecutive buttons sit 10 units closer than their natural spacing.
     */
    private Table buildControlsLayer() {
        Table table = new Table();
        table.right().top().pad(Const.WIDTH * 0f);

        table.row().padBottom(-10);
        btnPlay = new MyTextButton(lang.getStr("Play"), skinPiD, "button");
        table.add(btnPlay);

        btnPlay.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent c, Actor a) {
                game.setScreen(new ModesScreen(game, actionResolver),
                        transition);
            }
        });

        table.row().padBottom(-10);
        btnOptions = new MyTextButton(lang.getStr("Settings"), skinPiD, "button");
        table.add(btnOptions);
        btnOptions.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent c, Actor a) {
                actionResolver.sendAnalytics(TAG, "options");
                game.setScreen(new OptionsScreen(game, actionResolver),
                        transition);
            }
        });

        table.row().padBottom(-10);
        btnAddons = new MyTextButton(lang.getStr("Addons"), skinPiD, "button");
        // The addons button goes into the table only when Const.addonsAvailable is set. Otherwise
        // its row stays empty and the button is never shown.
        if (Const.addonsAvailable) {
            table.add(btnAddons);
        }

        btnAddons.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent c, Actor a) {
                actionResolver.sendAnalytics(TAG, "try to go to Addons");
                openStoreScreen(MenuScreen.this);
            }
        });

        table.row().padBottom(-10);
        table.row().padBottom(-10);
        btnAbout = new MyTextButton(lang.getStr("How to play"), skinPiD, "button");
        table.add(btnAbout);
        btnAbout.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent c, Actor a) {
                actionResolver.sendAnalytics(TAG, "go to about");
                game.setScreen(new IntroScreen(game, actionResolver, 0, false),
                        transition);
            }
        });

        table.row().padBottom(-10);
        // In debug mode the table draws its cell outlines.
        if (debugEnabled)
            table.debug();
        return table;
    }

    /**
     * Every actor here is added with addActor and placed by setPosition rather than in table
     * cells. Positions are therefore absolute within the layer, and the table's layout does not
     * move them.
     */
    private Table buildMiscLayer() {
        Table table = new Table();

        final Label logo = new MyLabel(lang.getStr("Logo"), skinLibgdx, "default-font",
                Color.WHITE);
        logo.setFontScale(1f);
        final float lw = logo.getWidth();
        logo.setAlignment(Align.center, Align.center);
        table.addActor(logo);
        // Centres the logo on x = 210 by subtracting half its measured width. A label 100 wide
        // starts at x = 160.
        logo.setPosition(210f - lw * 0.5f, 225);

        // The drawable is looked up in skinPiD by the current language code, so each language
        // needs a matching skin entry.
        final Image btnChangeLang = new Image(skinPiD, Const.LANG);
        btnChangeLang.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new LanguagesScreen(game, actionResolver),
                        transition);
            }
        });
        table.addActor(btnChangeLang);
        btnChangeLang.setWidth(100);
        btnChangeLang.setHeight(100);
        btnChangeLang.setPosition(380, 220);
        buildSmiles(table);

        String publicLink, iconName;
        // Languages listed in Const.someSNG get the vklogo icon and one link. Every other language
        // gets the facebook icon and a different link.
        if (Arrays.asList(Const.someSNG).contains(Const.LANG)) {
            iconName = "vklogo";
            publicLink = "www.androeed.ru";
        } else {
            iconName = "facebook";
            publicLink = "https://www.facebook.com/example.page";
        }
        // The icon chosen above is used as the button's style name in skinPiD.
        Button btnPublic = new Button(skinPiD, iconName);
        table.addActor(btnPublic);

        btnPublic.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent c, Actor a) {
                actionResolver.sendAnalytics(TAG, "go to public");
                actionResolver.openUri(publicLink);
            }
        });
        btnPublic.setSize(90, 90);
        btnPublic.setPosition(190f, 100f);

        // This local hides the btnPlay field, which is set only in buildControlsLayer; clicking it
        // opens a store page through the ActionResolver.
        Button btnPlay = new Button(skinPiD, "play");
        table.addActor(btnPlay);
        btnPlay.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent c, Actor a) {
                actionResolver.sendAnalytics(TAG, "go to play");
                actionResolver.openUri("https://play.google.com/store/apps/details?id=com.dratemex.pidfull");
            }
        });
        btnPlay.setSize(90, 90);
        btnPlay.setPosition(270f, 100f);

        return table;
    }

    /**
     * Adds four smiley buttons, styles sm1 to sm4, at the four coordinate pairs in poss. Each
     * button is wrapped in its own table and scaled to 0.4. A click only sends an analytics event.
     */
    private void buildSmiles(Table table) {
        int[][] poss = {{40, 120}, {380, 110}, {40, 340}, {380, 330}};

        Button btnSmiles[] = new Button[4];
        float MINSM = 0.4f;
        float scale;
        for (int i = 0; i < 4; i++) {
            btnSmiles[i] = new Button(skinPiD, "sm" + (i + 1));
            Table ts = new Table();
            // A Table applies its scale to its children only when transform is enabled; without
            // it, setScale would not shrink the button.
            ts.setTransform(true);
            ts.addActor(btnSmiles[i]);
            if (i % 2 == 0)
                scale = MINSM;
            else
                scale = MINSM;
            ts.setScale(scale);
            btnSmiles[i].addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    actionResolver.sendAnalytics(TAG, "click smiles");

                }
            });
            // Centres the button's origin, so transforms applied to the button itself pivot around
            // its middle.
            btnSmiles[i].setOrigin(btnSmiles[i].getWidth() / 2, btnSmiles[i].getHeight() / 2);
            ts.setPosition(poss[i][0], poss[i][1]);
            table.addActor(ts);
        }

    }


    @Override
    public void dispose() {
        super.dispose();
        // Clears the global input processor after the base dispose, so Gdx.input no longer routes
        // events to this screen.
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public Screen getPrevScreen() {
        return null;
    }

    @Override
    protected void rebuildStage() {
        skinPiD = Assets.skinPiD;
        skinLibgdx = Assets.skinLibgdx;
        // build all layers
        Table layerBackground = buildBackgroundLayer();
        Table layerMisc = buildMiscLayer();
        Table layerControls = buildControlsLayer();

        stage.clear();
        Stack stack = new Stack();
        stage.addActor(stack);
        stack.setSize(Const.WIDTH, Const.HEIGHT);
        stack.add(layerBackground);
        stack.add(layerMisc);
        stack.add(layerControls);

    }

    @Override
    public void show() {
        prefs.getLaunches();
        rebuildStage();
    }

}
