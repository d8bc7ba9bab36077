/*
 * Shows one numbered intro page, with text and a picture chosen by num, and moves to the next page
 * when the picture is tapped. Pages run from 0 to 3, and each tap builds a fresh IntroScreen with
 * the next number, carrying the fromMenu flag along. After page 3 that flag picks where to go:
 * MenuScreen when it is true, AboutScreen otherwise.
 */
package com.dratemex.pid.screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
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

public class IntroScreen extends AbstractGameScreen{

    public static final String TAG = IntroScreen.class.getName();

    Skin skinLibgdx;
    /**
     * Copied from the fromMenu constructor argument; next() reads it only once num has reached 3.
     */
    boolean firstTime = true;
    /**
     * Page index; it selects the "Intro" + num text and the "intro" + num image in skinPiD.
     */
    int num;

    public IntroScreen(DirectedGame game, ActionResolver actionResolver,
                       int num, boolean fromMenu) {
        super(game, actionResolver);
        this.num = num;
        firstTime = fromMenu;
    }

    private Table buildControlsLayer () {
        Table table = new Table();
        Label titleLabel = new MyLabel(lang.getStr("Intro"), skinLibgdx);
        titleLabel.setWrap(true);
        titleLabel.setAlignment(Align.center);
        Label positionLabel = new MyLabel(lang.getStr("Intro" + num), skinLibgdx);
        positionLabel.setWrap(true);
        positionLabel.setAlignment(Align.center);
        Image introImage = new Image(skinPiD, "intro" + num);
        // Tapping anywhere on the picture moves to the next page.
        introImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                next();
            }
        });
        MyTextButton okButton = new MyTextButton(lang.getStr("OK"), skinPiD, "button");
        okButton.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                next();
            }
        });

        // The general title appears only above page 0; later pages show just their own text and
        // picture.
        if(num==0)table.add(titleLabel).width(Const.WIDTH).row();
        table.add(positionLabel).width(Const.WIDTH).row();

        table.add(introImage).row();
        return table;
    }

    @Override
    public void dispose () {
        super.dispose();
    }

    @Override
    public Screen getPrevScreen () {
        return super.getPrevScreen();
    }

    void next(){
        // Example: starting at page 0 with firstTime true, the taps go 0 to 1, 1 to 2, 2 to 3, and
        // the fourth tap opens the menu.
        if(firstTime && num==3){
            game.setScreen(new MenuScreen(game, actionResolver), transition);
        }else if(num < 3){
            // The pre-increment passes num + 1 to the new screen, e.g. page 2 opens page 3; this
            // screen's own num is raised as well.
            game.setScreen(new IntroScreen(game, actionResolver, ++num, firstTime), transition);
        } else{
            // Reached from page 3 when firstTime is false, or from any page numbered above 3.
            game.setScreen(new AboutScreen(game, actionResolver), transition);
        }
    }

    @Override
    protected void rebuildStage () {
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
    }
}
