/*
 * Builds a paged scroll pane of 10 pages, each a 3-by-4 grid of numbered buttons running from 1 to
 * 120; a click only prints the button's name. rebuildStage sets the skins and then calls
 * rebuildLayers, which replaces the stage with a new one and sends input to it. Going back builds
 * a new instance of the previous screen's class by reflection.
 */
package com.dratemex.pid.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dratemex.pid.controls.MyLabel;
import com.dratemex.pid.controls.PagedScrollPane;
import com.dratemex.pid.pidgame.ActionResolver;
import com.dratemex.pid.pidgame.Assets;

import java.lang.reflect.Constructor;

public class StoreScreen2 extends AbstractGameScreen {
	public static final String TAG = StoreScreen2.class.getName();
	private Skin skinPiD;
	private Skin skinLibgdx;

	AbstractGameScreen prevScreen;

	public StoreScreen2(DirectedGame game, ActionResolver actionResolver, AbstractGameScreen prevScreen) {
		super(game, actionResolver);
		this.prevScreen = prevScreen;
	}

	@Override
	public void dispose() {
		super.dispose();
		Gdx.input.setInputProcessor(null);
	}

	/**
	 * One listener is shared by all buttons and tells them apart by actor name, for example
	 * "Level7".
	 */
	public ClickListener levelClickListener = new ClickListener() {
		public void clicked (InputEvent event, float x, float y) {
			System.out.println("Click: " + event.getListenerActor().getName());
		}
	};

	public Button getLevelButton (int level) {
		// Clearing up and down leaves only the "trash" style's remaining drawables. The number
		// label shows on the button.
		Button levelButton = new Button(skinPiD, "trash");
		Button.ButtonStyle style = levelButton.getStyle();
		style.down = null;
		style.up = null;
		Label numberLabel = new MyLabel(Integer.toString(level), skinLibgdx);
		numberLabel.setFontScale(2.0f);
		numberLabel.setAlignment(Align.center);
		levelButton.add(numberLabel);
		// The name is "Level" followed by the number, so level 5 gives "Level5", which
		// levelClickListener prints.
		levelButton.setName("Level" + Integer.toString(level));
		levelButton.addListener(levelClickListener);

		return levelButton;
	}

	@Override
	public Screen getPrevScreen() {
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

	public void rebuildLayers () {
		// A new Stage replaces the inherited one and receives input directly.
		stage = new Stage();
		Gdx.input.setInputProcessor(stage);

		Table table = new Table();
		stage.addActor(table);
		table.setFillParent(true);

		// Create a new paged scroll pane
		PagedScrollPane scroll = new PagedScrollPane();
		scroll.setFlingTime(0.1f);
		scroll.setPageSpacing(25);

		// count keeps running across pages, so page i holds buttons 12i+1 to 12i+12; the third
		// page, for example, shows 25 to 36.
		int count = 1;
		// There are 10 pages
		for (int i = 0; i < 10; i++) {

			// Create a table to contain the content for the current page
			Table contentTable = new Table().pad(50);

			contentTable.defaults().pad(20, 40, 20, 40);

			// Add 12 level buttons
			for (int x = 0; x < 3; x++) {
				contentTable.row();

				for (int y = 0; y < 4; y++) {
					contentTable.add(getLevelButton(count++)).expand().fill();
				}
			}

			// Add the page to the scroll pane
			scroll.addPage(contentTable);
		}

		table.add(scroll).expand().fill();
	}

	@Override
	protected void rebuildStage() {
		skinPiD = Assets.skinPiD;
		skinLibgdx = Assets.skinLibgdx;

		// The skins are assigned first because getLevelButton reads skinPiD and skinLibgdx.
		rebuildLayers();
	}
}
