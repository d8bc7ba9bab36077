/*
 * Shows the tasks of one category as a scrolling list read from a local SQLite database. The
 * player can change a task's level, delete a task, add their own tasks to a "user" category, buy
 * the category, or watch a rewarded video to unlock more tasks. The constructor opens the database
 * and registers the screen as a video-ad observer. rebuildStage takes the skins from Assets, and
 * rebuildLayers then builds the background and list layers. buildListLayer runs
 * buildUserInputIfRequired, createTaskList and, for non-user categories, addOfferButtons. Edits
 * write straight to the database and set isSettingChanged, which dispose reads before closing the
 * database.
 */
package com.dratemex.pid.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.sql.Database;
import com.badlogic.gdx.sql.DatabaseCursor;
import com.badlogic.gdx.sql.DatabaseFactory;
import com.badlogic.gdx.sql.SQLiteGdxException;
import com.badlogic.gdx.utils.Align;
import com.dratemex.pid.controls.MyLabel;
import com.dratemex.pid.controls.MySelectBox;
import com.dratemex.pid.controls.MyTextButton;
import com.dratemex.pid.pidgame.ActionResolver;
import com.dratemex.pid.pidgame.Assets;
import com.dratemex.pid.pidgame.DBUnlocker;
import com.dratemex.pid.pidgame.GameState;
import com.dratemex.pid.pidgame.ParseConnect;
import com.dratemex.pid.util.Ads;
import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.Tools;

import java.util.Observable;
import java.util.Observer;

public class ListScreen extends AbstractGameScreen implements Observer {
    public static final String TAG = ListScreen.class.getName();
    private String catName;
    private Skin skinPiD, skinLibgdx;
    ScrollPane scroller;
    SelectBox selLevel;
    TextField textFldUserOpt;
    /**
     * Leaves 120 units of screen width for the level and delete column beside each task label in
     * bought lists.
     */
    private float taskWidth = Const.WIDTH - 120;
    String sku;
    boolean alreadyBought;
    /**
     * Set by any insert, delete or level change; dispose resets GameState only when it is true.
     */
    boolean isSettingChanged = false;
    float percentY = 0;
    AbstractGameScreen prevScreen, prevPrevScreen;
    Database dbHandler;
    String description;
    int catID;
    DBUnlocker unlocker = new DBUnlocker();
    /**
     * Stays null until addOfferButtons runs, which happens only for categories whose name does not
     * contain "user".
     */
    MyTextButton videoAdButton;
    MyLabel labelAboutVideoAd;

    public ListScreen(DirectedGame game, ActionResolver actionResolver, String catName, String description, boolean alreadyBought, AbstractGameScreen prevScreen, AbstractGameScreen prevPrevScreen, String sku, int catID) {
        super(game, actionResolver);
        this.catName = catName;
        this.sku = sku;
        this.actionResolver = actionResolver;
        this.prevScreen = prevScreen;
        this.description = description;
        this.alreadyBought = alreadyBought;
        this.prevPrevScreen = prevPrevScreen;
        this.catID = catID;
        // No create or upgrade statement is passed, so the category and text tables queried later
        // must already be in the database file.
        dbHandler = DatabaseFactory.getNewDatabase(Const.DATABASE_NAME, 1, null, null);
        dbHandler.setupDatabase();
        try {
            // A failure to open is only printed, and the screen goes on using the same handle.
            dbHandler.openOrCreateDatabase();
        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }
        this.actionResolver.sendAnalytics(TAG, "list " + catName);
        // Ad callbacks then arrive in update, and dispose removes the observers again.
        actionResolver.addVideoAdObserver(this);
    }

    /**
     * Appends, below the task rows, an unlocked-count label and a rewarded-video button with its
     * hint; amount is the row count returned by createTaskList.
     */
    private void addOfferButtons(Table scrollerTable, int amount) {
        MyTextButton getFullButton = new MyTextButton(lang.getStr("Get full version"), skinLibgdx, "default");
        getFullButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                actionResolver.openUri("https://play.google.com/store/apps/details?id=com.dratemex.pidfull");
            }
        });
        // The value prefs.getBobber(catID) returns is capped at amount, so the label never exceeds
        // the total; for example 12 against 8 tasks shows "8/8".
        int count = prefs.getBobber(catID) > amount ? amount : prefs.getBobber(catID);
        MyLabel labelAmount = new MyLabel(lang.getStr("Amount") + " " + count + "/" + amount, skinLibgdx);
        MyLabel labelFiller = new MyLabel("...", skinLibgdx);
        MyLabel labelFiller2 = new MyLabel("...", skinLibgdx);
        scrollerTable.add(labelFiller).row();
        scrollerTable.add(labelAmount).row();
        scrollerTable.add(labelFiller2).row();
        videoAdButton = new MyTextButton(lang.getStr("I want more"), skinLibgdx, "default");
        videoAdButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                actionResolver.sendAnalytics(TAG, "VideoAds UnlockTasks (in listScreen)");
                actionResolver.showRewardedAd();
            }
        });
        scrollerTable.add(videoAdButton).width(Const.WIDTH / 2).height(Const.HEIGHT / 5).row();
        labelAboutVideoAd = new MyLabel(lang.getStr("Want more in game offer"), skinLibgdx);
        labelAboutVideoAd.setWrap(true);
        labelAboutVideoAd.setAlignment(Align.center);
        scrollerTable.add(labelAboutVideoAd).width(Const.WIDTH / 1.2f);
        MyLabel labelAbout = new MyLabel(lang.getStr("About full features"), skinLibgdx);
        labelAbout.setWrap(true);
        labelAbout.setAlignment(Align.center);
        // The video offer starts hidden when no ad is ready, and update makes it visible on the
        // loaded callback.
        if (!actionResolver.isVideoAdLoaded()) {
            videoAdButton.setVisible(false);
            labelAboutVideoAd.setVisible(false);
        }
        // Layout is done first so the pane's scroll range covers the rows just added before the
        // scroll position is set.
        scrollerTable.layout();
        scroller.layout();
        scroller.setScrollPercentY(100);

    }

    /**
     * Returns a new screen rather than prevScreen itself: a fresh StoreScreen when the list was
     * opened from the store, otherwise a fresh OptionsScreen.
     */
    public AbstractGameScreen getPrevScreen() {
        if (prevScreen instanceof StoreScreen) {
            return new StoreScreen(game, actionResolver, prevPrevScreen, false);
        } else {
            return new OptionsScreen(game, actionResolver);
        }
    }

    /**
     * Content order is description, buy button, user input row, task rows, then the offer. The
     * scroller is created before addOfferButtons, because that method lays it out and scrolls it.
     */
    private Table buildListLayer() {
        Table layerTask = new Table();
        layerTask.left();

        if (description != null) {
            Label labelDescription = new MyLabel(description, skinLibgdx);
            labelDescription.setAlignment(Align.center);
            labelDescription.setWrap(true);
            layerTask.add(labelDescription).colspan(2).width(Const.WIDTH - 50).row();
        }

        if (!alreadyBought) {
            MyTextButton buyButton = new MyTextButton(lang.getStr("Buy"), skinLibgdx);
            layerTask.add(buyButton).align(Align.center).width(Const.WIDTH / 2).height(Const.HEIGHT / 8).row();
            buyButton.addListener(new ChangeListener() {
                public void changed(ChangeEvent event, Actor actor) {
                    buyCategory();
                }
            });
        }
        buildUserInputIfRequired(layerTask);

        layerTask.padBottom(0);

        scroller = new ScrollPane(layerTask, skinLibgdx);
        //no fade scroller
        scroller.setFadeScrollBars(false);
        scroller.setScrollBarPositions(false, false);
        // count is the number of rows in the category, including rows that are not shown.
        int count = createTaskList(layerTask);
        if (!catName.contains("user")) {
            addOfferButtons(layerTask, count);
        }

        //add scroller to the table
        Table scrollerTable = new Table();
        // The pane spans the full width and the share of screen height that
        // Tools.getScreenPercentWithoutAd returns.
        scrollerTable.add(scroller).top().fill().expand().width(Const.WIDTH).height(Const.HEIGHT * Tools.getScreenPercentWithoutAd(actionResolver)).row();
        return scrollerTable;
    }

    /**
     * Runs only for categories whose name contains "user". On Android a plain label is shown, and
     * a task is entered through the prompt opened by the plus button; elsewhere an inline text
     * field is also added.
     */
    private void buildUserInputIfRequired(Table layerTask) {
        if (catName.contains("user")) {
            Table userTaskTable = new Table();
            //user button
            Button plusButton = new Button(skinPiD, "plus");
            // Kept in a field because getFromPrompt reads its selected index as the level of a new
            // task.
            selLevel = new MySelectBox(Const.levels, skinLibgdx, "white-black");
            plusButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    actionResolver.showPrompt(ListScreen.this, lang, lang.getStr("Task"), lang.getStr("Input task"));
                }
            });
            userTaskTable.add(plusButton).row();

            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                layerTask.add(new MyLabel(lang.getStr("Input own task"), skinLibgdx));
            } else {
                //input user task
                textFldUserOpt = new TextField(lang.getStr("Add task"), skinLibgdx, "black");
                textFldUserOpt.setMaxLength(Const.maxUserTaskLength);
                // Clears the placeholder text the first time the field is clicked, and on every
                // later click as well.
                textFldUserOpt.addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        textFldUserOpt.setText("");
                    }
                });
                layerTask.add(textFldUserOpt).width(taskWidth).height(40).left();
            }

            selLevel.setWidth(60);
            // New tasks default to the first level.
            selLevel.setSelectedIndex(0);
            userTaskTable.add(selLevel);

            layerTask.add(userTaskTable).left().row();
        }
    }

    private void buyCategory() {
        actionResolver.makePurchase(sku);
    }

    /**
     * Reads the category's tasks in query order, numbering them from 1, and adds a row for each
     * visible one. It returns the total row count, so an empty category returns 0.
     */
    private int createTaskList(Table layerTask) {
        DatabaseCursor recordsCursor = null;
        try {
            recordsCursor = dbHandler.rawQuery("SELECT text, level, id FROM text WHERE category_id = " +
                    "(SELECT id FROM category WHERE name = '" + catName + "')");
        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }

        int count = 0;
        while (recordsCursor.next()) {
            count = count + 1;
            // without purchase only the first 5 tasks are shown, and only the unlocked ones
            if ((count <= 5) || alreadyBought) {
                // A task shows when its zero-based index is below the unlocked count, or always in
                // a user category. For example, with 3 unlocked and no purchase, tasks 1 to 3 show
                // and 4 and 5 do not.
                if ((count - 1 < prefs.getBobber(catID)) || catName.contains("user")) {
                    MyLabel labelTask = new MyLabel(count + ") " + recordsCursor.getString(0) + "\n", skinLibgdx);
                    labelTask.setWrap(true);
                    MySelectBox taskSelLevel = new MySelectBox(Const.levels, skinLibgdx, "white-black");
                    Table tableLabel = new Table();
                    setDelButton(tableLabel, recordsCursor.getInt(2), labelTask, taskSelLevel);
                    setLevelSelect(recordsCursor, tableLabel, taskSelLevel);
                    Image line = new Image(skinPiD, "separator");
                    // Bought lists put the level and delete controls beside the label in a second
                    // column; otherwise that table is built but never added.
                    if (alreadyBought) {
                        layerTask.add(labelTask).width(taskWidth);
                        layerTask.add(tableLabel).row();
                        layerTask.add(line).colspan(2);
                    } else {
                        layerTask.add(labelTask).width(Const.WIDTH - 50).row();
                        layerTask.add(line);
                    }
                    layerTask.row();
                }
            }
            // Runs once, after the sixth row is read, so this extra buy button appears only when
            // an unbought category has more than five tasks.
            if (count == 6 && !alreadyBought) {
                MyTextButton buyButton = new MyTextButton(lang.getStr("buy"), skinLibgdx, "default");
                buyButton.addListener(new ChangeListener() {
                    public void changed(ChangeEvent event, Actor actor) {
                        buyCategory();
                    }
                });
                layerTask.add(buyButton).pad(50).center().width(Const.WIDTH / 2).height(Const.HEIGHT / 5).row();
            }
        }
        recordsCursor.close();
        return count;
    }

    /**
     * Rebuilds the whole stage from the database. It is called on stage rebuild, after an insert
     * and after a rewarded unlock, so the list shows the latest rows.
     */
    private void rebuildLayers() {
        Table layerBackground = buildBackgroundLayer();
        Table layerTask = buildListLayer();
        // assemble stage
        stage.clear();
        Stack stack = new Stack();
        stage.addActor(stack);
        stack.setSize(Const.WIDTH, Const.HEIGHT);
        stack.add(layerBackground);
        // returnBut is added after the stack, so it is drawn above both layers.
        stage.addActor(returnBut);
        stack.add(layerTask);
    }

    /**
     * Deleting hides the row's widgets instead of rebuilding, so their cells keep their space
     * until the next rebuild.
     */
    private void setDelButton(Table tableLabel, final int id, final Label labelTask, final SelectBox taskSelLevel) {
        final Button buttonDel = new Button(skinPiD, "trash");
        buttonDel.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                buttonDel.setVisible(false);
                labelTask.setVisible(false);
                taskSelLevel.setVisible(false);
                percentY = scroller.getScrollPercentY();
                try {
                    // Only this row goes; a task with the same text elsewhere stays.
                    dbHandler.execSQL("DELETE FROM text WHERE id = ?", new Object[]{id});
                } catch (SQLiteGdxException e) {
                    e.printStackTrace();
                }
                isSettingChanged = true;
            }
        });
        tableLabel.add(buttonDel).row();
    }

    /**
     * The cursor must still be on the current row, because level and id are read from it here and
     * the id is captured for the listener.
     */
    private void setLevelSelect(DatabaseCursor recordsCursor, Table tableLabel, final SelectBox selLevel) {
        selLevel.setWidth(60);
        int curLevel = recordsCursor.getInt(1);
        // Stored levels of 5 or more select index 4; a stored 7 shows as index 4, and it is
        // written back as 4 only if the selection later changes.
        if (curLevel >= 5) {
            selLevel.setSelectedIndex(4);
        } else {
            selLevel.setSelectedIndex(curLevel);
        }
        final int curId = recordsCursor.getInt(2);
        selLevel.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                //UPDATE LEVEL
                try {
                    // The selected index itself is stored as the new level of that task id.
                    dbHandler.execSQL("UPDATE text SET level = " + selLevel.getSelectedIndex() + " WHERE id = " + curId);
                } catch (SQLiteGdxException e) {
                    e.printStackTrace();
                }
                isSettingChanged = true;
            }
        });
        tableLabel.add(selLevel).left().row();
    }

    public void dispose() {
        super.dispose();
        // Dropping the cached game state after edits makes it pick up the changed tasks.
        if (isSettingChanged) {
            GameState.instance.resetAll();
        }
        // Clears the input processor so this screen's stage gets no more input.
        Gdx.input.setInputProcessor(null);
        try {
            dbHandler.closeDatabase();
        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }
        dbHandler = null;
        unlocker.dispose();
        actionResolver.removeVideoAdObservers();
        Gdx.app.log(TAG, "dispose");
    }

    protected void rebuildStage() {
        // The skins must be set before rebuildLayers, because every widget built there uses them.
        skinPiD = Assets.skinPiD;
        skinLibgdx = Assets.skinLibgdx;
        rebuildLayers();
    }

    public void insertNewTask(final String str1, final SelectBox selectBox) {
        try {
            // Single quotes in the text are doubled to stay inside the SQL string literal; for
            // example don't is stored through 'don''t'.
            dbHandler.execSQL("INSERT INTO text (text, category_id, level) VALUES ('" + String.valueOf(str1).replace("'", "''") + "', " +
                    "(SELECT id FROM category WHERE name = '" + catName + "'), " +
                    selectBox.getSelectedIndex() + ")");
        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }
        // Only texts longer than Const.minUserTaskLength are also passed to ParseConnect.
        if (str1.length() > Const.minUserTaskLength) {
            new ParseConnect().addNewTaskIntoParse(str1, selectBox.getSelectedIndex(), catName);
        }
        rebuildLayers();
        Gdx.input.setOnscreenKeyboardVisible(false);
        isSettingChanged = true;
    }

    /**
     * Inserts Tools.promptText with the level chosen in selLevel, which buildUserInputIfRequired
     * creates only for user categories.
     */
    public void getFromPrompt() {
        insertNewTask(Tools.promptText, selLevel);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Unlocks Const.tasksUnlockOnce tasks, rebuilds, and shows that number; the post-increment
        // then raises the shared value by one, so the next reward unlocks one more.
        if (Const.callbackType == Ads.VideoAdCallback.finished) {
            unlocker.unlockTasks(Const.tasksUnlockOnce, catID);
            rebuildLayers();
            actionResolver.showMessageBox(lang.getStr("Congratulation add") + Const.tasksUnlockOnce++);
        }
        // Own (user) lists have no offer: addOfferButtons never ran and videoAdButton is null.
        if (Const.callbackType == Ads.VideoAdCallback.loaded && videoAdButton != null) {
            videoAdButton.setVisible(true);
            labelAboutVideoAd.setVisible(true);
        }
    }
}
