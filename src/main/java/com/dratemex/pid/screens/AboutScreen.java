/*
 * Shows the about text, read as UTF-8 from txt/about-<LANG>.txt, in a wrapped, scrolling label
 * below a button that opens the user agreement. These sit stacked over the shared background, with
 * the return button on top. The base class calls rebuildStage from show() to build all of it.
 */
package com.dratemex.pid.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dratemex.pid.controls.MyLabel;
import com.dratemex.pid.controls.MyTextButton;
import com.dratemex.pid.pidgame.ActionResolver;
import com.dratemex.pid.pidgame.Assets;
import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.Tools;

public class AboutScreen extends AbstractGameScreen {
	public static final String TAG = AboutScreen.class.getName();
		
	private Label labelInfo;
	private Skin skinLibgdx;
	private Skin skinPiD;
	/**
	 * These private fields hide the base-class fields of the same names; the constructor sets both
	 * actionResolver fields.
	 */
	private ActionResolver actionResolver;
	
	public AboutScreen(DirectedGame game,  ActionResolver actionResolver) {
		super(game,  actionResolver);
		this.actionResolver = actionResolver;
		// Sends one analytics event each time the screen is constructed.
		actionResolver.sendAnalytics(TAG, "about");
	}

	private Table buildControlsLayer() {

		Table layer = new Table();   

		String aboutLang = "txt/about-"+Const.LANG+".txt";
		String str = Gdx.files.internal(aboutLang).readString("utf-8");

		labelInfo = new MyLabel(str, skinLibgdx, "default-font", Color.WHITE);
		labelInfo.setWrap(true);
		
		ScrollPane scroll = new ScrollPane(labelInfo, skinLibgdx);
		scroll.setFadeScrollBars(false);

		MyTextButton offer = new MyTextButton(lang.getStr("User agreement"), skinLibgdx, "default");
		offer.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Tools.openOffer(actionResolver);
			}
		});

		layer.add( offer ).height(60).width(Const.WIDTH).row();
		
		layer.add(scroll)
		.top().fill()
		.expand().width(Const.WIDTH)
		.height(Const.HEIGHT*Tools.getScreenPercentWithoutAd(actionResolver)-60);
		
		return layer;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Clears input handling so the disposed stage stops getting events.
		Gdx.input.setInputProcessor(null);
	}
	
	@Override
	protected void rebuildStage(){
		// The skins must be set before the layers are built, because buildControlsLayer reads
		// skinLibgdx.
		skinPiD = Assets.skinPiD;
		skinLibgdx = Assets.skinLibgdx;
		Table backgroundLayer = buildBackgroundLayer();
		Table controlsLayer		= buildControlsLayer();
		
		// assemble stage
		stage.clear();
		Stack stack = new Stack();
		stage.addActor(stack);
		stack.setSize(Const.WIDTH, Const.HEIGHT);
		stack.add(backgroundLayer);
		stack.add(controlsLayer);
		
		// Added after the stack, so the return button is drawn above it and receives touches
		// first.
		stage.addActor(returnBut);
	}
}
