/*
 * Shows the category picker: categories read from the SQLite database are split into a dares
 * column and a truths column, each row holding a check box and a button that opens that category's
 * list, with a limit select box under each column. The constructor opens the database. show()
 * rebuilds the stage, which queries categories and fills the parallel check-box and id lists, and
 * then loadSettings checks the boxes whose ids are stored in GamePreferences. hide() writes the
 * checked ids and limit indexes back to preferences, resets GameState if any box was clicked, and
 * closes the database through dispose. loadSettings has to run after rebuildStage because it reads
 * the lists and select boxes that rebuildStage creates.
 */
package com.dratemex.pid.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.sql.Database;
import com.badlogic.gdx.sql.DatabaseCursor;
import com.badlogic.gdx.sql.DatabaseFactory;
import com.badlogic.gdx.sql.SQLiteGdxException;
import com.dratemex.pid.controls.Alert;
import com.dratemex.pid.controls.MyLabel;
import com.dratemex.pid.controls.MySelectBox;
import com.dratemex.pid.controls.MyTextButton;
import com.dratemex.pid.controls.SimpleDialog2;
import com.dratemex.pid.pidgame.ActionResolver;
import com.dratemex.pid.pidgame.Assets;
import com.dratemex.pid.pidgame.GameState;
import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.GamePreferences;
import com.dratemex.pid.util.Tools;

import java.util.ArrayList;

public class OptionsScreen extends AbstractGameScreen {
    public static final String TAG = OptionsScreen.class.getName();

    private Skin skinPiD;
    private Skin skinLibgdx;
    /**
     * Limit picker for the dares column; the one below serves the truths column. Their selected
     * indexes are stored as prefs.limitD and prefs.limitP.
     */
    private SelectBox selLimitD;
    private SelectBox selLimitP;

    GamePreferences prefs = GamePreferences.instance;
    GameState state = GameState.instance;
    SimpleDialog2 dialogAboutFull = new SimpleDialog2();
    /**
     * Set by any check-box click, even one that is reverted. When true, saveSettings calls
     * state.resetAll(); changing only the limits does not set it.
     */
    boolean isSettingChanged = false;
    final int boxSize = 40;
    /**
     * Assigned once in the constructor and shown whenever a click would leave a column with no
     * checked box.
     */
    final String errMsg;
    Database dbHandler;
    /**
     * Parallel lists: index j of checkBoxesT and index j of checkBoxesTID describe the same
     * category, and the D pair works the same way. buildCheckBox appends to both lists of a pair
     * together, which keeps their sizes equal.
     */
    ArrayList<CheckBox> checkBoxesT;
    ArrayList<Integer> checkBoxesTID;
    ArrayList<CheckBox> checkBoxesD;
    ArrayList<Integer> checkBoxesDID;

    public OptionsScreen(DirectedGame game, ActionResolver actionResolver) {
        super(game, actionResolver);

        this.actionResolver = actionResolver;
        errMsg = "1 " + lang.getStr("categories at least!");

        // open database
        dbHandler = DatabaseFactory.getNewDatabase(Const.DATABASE_NAME, 1, null, null);
        dbHandler.setupDatabase();
        // An open failure is only printed, and construction carries on.
        try {
            dbHandler.openOrCreateDatabase();
        } catch (SQLiteGdxException e1) {
            e1.printStackTrace();
        }
        checkBoxesT = new ArrayList<CheckBox>();
        checkBoxesTID = new ArrayList<Integer>();
        checkBoxesD = new ArrayList<CheckBox>();
        checkBoxesDID = new ArrayList<Integer>();
    }

    @SuppressWarnings("unchecked")
    private Table buildCategoriesLayer() {
        Table layer = new Table();

        final Table tblT = new Table().right().top().padBottom(-5);
        final Table tblD = new Table().left().top().padBottom(-5);

        // Create buttons for categories
        tblD.add(new MyLabel(lang.getStr("Dare"), skinLibgdx, "default-font",
                Color.WHITE)).colspan(2).padBottom(10);
        tblT.add(new MyLabel(lang.getStr("True"), skinLibgdx, "default-font",
                Color.WHITE)).colspan(2).padBottom(10);
        // Category rows are added before buildLimits, so the limit row ends up after every
        // category row.
        setCategoriesFromDB(tblT, tblD);
        buildLimits(tblT, tblD);

        final ScrollPane scrollPaneD = new ScrollPane(tblD, skinLibgdx);
        final ScrollPane scrollPaneT = new ScrollPane(tblT, skinLibgdx);
        scrollPaneD.setFadeScrollBars(true);
        scrollPaneT.setFadeScrollBars(true);
        // The dares pane is added first, so it forms the left half. Each pane's height is the
        // screen height multiplied by the fraction that Tools.getScreenPercentWithoutAd returns.
        layer.add(scrollPaneD).top().fill().expand().width(Const.WIDTH / 2)
                .height(Const.HEIGHT * Tools.getScreenPercentWithoutAd(actionResolver));
        layer.add(scrollPaneT).top().fill().expand().width(Const.WIDTH / 2)
                .height(Const.HEIGHT * Tools.getScreenPercentWithoutAd(actionResolver));
        if (debugEnabled)
            layer.debug();
        return layer;
    }

    /**
     * The cursor must be positioned on a category row, because column 0 of that row becomes the id
     * stored next to the box. The click handler checks the whole list the box belongs to. For
     * example, if a dares column has A checked and B unchecked, unchecking A leaves zero checked,
     * so A is re-checked and errMsg is shown.
     */
    private CheckBox buildCheckBox(DatabaseCursor cursor, final String catName,
                                   ArrayList<CheckBox> checkBoxes, ArrayList<Integer> checkBoxIds) {
        CheckBox box = new CheckBox("", skinLibgdx);
        checkBoxes.add(box);
        checkBoxIds.add(cursor.getInt(0));
        box.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(catName.contains("dares_sexual")){
                }
                isSettingChanged = true;
                // at least one category of this kind has to stay checked
                if(!isValidCheckBoxes(checkBoxes)) {
                    box.setChecked(!box.isChecked());
                    Alert.show(errMsg);
                }

            }
        });
        return box;
    }

    /**
     * Both boxes offer Const.limits. Their listeners only send analytics, and the chosen index is
     * read later in saveSettings. Each box and its red label are appended to the current last row
     * of its table.
     */
    private void buildLimits(Table tblT, Table tblD) {
        selLimitD = new MySelectBox(Const.limits, skinLibgdx, "white-black");
        selLimitD.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                actionResolver.sendAnalytics(TAG, "change limit1");
            }
        });
        selLimitP = new MySelectBox(Const.limits, skinLibgdx, "white-black");
        selLimitP.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                actionResolver.sendAnalytics(TAG, "change limit2");
            }
        });
        tblD.add(selLimitD).width(40);
        tblT.add(selLimitP).width(40);
        tblD.add(new MyLabel(lang.getStr("Limits"), skinLibgdx, "default-font",
                Color.RED)).left();
        tblT.add(new MyLabel(lang.getStr("Limits"), skinLibgdx, "default-font",
                Color.RED)).left();
    }

    /**
     * Categories whose name contains "user" get the "red" style. The label is custName unless it
     * is null or empty, in which case the translated catName is used. A click opens a ListScreen
     * for this category, passing this screen, the sku and the id. row() closes the row so the next
     * category starts a new one.
     */
    private void buildTextButtons(Table layer, final String catName, String custName, final String sku, final int catID) {
        String style = catName.contains("user") ? "red" : "default";
        String btnName = (custName == null || custName.equals("")) ? lang.getStr(catName) : custName;
        MyTextButton button = new MyTextButton(btnName, skinLibgdx, style);
        button.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if(catName.contains("dares_sexual")){
                }
                game.setScreen(new ListScreen(game, actionResolver, catName, null, true, OptionsScreen.this, null, sku, catID), transition);
            }
        });
        layer.add(button).height(56).width((Const.WIDTH / 2 - 80)).left();
        layer.row();

    }

    /**
     * Counts checked boxes and returns false when none are checked, which includes an empty list.
     */
    private boolean isValidCheckBoxes(ArrayList<CheckBox> checkBoxes) {
        boolean result = true;
        int counter = 0;
        for (CheckBox box : checkBoxes) {
            if (box.isChecked())
                counter++;
        }
        if (counter < 1)
            result = false;
        return result;
    }

    /**
     * Each stored id checks its matching box in either column, and ids with no box are ignored.
     * Boxes whose ids are not stored keep their current state. The select indexes are restored
     * from prefs.limitD and prefs.limitP.
     */
    private void loadSettings() {
        prefs.load();
        for (int id : prefs.categories) {
            for (int j = 0; j < checkBoxesTID.size(); j++)
                if (id == checkBoxesTID.get(j))
                    checkBoxesT.get(j).setChecked(true);
            for (int j = 0; j < checkBoxesDID.size(); j++)
                if (id == checkBoxesDID.get(j))
                    checkBoxesD.get(j).setChecked(true);
        }
        selLimitD.setSelectedIndex(prefs.limitD);
        selLimitP.setSelectedIndex(prefs.limitP);
    }

    /**
     * Save selected categories ids into prefs
     */
    private void saveSettings() {
        // The list is cleared first so unchecked categories drop out. Truth ids are added before
        // dare ids.
        prefs.categories.clear();
        for (int j = 0; j < checkBoxesTID.size(); j++)
            if (checkBoxesT.get(j).isChecked())
                prefs.categories.add(checkBoxesTID.get(j));
        for (int j = 0; j < checkBoxesDID.size(); j++)
            if (checkBoxesD.get(j).isChecked())
                prefs.categories.add(checkBoxesDID.get(j));
        prefs.limitD = selLimitD.getSelectedIndex();
        prefs.limitP = selLimitP.getSelectedIndex();
        prefs.save();
        // The reset happens only after a check-box click.
        if (isSettingChanged) {
            state.resetAll();
        }
    }

    /**
     * The query returns every category column plus "amount", the number of text rows for that
     * category. It keeps categories that have text or whose name contains "user". Column 0 is read
     * as the id, 1 as the name, 2 as the custom name and 4 as the sku.
     */
    private void setCategoriesFromDB(Table tblT, Table tblD) {
        DatabaseCursor cursor = null;
        Table tbl = null;
        try {
            String sql = "SELECT category.*, " +
                    "(SELECT COUNT(*) FROM text WHERE text.category_id = category.id) " +
                    "AS amount FROM category where amount > 0 or name like '%user%'";
            cursor = dbHandler.rawQuery(sql);
            ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
            ArrayList<Integer> checkBoxIds = null;
            while (cursor.next()) {
                String cName = cursor.getString(1);
                int catID =	cursor.getInt(0);
                String custName = null;
                String sku = null;
                // If this check is false, custName and sku stay null: the button then shows the
                // translated name, and no category is skipped.
                if(prefs.isDatabaseRemake(Const.LANG)) {
                    custName = cursor.getString(2);
                    sku = cursor.getString(4);
                    // skip add-on categories that were not inserted yet
                    if(sku != null) {
                        // Paid SKUs are looked up by the sku itself, and other add-ons by the
                        // category name.
                        boolean isBought = Tools.isPaidSKU(sku) ?
                                prefs.isInserted(sku) : prefs.isInserted(cName);
                        if(!isBought)
                            continue;
                    }
                }
                // A name containing "dares" anywhere goes to the dares table and lists, and every
                // other name goes to the truths side.
                if (isDares(cName)) {
                    tbl = tblD;
                    checkBoxes = checkBoxesD;
                    checkBoxIds = checkBoxesDID;
                }
                else {
                    tbl = tblT;
                    checkBoxes = checkBoxesT;
                    checkBoxIds = checkBoxesTID;
                }

                tbl.row().padBottom(5);
                // This sets padding on the whole table, not on the row; calling it again for each
                // row keeps it at 80.
                tbl.padBottom(80);
                // The check box is built while the cursor is still on this row, because
                // buildCheckBox reads the id from column 0.
                tbl.add(buildCheckBox(cursor, cName, checkBoxes, checkBoxIds)).padRight(2).width(boxSize).height(boxSize).center();
                buildTextButtons(tbl, cName, custName, sku, catID);
            }
        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }
        // If rawQuery throws, cursor stays null and there is nothing to close.
        if (cursor != null) cursor.close();
    }

    @Override
    public void dispose() {
        // Input is detached from the disposed stage and the database is closed, with close errors
        // only printed. With dbHandler set to null this instance cannot query again.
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
    public void hide() {
        // Saving comes before dispose, so every hide both persists the choices and closes this
        // screen's database.
        saveSettings();
        dispose();
    }

    boolean isDares(String cName) {
        return cName.indexOf("dares") != -1;
    }

    @Override
    protected void rebuildStage() {
        // The skins are assigned before the layers are built, because buildCategoriesLayer uses
        // skinLibgdx.
        skinPiD = Assets.skinPiD;
        skinLibgdx = Assets.skinLibgdx;

        // Build all layers
        Table layerBackground = buildBackgroundLayer();
        Table layerCategories = buildCategoriesLayer();

        // Assemble stage for menu screen
        stage.clear();
        // The stack sizes the background and the category columns to the full screen and overlays
        // them.
        Stack stack = new Stack();
        stage.addActor(stack);
        stack.setSize(Const.WIDTH, Const.HEIGHT);
        stack.add(layerBackground);
        stack.add(layerCategories);

        // dialogs
        stage.addActor(Alert.getWnd("", skinLibgdx));
        stage.addActor(dialogAboutFull.getWnd(lang.getStr("Only pro"), skinLibgdx, lang.getStr("Later"),	"        ОК       ", false));
        // The first dialog button only hides the dialog. The second opens a store page through
        // actionResolver and then hides the dialog.
        dialogAboutFull.btn1.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                dialogAboutFull.hide();
            }
        });
        dialogAboutFull.btn2.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                actionResolver.openUri("https://play.google.com/store/apps/details?id=com.example.fullversion");
                dialogAboutFull.hide();
            }
        });
        stage.addActor(returnBut);
    }

    @Override
    public void show() {
        // The stage must exist before loadSettings, which sets state on its check boxes and select
        // boxes.
        rebuildStage();
        loadSettings();
    }
}
