/*
 * Lists add-on categories (rows with a non-null sku column) from the database as tiles, each with
 * an image and a button, two per row; each button opens a ListScreen for its category. When it is
 * constructed with needToUpdate while the network is connected, it first fetches category and task
 * updates through ParseConnect into the database. It then marks newly arrived free add-ons as
 * inserted and enabled in preferences and names them in a toast. Going back builds a fresh
 * instance of the previous screen's class by reflection, and resume passes the collected SKUs to
 * actionResolver.checkPurchase.
 */
package com.dratemex.pid.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.sql.Database;
import com.badlogic.gdx.sql.DatabaseCursor;
import com.badlogic.gdx.sql.DatabaseFactory;
import com.badlogic.gdx.sql.SQLiteGdxException;
import com.badlogic.gdx.utils.Align;
import com.dratemex.pid.controls.MyLabel;
import com.dratemex.pid.controls.MyTextButton;
import com.dratemex.pid.pidgame.ActionResolver;
import com.dratemex.pid.pidgame.Assets;
import com.dratemex.pid.pidgame.ParseConnect;
import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.Tools;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class StoreScreen extends AbstractGameScreen {
    public static final String TAG = StoreScreen.class.getName();
    Skin skinLibgdx;
    /**
     * Filled while buildControlsLayer runs and passed to checkPurchase in resume.
     */
    ArrayList<String> skuList = new ArrayList<String>();
    AbstractGameScreen prevScreen;
    boolean needToUpdate;

    Database dbHandler;

    public StoreScreen(DirectedGame game, ActionResolver actionResolver, AbstractGameScreen prevScreen, boolean needToUpdate) {
        super(game, actionResolver);
        this.prevScreen = prevScreen;
        this.needToUpdate = needToUpdate;

        // open database
        dbHandler = DatabaseFactory.getNewDatabase(Const.DATABASE_NAME, 1, null, null);
        dbHandler.setupDatabase();
        try {
            dbHandler.openOrCreateDatabase();
        } catch (SQLiteGdxException e1) {
            e1.printStackTrace();
        }

        // checkUpdates runs before setPreferences so that the category rows it writes are seen
        // when new free add-ons are looked for.
        if(actionResolver.isNetworkConnected() && needToUpdate) {
            checkUpdates(dbHandler);
            setPreferences();
        }
    }

    /**
     * Column 0 is read as the id, 1 as the name, 2 as the display name, 3 as the hint and 4 as the
     * sku. Rows with a null sku produce no tile. The image is the skin region named after the
     * category, or "default" when the skin has no such region.
     */
    private Table buildControlsLayer() {
        Table layer = new Table();

        DatabaseCursor cursor = null;
        try {
            cursor = dbHandler.rawQuery("SELECT * FROM category");
        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }
        Label label = new MyLabel(lang.getStr("Updates hint"), skinLibgdx);
        label.setWrap(true);
        label.setAlignment(Align.center);
        layer.add(label).width(Const.WIDTH - 40).colspan(2).pad(5).row();

        int countActive = 0;
        while(cursor.next()) {
            final String sku = cursor.getString(4);
            if(sku != null) {
                skuList.add(sku);
                Table tbl = new Table();
                final int catID = cursor.getInt(0);
                final String cName = cursor.getString(1);
                final String custName = cursor.getString(2);
                final String hint = cursor.getString(3);
                String cNamePic = skinPiD.has(cName, TextureRegion.class) ? cName : "default";
                tbl.add(new Image(skinPiD, cNamePic)).width(120).height(120).row();
                // Add-ons that are not paid count as available; paid ones count as available only
                // once prefs marks the category as inserted.
                boolean boughtAndFree = true;
                if(Tools.isPaidSKU(sku)) {
                    skuList.add(sku);
                    boughtAndFree = prefs.isInserted(cName);
                }
                MyTextButton button = new MyTextButton(custName, skinLibgdx);
                final boolean isBought = boughtAndFree;
                button.addListener(new ChangeListener() {
                    public void changed(ChangeEvent event, Actor actor) {
                        // For a paid sku the ListScreen gets the availability captured when the
                        // layer was built; for any other sku it always gets true.
                        if (Tools.isPaidSKU(sku)) {
                            game.setScreen(new ListScreen(game, actionResolver, cName, hint, isBought, StoreScreen.this, prevScreen, sku, catID), transition);
                        } else {
                            game.setScreen(new ListScreen(game, actionResolver, cName, hint, true, StoreScreen.this, prevScreen, sku, catID), transition);
                        }
                    }
                });

                tbl.add(button).width(380).height(60).pad(5).row();
                countActive++;
                // two categories per row
                if(countActive % 2 == 0) {
                    layer.add(tbl).row();
                } else {
                    layer.add(tbl);
                }
            }
        }
        cursor.close();

        // If no row has an sku, the hint is followed only by a "not found" label.
        if(countActive == 0) {
            layer.add(new MyLabel(lang.getStr("Updates not found"), skinLibgdx)).pad(20);
        }

        return layer;
    }

    /**
     * For each add-on that is not paid and not yet inserted, the category is marked inserted, its
     * id is added to the enabled categories and preferences are saved. prefs.load() runs first so
     * these changes go on top of the stored values. Each name is followed by "; ", so two new
     * add-ons A and B produce "A; B; " after the gift text.
     */
    private void setPreferences() {
        DatabaseCursor cursor = null;
        try {
            cursor = dbHandler.rawQuery("SELECT * FROM category");
        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }
        String giftText = "";
        int countNewCategories = 0;
        prefs.load();
        while(cursor.next()) {
            int catID = cursor.getInt(0);
            String cName = cursor.getString(1);
            String dispName = cursor.getString(2);
            String sku = cursor.getString(4);
            if (sku != null && !Tools.isPaidSKU(sku) && !prefs.isInserted(cName)) {
                prefs.setInserted(cName);
                prefs.categories.add(catID);
                prefs.save();
                giftText += dispName + "; ";
                countNewCategories++;
            }
        }
        cursor.close();
        if(countNewCategories != 0)
            actionResolver.showLongToast(lang.getStr("Gift for addons") + giftText);
    }

    /**
     * Categories are fetched first. Task updates are then requested for each name that
     * getLoadedCategories returns, followed by the news text, and the ParseConnect is disposed
     * last.
     */
    void checkUpdates(Database db) {
        actionResolver.showLongToast(lang.getStr("Wait addons"));
        ParseConnect parse = new ParseConnect(actionResolver, db);
        parse.getCategoriesUpdate();
        ArrayList<String> loadedCat = parse.getLoadedCategories();
        for (String str : loadedCat) {
            parse.getTasksUpdate(str);
        }
        parse.getWhatsNew(lang);

        parse.dispose();
    }

    @Override
    public void dispose() {
        // Input is detached and the database closed, with close errors only printed. dbHandler is
        // then null, so this instance cannot rebuild its controls.
        super.dispose();
        Gdx.input.setInputProcessor(null);
        try {
            dbHandler.closeDatabase();
        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }
        dbHandler = null;
        Gdx.app.log(TAG, "dispose");
    }

    @Override
    public AbstractGameScreen getPrevScreen() {
        AbstractGameScreen retVal = null;
        try {
            Constructor<?> constructor = prevScreen.getClass().getDeclaredConstructor(DirectedGame.class, ActionResolver.class);
            retVal = (AbstractGameScreen) constructor.newInstance(game, actionResolver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println(prevScreen.getClass().getName());
        return retVal;
    }

    @Override
    protected void rebuildStage() {
        skinPiD = Assets.skinPiD;
        skinLibgdx = Assets.skinLibgdx;

        // Build all layers
        Table layerBackground = buildBackgroundLayer();
        // The tile layer is wrapped in a scroll pane that is as wide as the screen and as tall as
        // the ad-free height.
        Table layerControls = buildControlsLayer();
        Table layoutScroll = new Table();
        ScrollPane scrollPane = new ScrollPane(layerControls, skinLibgdx);
        scrollPane.setFadeScrollBars(true);
        layoutScroll.add(scrollPane).top().fill().expand()
                .width(Const.WIDTH)
                .height(Const.HEIGHT * Tools.getScreenPercentWithoutAd(actionResolver));

        // Assemble stage for menu screen
        stage.clear();
        Stack stack = new Stack();
        stage.addActor(stack);
        stack.setSize(Const.WIDTH, Const.HEIGHT);
        stack.add(layerBackground);
        stack.add(layoutScroll);
        stage.addActor(returnBut);
    }

    @Override
    public void resume() {
        actionResolver.checkPurchase(skuList);
    }
}
