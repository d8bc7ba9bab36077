/*
 * Loads the game's two texture atlases through one static AssetManager and builds the two UI skins
 * from them. queueLoading must run first: it queues both atlases and blocks until they are in
 * memory. After that, setMenuSkin can fetch them, build each skin from its JSON file and switch
 * the listed regions and fonts to linear filtering. All state is static and shared by every
 * caller.
 */
package com.dratemex.pid.pidgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Assets {
	public static final String TAG = Assets.class.getName();
	
	public static AssetManager manager = new AssetManager();
	public static Skin skinLibgdx;
	public static Skin skinPiD;
	/**
	 * Region names in the uiskin atlas that get linear filtering; each must exist in that skin, as
	 * Skin.getRegion throws for an unknown name.
	 */
	private static String[] skinLibgdxTextures = new String[]{
		"default",
		"default-window",
		"default-select",
		"default-round-large",
		"default-scroll",
		"default-slider-knob",
		"default-round-down",
		"default-round",
		"check-off",
		"textfield",
		"check-on",
		"tree-minus",
		"tree-plus",
		"default-slider",
		"default-pane",
		"default-rect-pad",
		"default-splitpane",
		"cursor",
		"default-splitpane-vertical",
		"default-rect-down",
		"default-rect",
		"default-select-selection",
		"default-pane-noborder",
		"selection",
		"white"};
	/**
	 * The same for the pid atlas; a region added to the pack but not listed here keeps its
	 * texture's filter unchanged, unless it shares a page with a listed region.
	 */
	private static String[] skinPiDTextures = new String[]{
		"back",
		"but10",
		"but11",
		"but20",
		"but21",
		"but30",
		"but31",
		"trash",
		"trash1",
		"male",
		"male1",
		"female",
		"female1",
		"plus",
		"plus1",
		"button0",
		"button1",
		"cam",
		"cam1",
		"circle",
		"facebook",
		"facebook1",
		"instagram",
		"instagram1",
		"lev",
		"lev0",
		"lev01",
		"lev1",
		"lev2",
		"lev3",
		"lev4",
		"lev5",
		"lev11",
		"lev21",
		"lev31",
		"lev41",
		"lev51",
		"playlogo",
		"return",
		"return1",
		"smile1",
		"smile2",
		"smile3",
		"smile4",
		"smile10",
		"smile20",
		"smile30",
		"smile40",
		"twitter",
		"twitter1",
		"vk",
		"vk1",
		"vklogo",
		"youtube",
		"youtube1",
		"money",
		"money1",
		"intro0",
		"intro1",
		"intro2",
		"intro3",
		"dares_ero1",
		"dares_ero2",
		"dares_kisses",
		"dares_sexual",
		"dares_petting",
		"default",
		"separator",
		"thumbdown",
		"thumbdown1",
		"refresh",
		"refresh1",
		"da",
		"de",
		"en",
		"es",
		"fr",
		"it",
		"nl",
		"no",
		"pl",
		"pt",
		"sv"
			};

	public static void queueLoading(){
		manager.load("images/pid.pack",TextureAtlas.class);
		manager.load("images/uiskin.atlas",TextureAtlas.class);
		manager.finishLoading();
	}
	/**
	 * Regions packed on the same page share one texture, so that texture is simply set again for
	 * each of them.
	 */
	private static void setLinearTextureFilter(Skin skin, String[] textures){
		for (int i = 0; i < textures.length; i++){
			skin.getRegion( textures[i]).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}
	public static void setMenuSkin(){
		// The null check builds each skin once; later calls keep the existing skins and their
		// filters.
		if (skinLibgdx == null){
			skinLibgdx = new Skin(Gdx.files.internal("images/uiskin.json"),manager.get("images/uiskin.atlas",TextureAtlas.class));
			setLinearTextureFilter(skinLibgdx,skinLibgdxTextures);
			// Font glyphs are reached through the font rather than through the listed region
			// names, so they are filtered separately.
			skinLibgdx.getFont("default-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		if (skinPiD == null){
			skinPiD = new Skin(Gdx.files.internal("images/pid.json"),manager.get("images/pid.pack",TextureAtlas.class));	
			setLinearTextureFilter(skinPiD,skinPiDTextures);
			skinPiD.getFont("default-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			skinPiD.getFont("font2").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}
	/**
	 * Advances loading by one step and returns true once the queue is empty; after queueLoading it
	 * returns true at once.
	 */
	public static boolean update(){
		return manager.update();
	}


}
