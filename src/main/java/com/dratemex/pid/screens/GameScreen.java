/*
 * Runs the main truth-or-dare play screen. The constructor reads saved players, game type and age
 * levels into the shared GamePreferences and GameState singletons, and rebuildStage stacks scene2d
 * layers for the background, task text, share buttons, choice controls and age-level toggles. In
 * Game mode the truth and dare buttons ask ToDGame for a random task of that kind. animateNext and
 * okButtonHandler then slide the choice buttons and the OK row in opposite directions through
 * showButtons. The GameCycleType field lets the same two buttons serve video-ad offers, and the
 * screen observes rewarded-video callbacks through update to unlock tasks and to show or hide the
 * video offer.
 */
package com.dratemex.pid.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.dratemex.pid.controls.Alert;
import com.dratemex.pid.controls.MyLabel;
import com.dratemex.pid.controls.MyTextButton;
import com.dratemex.pid.controls.SimpleDialog2;
import com.dratemex.pid.pidgame.ActionResolver;
import com.dratemex.pid.pidgame.Assets;
import com.dratemex.pid.pidgame.DBHelper;
import com.dratemex.pid.pidgame.DBUnlocker;
import com.dratemex.pid.pidgame.GameState;
import com.dratemex.pid.pidgame.ScreenshotFactory;
import com.dratemex.pid.pidgame.ToDGame;
import com.dratemex.pid.util.Ads;
import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.GamePreferences;
import com.dratemex.pid.util.Utils;

import java.util.Observable;
import java.util.Observer;
import java.util.Random;

public class GameScreen extends AbstractGameScreen implements Observer {

    private static final String TAG = GameScreen.class.getName();
    ButtonGroup buttonGroup;
    MyTextButton buttonShowVideo;
    /**
     * Kind of the last task drawn in Game mode (D for dare, P for truth). Refresh and remove reuse
     * it so the replacement is of the same kind; it is null until a choice button is first
     * pressed.
     */
    ToDGame.ActionType currActionType;

    ScrollPane scroller;
    /**
     * Row holding thumb-down, OK and refresh. setButtonOK fills it and showButtons moves it as a
     * single unit.
     */
    Table tableOK = new Table();
    private Skin skinLibgdx;
    private Skin skinPiD;
    private MyTextButton btnTrue;
    private MyTextButton[] levelButtons = new MyTextButton[5];
    private MyTextButton btnDare;
    private MyTextButton btnOK;
    /**
     * True while the truth and dare buttons are on screen. animateNext checks it so a second call
     * can't slide them off twice, and okButtonHandler sets it back.
     */
    private boolean isButtonsShow = true;
    private Label labelText;
    private Label labelPlayer;
    private Button thumbdown;
    private Button refresh;
    /**
     * Two decorative buttons on either side of the video offer, sized in setVideoAdButtons and
     * always shown or hidden together with the offer button.
     */
    private Button[] smile;
    SimpleDialog2 dialogAboutFull = new SimpleDialog2();
    SimpleDialog2 facebookOptions = new SimpleDialog2();
    SimpleDialog2 refreshDialog = new SimpleDialog2();
    SimpleDialog2 thumbdownDialog = new SimpleDialog2();
    /**
     * Stays true until the first rebuildStage ends. reload checks it so the setChecked calls made
     * while building the level toggles, which fire their change listeners, don't rewrite the saved
     * levels or the task pool.
     */
    boolean isInit = true;
    /**
     * Chooses what the truth and dare buttons do. It is changed only through setGameCycleType,
     * which also relabels them.
     */
    GameCycleType currGameCycleType = GameCycleType.Game;
    ToDGame todgame;
    ActionResolver actionResolver;
    GamePreferences prefs = GamePreferences.instance;
    GameState state = GameState.instance;
    DBUnlocker unlocker = new DBUnlocker();
    /**
     * Marks an unlock offer that came from the in-game prompt. update then writes the reward text
     * into labelText instead of a message box and clears the flag.
     */
    boolean thisIsIngameOffer = false;

    /**
     * Shared by the offer button and both smiles. It only requests the video; the reward arrives
     * later through update.
     */
    ChangeListener watchVideoAdListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            actionResolver.sendAnalytics(TAG, "VideoAds UnlockTasks (in game)");
            actionResolver.showRewardedAd();
        }
    };
    private ChangeListener dareButtonListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            dareButtonHandler();
        }
    };
    private ChangeListener okButtonListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            okButtonHandler();
        }
    };
    private ChangeListener truthButtonListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            truthButtonHandler();
        }
    };

    /**
     * Creates ToDGame bound to this screen and registers for video-ad callbacks before opening the
     * database. When the last-screen preference is 1, players and game type come from stored
     * preferences. The saved current player is used only if it is a valid index: with 3 players a
     * stored 2 is kept and a stored 3 is ignored.
     */
    public GameScreen(DirectedGame game, ActionResolver actionResolver) {
        super(game, actionResolver);

        prefs.getLaunches();
        prefs.loadLevels();
        todgame = new ToDGame(prefs, state, this);
        this.actionResolver = actionResolver;
        Ads.setupAdSettings(actionResolver, prefs);
        actionResolver.addVideoAdObserver(this);
        todgame.initDB();
        if (prefs.getLastScreen() == 1) {
            prefs.loadNames();
            prefs.loadGT();
            state.players = prefs.players;
            state.type = todgame.getType(prefs.gameType);
        }
        prefs.loadCurrPlayer();
        if (prefs.currPlayer <= state.players.size() - 1)
            todgame.nextPlayer = prefs.currPlayer;
        GameState.instance.loadState();
    }

    /**
     * Adds the alert and the four two-button dialogs. It must run after stage.clear in
     * rebuildStage, or the windows would be removed again. In each SimpleDialog2, btn1 takes the
     * first button label passed to getWnd and btn2 the second.
     */
    private void addDialogs() {
        stage.addActor(Alert.getWnd("", skinLibgdx));
        stage.addActor(facebookOptions.getWnd("", skinLibgdx, lang.getStr("Share app"), lang.getStr("Share task"), true));
        facebookOptions.btn1.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Share option 1 is the app and option 2 is the current task, matching the two
                // labels given to getWnd.
                actionResolver.shareFacebook(1);
                facebookOptions.hide();
            }
        });
        facebookOptions.btn2.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                actionResolver.shareFacebook(2);
                facebookOptions.hide();
            }
        });
        stage.addActor(dialogAboutFull.getWnd(
                lang.getStr("About full features"), skinLibgdx, lang.getStr("Not now"),
                lang.getStr("Get full version"), false));
        dialogAboutFull.btn1.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                dialogAboutFull.hide();
            }
        });
        dialogAboutFull.btn2.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Opens the full-version store page, then closes the dialog.
                actionResolver.openUri("https://play.google.com/store/apps/details?id=com.dratemex.pidfull");
                dialogAboutFull.hide();
            }
        });
        stage.addActor(thumbdownDialog.getWnd(
                lang.getStr("Remove task"), skinLibgdx, lang.getStr("Cancel"),
                lang.getStr("Yes"), false));
        thumbdownDialog.btn1.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                thumbdownDialog.hide();
            }
        });
        thumbdownDialog.btn2.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // removeTask deletes the task, draws a replacement and hides this dialog itself.
                removeTask();
            }
        });
        stage.addActor(refreshDialog.getWnd(
                lang.getStr("Change task"), skinLibgdx, lang.getStr("Cancel"),
                lang.getStr("Yes"), false));
        refreshDialog.btn1.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                refreshDialog.hide();
            }
        });
        refreshDialog.btn2.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Draws a new task of the current kind, passing true as the truth and dare
                // handlers do not.
                todgame.setRandomTask(labelText, currActionType, true);
                actionResolver.sendAnalytics(TAG,
                        "task refresh ID: " + todgame.currTaskID + " ageLimit: " + prefs.getAgeLimit());
                refreshDialog.hide();
            }
        });
    }

    /**
     * index selects the slot in smile, while i selects the skin style, so i from 0 to 3 gives sm1
     * to sm4. The button sits in its own table because a Table's scale affects drawing only when
     * transform is on; here it is drawn at 0.2 of its size at (x, y).
     */
    private void addSmile(Table table, int index, int i, float x, float y) {
        Table smileTable = new Table();
        smile[index] = new Button(skinPiD, "sm" + (i + 1));
        smileTable.setTransform(true);
        smileTable.addActor(smile[index]);
        smileTable.setScale(0.2f);
        smile[index].addListener(watchVideoAdListener);
        smileTable.setPosition(x, y);
        table.addActor(smileTable);
    }

    /* BUILDERS */
    @Override
    protected void rebuildStage() {
        // Builds every layer before clearing the stage, then stacks them. Later stack children
        // draw on top and are hit-tested first, so the level toggles sit above the controls.
        // Dialogs and returnBut are added after the stack so they stay above all layers.
        skinPiD = Assets.skinPiD;
        skinLibgdx = Assets.skinLibgdx;
        Table layerBackground = buildBackgroundLayer();
        Table layerText = buildTextLayer();
        Table layerControls = buildControlsLayer();
        setVideoAdButtons(layerControls);
        Table layerLevels = buildLevelButtonsLayer();
        Table layerShare = buildShareButtonsLayer();

        stage.clear();
        Stack stack = new Stack();
        stage.addActor(stack);
        stack.setSize(Const.WIDTH, Const.HEIGHT);
        stack.add(layerBackground);
        stack.add(layerText);
        stack.add(layerShare);
        stack.add(layerControls);
        stack.add(layerLevels);
        addDialogs();
        stage.addActor(returnBut);
        isInit = false;
    }

    private Table buildControlsLayer() {
        Table layer = new Table();
        // The buttons are placed with addActor at absolute positions rather than as cells, so this
        // padding doesn't move them and showButtons can slide them freely.
        layer.bottom().pad(120);
        setButtonTrue(layer);
        setButtonOK(layer);
        setButtonDare(layer);
        layer.row();
        if (debugEnabled) layer.debug();
        return layer;
    }

    /**
     * Builds five toggles labelled 0+ to 21+ in one ButtonGroup that allows 1 to 5 checked, so the
     * last checked toggle can't be unchecked. Each toggle takes its start state from prefs.levels
     * at the same index, and its listener passes that index and the new state to reload.
     */
    private Table buildLevelButtonsLayer() {
        Table layer = new Table();
        layer.left().top().pad(10);
        levelButtons[0] = new MyTextButton("0+", skinPiD, "lev1");
        levelButtons[1] = new MyTextButton("12+", skinPiD, "lev2");
        levelButtons[2] = new MyTextButton("16+", skinPiD, "lev3");
        levelButtons[3] = new MyTextButton("18+", skinPiD, "lev4");
        levelButtons[4] = new MyTextButton("21+", skinPiD, "lev5");
        buttonGroup = new ButtonGroup();
        buttonGroup.setMaxCheckCount(5);
        buttonGroup.setMinCheckCount(1);
        buttonGroup.uncheckAll();
        for (int i = 0; i < levelButtons.length; i++) {
            buttonGroup.add(levelButtons[i]);
            // Setting the state fires the listener. During the first build isInit keeps reload
            // from touching prefs.levels or the task pool.
            levelButtons[i].setChecked(prefs.levels[i]);
            final int ind = i;
            levelButtons[i].addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    if (ind == 4) {
                    }
                    reload(ind, levelButtons[ind].isChecked());
                }
            });
            layer.add(levelButtons[i]);
            layer.row();
        }
        levelButtons[0].setChecked(prefs.levels[0]);
        return layer;
    }

    /**
     * Network buttons are added only when the resolver reports support, in the order VK, Facebook,
     * Twitter, YouTube, Instagram. An exception while probing support is printed and stops any
     * further network buttons, but the camera button is added after the catch and always comes
     * last.
     */
    private Table buildShareButtonsLayer() {
        Table layer = new Table();
        layer.right().top().pad(10);

        Button btnCam = new Button(skinPiD, "cam");
        btnCam.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                actionResolver.openCamera();
            }
        });

        try {
            if (actionResolver.isVKsupport()) {
                Button btnVK = new Button(skinPiD, "vk");
                btnVK.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        actionResolver.sendAnalytics(TAG, "share vk");
                        actionResolver.shareVK();
                    }
                });
                layer.add(btnVK).row();
            }

            if (actionResolver.isFBsupport()) {
                Button btnFB = new Button(skinPiD, "facebook");
                btnFB.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        actionResolver.sendAnalytics(TAG, "share facebook");
                        actionResolver.showLongToast("подождите...");
                        // Saves a screenshot before the dialog that chooses sharing the app or the
                        // task.
                        ScreenshotFactory.saveScreenshot();
                        facebookOptions.show();
                    }
                });
                layer.add(btnFB).row();
            }

            if (actionResolver.isTWsupport()) {
                Button btnTW = new Button(skinPiD, "twitter");
                btnTW.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        actionResolver.sendAnalytics(TAG, "share twitter");
                        actionResolver.shareTwitter();
                    }
                });
                layer.add(btnTW).row();
            }

            if (actionResolver.isYTsupport()) {
                Button btnYT = new Button(skinPiD, "youtube");
                btnYT.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        actionResolver.sendAnalytics(TAG, "share youtube");
                        actionResolver.shareYoutube();
                    }
                });
                layer.add(btnYT).row();
            }

            if (actionResolver.isINSTsupport()) {
                Button btnIG = new Button(skinPiD, "instagram");
                btnIG.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        actionResolver.sendAnalytics(TAG, "share insta");
                        actionResolver.shareInstagram();
                    }
                });
                layer.add(btnIG).row();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        layer.add(btnCam).row();

        return layer;
    }

    /**
     * labelPlayer is a free actor, WIDTH/1.5 wide, moved to a centered x at y 350. labelText sits
     * in a ScrollPane cell WIDTH-150 wide and 340 high, so long tasks scroll. The greeting reads
     * nextPlayer, which show clamps to a valid index before calling rebuildStage.
     */
    private Table buildTextLayer() {
        Table layer = new Table();
        layer.top();
        labelPlayer = new MyLabel(state.players.get(todgame.nextPlayer).getName()
                + ", " + lang.getStr("lets start"),
                skinLibgdx, "default-font", Color.WHITE);
        layer.addActor(labelPlayer);
        labelPlayer.setWrap(true);
        labelPlayer.setAlignment(Align.center);
        labelPlayer.setWidth(Const.WIDTH / 1.5f);
        labelPlayer.addAction(Actions.moveTo((Const.WIDTH- labelPlayer.getWidth())/2, 350));
        layer.row();
        labelText = new MyLabel("", skinLibgdx, "default-font", Color.WHITE);
        labelText.setWrap(true);
        labelText.setAlignment(Align.center);
        scroller = new ScrollPane(labelText, skinLibgdx);
        scroller.setFadeScrollBars(false);
        layer.add(scroller).fill().expand().width(Const.WIDTH - 150).height(340f).top().padTop(0);
        return layer;
    }

    /**
     * In Game mode it draws a dare into labelText but starts no slide itself. In the offer modes
     * it requests the video and slides the buttons away, revealing labelText, which
     * setGameCycleType already filled with the result text. OfferHideAds also hides the ads at
     * once.
     */
    private void dareButtonHandler() {
        switch (currGameCycleType) {
            case Game:
                todgame.setRandomTask(labelText, ToDGame.ActionType.D, false);
                scroller.setFadeScrollBars(false);
                currActionType = ToDGame.ActionType.D;
                hideAllDialogs();
                break;
            case OfferHideAds:
                actionResolver.sendAnalytics(TAG, "VideoAds HideAds");
                actionResolver.showRewardedAd();
                showButtons(false);
                labelText.setVisible(true);
                labelPlayer.setVisible(false);
                actionResolver.hideAds();
                break;
            case OfferUnlockTasks:
                thisIsIngameOffer = true;
                actionResolver.sendAnalytics(TAG, "VideoAds UnlockTasks (in game)");
                actionResolver.showRewardedAd();
                showButtons(false);
                labelText.setVisible(true);
                labelPlayer.setVisible(false);
                break;
        }
    }

    private String getCurrentPlayerGreeting() {
        return state.players.get(todgame.nextPlayer).getName()
                + ", " + lang.getStr("choose");
    }

    /**
     * Brings the choice buttons back and moves the OK row out. next then advances to the next
     * player and restores Game mode.
     */
    private void okButtonHandler() {
        isButtonsShow = true;
        showButtons(isButtonsShow);
        labelText.setVisible(false);
        labelPlayer.setVisible(true);
        scroller.setFadeScrollBars(true);
        next();
        hideAllDialogs();
    }

    private void removeTask() {
        // Opens its own DBHelper for the delete and disposes it after the replacement task is
        // drawn.
        DBHelper helper = new DBHelper();
        helper.deleteTaskByID(todgame.currTaskID);
        todgame.setRandomTask(labelText, currActionType, true);
        actionResolver.sendAnalytics(TAG,
                "task delete ID: " + todgame.currTaskID + " ageLimit: " + prefs.getAgeLimit());
        helper.dispose();
        thumbdownDialog.hide();
    }

    private void setButtonDare(Table table) {
        btnDare = new MyTextButton(lang.getStr("Dare"), skinPiD, "button");
        // Dare sits at x WIDTH/1.7 and truth at WIDTH/10, both at y 110; showButtons moves both
        // from these spots.
        btnDare.setX(Const.WIDTH / 1.7f);
        btnDare.setY(110);
        table.addActor(btnDare);
        btnDare.addListener(dareButtonListener);
    }

    private void setButtonOK(Table table) {
        thumbdown = new Button(skinPiD, "thumbdown");
        thumbdown.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hideAllDialogs();
                thumbdownDialog.show();
            }
        });
        // Thumb-down and refresh are 60 by 60 and sit on either side of OK.
        tableOK.add(thumbdown).height(60).width(60);

        btnOK = new MyTextButton(lang.getStr("OK"), skinPiD, "button");
        btnOK.addListener(okButtonListener);
        tableOK.add(btnOK);

        refresh = new Button(skinPiD, "refresh");
        refresh.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hideAllDialogs();
                refreshDialog.show();

            }
        });
        tableOK.add(refresh).height(60).width(60);
        table.addActor(tableOK);
        // Starts the row above the top edge at HEIGHT+50. showButtons(false) moves it down by
        // DEFAULT_HEIGHT-50 to bring it into view.
        tableOK.addAction(Actions.moveTo((Const.WIDTH - tableOK.getWidth()) / 2, Const.HEIGHT + 50));
    }

    private void setButtonTrue(Table table) {
        btnTrue = new MyTextButton(lang.getStr("True"), skinPiD, "button");
        // In the KG game type only dare can be chosen.
        if (state.type == Utils.GameType.KG) btnTrue.setVisible(false);
        btnTrue.setX(Const.WIDTH / 10f);
        btnTrue.setY(110);
        table.addActor(btnTrue);
        btnTrue.addListener(truthButtonListener);
    }

    /**
     * Relabels both choice buttons and the player label for the given mode. It hides thumb-down
     * and refresh in the offer modes, and fills labelText with the text to show once the video is
     * watched. The field is assigned last, so the next button press sees the new mode.
     */
    private void setGameCycleType(GameCycleType currGameCycleType) {
        switch (currGameCycleType) {
            case Game:
                thumbdown.setVisible(true);
                refresh.setVisible(true);
                btnDare.setText(lang.getStr("Dare"));
                btnTrue.setText(lang.getStr("True"));
                labelPlayer.setText(getCurrentPlayerGreeting());
                break;
            case OfferHideAds:
                labelPlayer.setText("Отключить всю рекламу на 2 часа? Просто посмотрите 1 рекламный ролик");
                labelText.setText("Поздравляем! Реклама отключена на 2 часа!");
                thumbdown.setVisible(false);
                refresh.setVisible(false);
                btnDare.setText("Отключить");
                btnTrue.setText("Не сейчас");
                break;
            case OfferUnlockTasks:
                labelPlayer.setText(lang.getStr("Want more in game offer"));
                labelText.setText(lang.getStr("Error look end"));
                thumbdown.setVisible(false);
                refresh.setVisible(false);
                btnDare.setText(lang.getStr("Yes"));
                btnTrue.setText(lang.getStr("Not now"));
                break;
        }
        this.currGameCycleType = currGameCycleType;
    }

    /**
     * Advances the player inside ToDGame, then greets the new player.
     */
    private void setNextPlayer() {
        todgame.nextPlayer();
        labelPlayer.setText(getCurrentPlayerGreeting());
    }

    /**
     * Centers the offer button horizontally, 5 px below the top edge. The smiles go 50 px left of
     * it and at its right edge, each with a random style from 0 to 3. Visibility starts from
     * whether a video is already loaded.
     */
    private void setVideoAdButtons(Table table) {
        buttonShowVideo = new MyTextButton(lang.getStr("Want more in game offer"), skinLibgdx, "default", true);
        buttonShowVideo.setFontScale(0.5f);
        buttonShowVideo.setWidth(Const.WIDTH / 1.8f);
        buttonShowVideo.addListener(watchVideoAdListener);
        float buttonX = Const.WIDTH / 2f - buttonShowVideo.getWidth() / 2;
        float buttonY = Const.HEIGHT - buttonShowVideo.getHeight() - 5;
        buttonShowVideo.setX(buttonX);
        buttonShowVideo.setY(buttonY);
        table.addActor(buttonShowVideo);

        Random random = new Random();
        smile = new Button[2];
        addSmile(table, 0, random.nextInt(4), buttonX - 50, buttonY);
        addSmile(table, 1, random.nextInt(4), Const.WIDTH / 2f + buttonShowVideo.getWidth()/2, buttonY);

        setVisibleVideoAdOffer(actionResolver.isVideoAdLoaded());
    }

    private void setVisibleVideoAdOffer(boolean b) {
        // The offer shows only when a video is available and locked tasks remain, so a loaded
        // video with nothing to unlock still hides it.
        b = b && unlocker.isClosedTasksExist();
        smile[0].setVisible(b);
        smile[1].setVisible(b);
        buttonShowVideo.setVisible(b);
    }

    /* BUTTON HANDLERS */
    private void showButtons(boolean b) {
        Interpolation.Swing swing = Interpolation.swing;
        float offsetX = (b ? -1 : 1) * 450;
        float tableOffsetY = (Const.DEFAULT_HEIGHT - 50) * (b ? 1 : -1);
        float labelOffsetY = (b ? -1 : 1) * 350;
        Touchable enabled = b ? Touchable.enabled : Touchable.disabled;
        Touchable disabled = b ? Touchable.disabled : Touchable.enabled;
        btnTrue.addAction(Actions.moveBy(-offsetX, 0, 1, swing));
        btnDare.addAction(Actions.moveBy(offsetX, 0, 1, swing));
        tableOK.addAction(Actions.moveBy(0, tableOffsetY, 1, swing));
        labelPlayer.addAction(Actions.moveBy(0, labelOffsetY, 1, swing));
        btnTrue.setTouchable(enabled);
        btnDare.setTouchable(enabled);
        tableOK.setTouchable(disabled);
    }

    /**
     * In the offer modes it acts as a decline: it moves to the next player and back to Game mode
     * without sliding any buttons.
     */
    private void truthButtonHandler() {
        switch (currGameCycleType) {
            case Game:
                todgame.setRandomTask(labelText, ToDGame.ActionType.P, false);
                scroller.setFadeScrollBars(false);
                currActionType = ToDGame.ActionType.P;
                hideAllDialogs();
                break;
            case OfferHideAds:
            case OfferUnlockTasks:
                setNextPlayer();
                setGameCycleType(GameCycleType.Game);
                break;
        }
    }

    /* PUBLIC METHODS */
    public void animateNext() {
        if (isButtonsShow) {
            isButtonsShow = false;
            showButtons(isButtonsShow);
            labelText.setVisible(true);
            labelPlayer.setVisible(false);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        todgame.dispose();
        unlocker.dispose();
        // Detaches from video callbacks so update no longer reaches a disposed screen.
        actionResolver.removeVideoAdObservers();
        Gdx.app.log(TAG, "dispose");
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public Screen getPrevScreen() {
        // Going back opens a fresh NamesScreen.
        return new NamesScreen(game, actionResolver);
    }

    void hideAllDialogs() {
        dialogAboutFull.hide();
        facebookOptions.hide();
        refreshDialog.hide();
        thumbdownDialog.hide();
    }

    /**
     * Advances the player and restores Game mode and its labels, then shows the greeting instead
     * of the task text.
     */
    public void next() {
        if (0 == 0) {
            setNextPlayer();
            setGameCycleType(GameCycleType.Game);
        }
        labelPlayer.setVisible(true);
        labelText.setVisible(false);
    }

    @Override
    public void pause() {
        todgame.pause();
    }

    /**
     * After the first build, copies all five toggles into prefs.levels and saves them. Checking a
     * level calls addByLevel with first argument 0, 1 and 2; unchecking it calls removeByLevel, so
     * unchecking 18+ removes level 3. The state is saved in every case, including during the
     * build.
     */
    void reload(int level, boolean checked) {
        if (!isInit) {
            for (int j = 0; j < levelButtons.length; j++) prefs.levels[j] = levelButtons[j].isChecked();
            prefs.saveLevels();
            if (checked) {
                state.addByLevel(0, level);
                state.addByLevel(1, level);
                state.addByLevel(2, level);
            } else state.removeByLevel(level);
        }
        state.saveState();
    }

    @Override
    public void show() {
        // Steps nextPlayer down until it indexes an existing player: with 2 players left, an index
        // of 4 drops to 1. This runs before rebuildStage reads the player's name.
        while (todgame.nextPlayer >= state.players.size())
            todgame.nextPlayer--;
        rebuildStage();
        prefs.load();
        state.init();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (Const.callbackType == Ads.VideoAdCallback.finished) {
            String str = lang.getStr("Congratulation add") + Const.tasksUnlockOnce;
            if (thisIsIngameOffer) {
                labelText.setText(str);
                thisIsIngameOffer = false;
            } else actionResolver.showMessageBox(str);
            unlocker.unlockTasksInRandomCategory(Const.tasksUnlockOnce++);
            if (!actionResolver.isVideoAdLoaded())
                setVisibleVideoAdOffer(false);
        }
        if (Const.callbackType == Ads.VideoAdCallback.loaded) {
            setVisibleVideoAdOffer(true);
        }
    }

    /**
     * Modes for the truth and dare buttons: normal play, offering ad removal, or offering task
     * unlocks for a video.
     */
    enum GameCycleType {
        Game, OfferHideAds, OfferUnlockTasks
    }
}
