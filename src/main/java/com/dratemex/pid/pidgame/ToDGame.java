/*
 * Runs truth-or-dare turns. setRandomTask first checks the streak limit for the chosen action. It
 * then draws task texts from the SQLite "text" table, using id lists kept in GameState, fills
 * their placeholders with names of players not yet used this turn, and writes the result to a
 * label. nextPlayer() clears the used flags and picks the next player index, either in order or at
 * random depending on the game type. The used flag on each Player is the shared state that keeps
 * one name from appearing twice in a task, and initDB must run before any task is drawn.
 */
package com.dratemex.pid.pidgame;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.sql.Database;
import com.badlogic.gdx.sql.DatabaseCursor;
import com.badlogic.gdx.sql.DatabaseFactory;
import com.badlogic.gdx.sql.SQLiteGdxException;
import com.dratemex.pid.controls.Alert;
import com.dratemex.pid.screens.GameScreen;
import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.GamePreferences;
import com.dratemex.pid.util.LanguagesManager;
import com.dratemex.pid.util.StringUtil;
import com.dratemex.pid.util.Tools;
import com.dratemex.pid.util.Utils;
import com.dratemex.pid.util.Utils.GameType;
import com.dratemex.pid.util.Utils.Sex;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;

public class ToDGame {

	public static final String TAG = ToDGame.class.getName();
	
	/**
	 * D and P are the two actions a player can choose; EMPTY is the starting value, so the first
	 * choice never continues a streak.
	 */
	public enum ActionType { D, P, EMPTY }

	/**
	 * Starts at 1, and setRandomTask adds one after every label update.
	 */
	public int   playedTasks = 1;
	/**
	 * Database id of the task that getTask last returned.
	 */
	public int   currTaskID;
	Random       random = new Random();
	
	/**
	 * Index of the player the next task is for; pause() saves it so a game can resume.
	 */
	public int nextPlayer = 0;  // это индекс!
	/**
	 * Reloaded from chainOfD or chainOfP by initChain on every choice, then advanced or reset in
	 * needToChooseAnother.
	 */
	int        chain;           // текущая длина цепочки действия
	int        chainOfD = 0;    // текущая длина цепочки Истина
	int        chainOfP = 0;    // текущая длина цепочки Действие
	ActionType prevAction = ActionType.EMPTY;      // предыдущее действие
	Database   dbHandler;
	GameScreen screen;
	
	/**
	 * Index of the player who is choosing; nextPlayer() copies it from nextPlayer before
	 * nextPlayer moves on.
	 */
	private int    currPlayer = 0;      // это индекс!
	
	GamePreferences prefs;
	GameState state;
	private LanguagesManager lang;

	/**
	 * Loads language strings and ad settings, but does not open the database, so initDB must be
	 * called before a task is drawn.
	 */
	public ToDGame(GamePreferences prefs, GameState state, GameScreen screen){
		this.prefs = prefs;
		this.state = state;
		lang = LanguagesManager.getInstance();
		lang.loadLanguage(Const.LANG);
		prefs.loadAdSettings();
		
		chain = Tools.getChain();
		this.screen = screen;
	}

	public void controlAd(ActionResolver actionResolver){}

	
	/**
	 * Removes one three-character marker at position 0, so "<F>text" becomes "text". Markers
	 * anywhere else stay in place for replaceSysInfo, and the match is case-sensitive.
	 */
	private String delSysInfo(String str){

		if ( str.startsWith("<N>") || str.startsWith("<M>") || str.startsWith("<F>") )
			str = str.substring(3, str.length());

		return str;
	}
	
	public void dispose(){
		try {
			dbHandler.closeDatabase();
		} catch (SQLiteGdxException e){e.printStackTrace();}

		// After this a query needs initDB again.
		dbHandler = null;
	}

	/**
	 * Picks a random player whose used flag is false and marks them used, so no later placeholder
	 * in the same turn repeats them. At least one unused player must remain, because
	 * Random.nextInt(0) throws IllegalArgumentException.
	 */
	private String getNameUnusedPlayer(){
		
		List<Player> list = new ArrayList<Player>();
		
		for (Player pl: state.players){
			if (! pl.used) list.add(pl);
		}

		int index = random.nextInt(list.size());

		list.get(index).used = true;

		return list.get(index).getName() + sex( list.get(index) );
	}

	/**
	 * Same pick, limited to one sex. When none of that sex is left, an optional lookup returns
	 * null, which getPairs uses as its stop signal; a required lookup instead falls back to any
	 * unused player.
	 */
	private String getNameUnusedPlayer(Utils.Sex sex, boolean optional){
		
		List<Player> list = new ArrayList<Player>();
		
		for (Player pl: state.players){
			if ( ! pl.used && sex == pl.getSex() ) list.add(pl);
		}

		String result;
		
		if (list.size() == 0) {
			if (optional) result = null;
			else 		  result = getNameUnusedPlayer();			
		} else {
			int index = random.nextInt(list.size());
			list.get(index).used = true;
			result = list.get(index).getName() + sex( list.get(index) );
		}	
				
		return result;
	}
	
	/**
	 * Integer codes stored in preferences: S→0, R→1, KG→2 and anything else →-1; getType is the
	 * reverse and returns null for other numbers.
	 */
	public int getIntType(GameType type){

		if (type.equals(GameType.S)) return 0;
		if (type.equals(GameType.R)) return 1;
		if (type.equals(GameType.KG)) return 2;

		return -1;
	}
	
	public GameType getType(int i){

		if (i == 0) return GameType.S;
		if (i == 1) return GameType.R;
		if (i == 2) return GameType.KG;

		return null;
	}
	
	/**
	 * First pairs the given player with an unused partner of the other sex. Unless onlyOwnPair, it
	 * keeps pairing unused men with unused women until one sex runs out. Every result ends with ",
	 * ".
	 */
	private String getPairs(Player cur, boolean onlyOwnPair){

		StringBuilder sb = new StringBuilder();
		
		// This is a required lookup, so with no unused player of the other sex it falls back to an
		// unused player of either sex.
		String partner = cur.getSex() == Sex.M ? getNameUnusedPlayer(Sex.F, false) : getNameUnusedPlayer(Sex.M, false);
		sb.append(cur.getName()+" & "+partner+", ");
		
		if (! onlyOwnPair) while(true){

			String male    = getNameUnusedPlayer(Sex.M, true);
			String female  = getNameUnusedPlayer(Sex.F, true);
			
			if (male == null || female == null) break;
			
			sb.append(male+" & "+female+", ");
		}

		return sb.toString();
	}
	
	/**
	 * Each rejected draw counts as one attempt. After 100 attempts, or once the id list is empty,
	 * state.reset(tableNum) is called and counting restarts; if the list is still empty, the "No
	 * tasks" alert is shown and null is returned. The accepted id is removed, so it is not drawn
	 * again until a reset.
	 */
	private String getTask(LanguagesManager lang, ArrayList<TaskInfo> usedItems, int tableNum){
							   // <-- используемые id --->
		int curIndex, attempts = 0;
		String text = "";   // Нужна инициализация!
		
		// The player the task is for is marked used first, so no placeholder in their own task
		// names them.
		state.players.get(nextPlayer).used = true;
		
		Sex sex = state.players.get(nextPlayer).getSex();
		
		DatabaseCursor cursor = null;
		
		// For a male player a text starting "<F>" is rejected, while "<M>" and "<N>" texts pass.
		String otherSexMarker = sex == Sex.M ? "<F>" : "<M>";
			
		while(true){
			
			if (usedItems.size() <= 0 || attempts >= 100 ) {
				state.reset(tableNum);
				attempts = 0;
				
				if (usedItems.size() <= 0) { // Заданий не осталось во всех таблицах
					Alert.show(lang.getStr("No tasks"));
					return null;
				}
			}
			
			curIndex = random.nextInt(usedItems.size());
			
			try {
				cursor = dbHandler.rawQuery("SELECT text FROM text WHERE id = "+usedItems.get(curIndex).id);
			} catch (SQLiteGdxException e){e.printStackTrace();}
			
			try {while (cursor.next()) text = cursor.getString(0); cursor.close();}
			catch (Exception e) {e.printStackTrace();}
			
			if (text.startsWith(otherSexMarker)) {attempts++; continue;}
			if ( isLackOfPlayers(text) ) { attempts++; continue;}
			else break;
		}

		int id = usedItems.get(curIndex).id;
		usedItems.remove(curIndex);

		text = delSysInfo(text);
		text = replaceSysInfo(text, sex);
		currTaskID = id;
		
		// The shown number is the id plus one, so id 41 appears as № 42. %NAME% is left for
		// setRandomTask to fill.
		return lang.getStr("Task")+" № "+(1+id)+": %NAME%, " + text;
	}
	
	/**
	 * KG mode draws from usedItemsKG (table 0) whatever was chosen. Other modes use usedItemsD
	 * (table 1) when D was chosen and usedItemsT (table 2) otherwise.
	 */
	private String getText(boolean dare){
		
		String result;

		if (state.type == GameType.KG) {           // РЕЖИМ КЛИКОМАНИИ
			result = getTask(lang, state.usedItemsKG, 0);
			
		} else {
			
			if (dare) result = getTask(lang, state.usedItemsD, 1);
			else              result = getTask(lang, state.usedItemsT, 2);
		}		
		
		return result;
	}
	
	/**
	 * In KG mode chainOfD is set to -1 before the streak is loaded. A repeated D therefore moves
	 * chain from -1 to 0 each time, and a positive D limit is never reached there.
	 */
	private void initChain(ActionType actionWasChoosen){
		
		if (state.type == GameType.KG) chainOfD = -1;
			chain = actionWasChoosen == ActionType.D ? chainOfD : chainOfP;
	}

	public void initDB(){
		dbHandler = DatabaseFactory.getNewDatabase(Const.DATABASE_NAME, 1, null, null);
		// setupDatabase must come before openOrCreateDatabase; an open failure is only printed.
		dbHandler.setupDatabase();

		try {
			dbHandler.openOrCreateDatabase();
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Counts the placeholders that each need a player, plus one for the player the task is for.
	 * With two players, "<N> hugs <D>" needs 3, so it is rejected. The leading marker is removed
	 * first, so a "<F>" prefix is not counted.
	 */
	private boolean isLackOfPlayers(String input){
		
		input = input.toUpperCase();
		
		int lack = 1;
		lack += StringUtil.countSubstring(delSysInfo(input), "<N>");
		lack += StringUtil.countSubstring(delSysInfo(input), "<M>");
		lack += StringUtil.countSubstring(delSysInfo(input), "<F>");
		lack += StringUtil.countSubstring(delSysInfo(input), "<D>");
		lack += StringUtil.countSubstring(delSysInfo(input), "<S>");

		return state.players.size() < lack;
	}
	
	/**
	 * Clears the used flags for the new turn and makes the old next player the current one. In S
	 * mode the index moves forward with wraparound: with 3 players, 2 goes to 0. In R and KG modes
	 * random indices are drawn until one differs from currPlayer.
	 */
	public void nextPlayer(){
		
		resetUsing();
		currPlayer = nextPlayer;
		
		if (state.type == GameType.S) 
			nextPlayer = nextPlayer + 1 >= state.players.size() ? 0 : nextPlayer + 1;
		
		if (state.type == GameType.R || state.type == GameType.KG) while (true){
			
			nextPlayer = random.nextInt(state.players.size());		
			if (currPlayer != nextPlayer) break;
		}
	}	
	
	/**
	 * Saves the next player index to both GameState and preferences, sets last screen to 1, stores
	 * the game type as its integer code, then calls GameState.instance.saveState().
	 */
	public void pause(){

		state.nextPlayer = nextPlayer;
		
		prefs.currPlayer = nextPlayer;
		prefs.saveCurrPlayer();
		prefs.setLastScreen(1);

		prefs.gameType = getIntType(state.type);
		prefs.saveGT();
		
		GameState.instance.saveState();
	}
	
	/**
	 * Returns true and shows an alert asking for the other action when this choice reaches the
	 * action's limit; a limit of 0 turns the check off. Example: limitD 3, prevAction D and chain
	 * 2 give chain 3, and 3 ≥ 3 refuses the choice. Any other outcome hides the alert.
	 */
	private boolean needToChooseAnother(ActionType action){
		
		String message = action == ActionType.D ? lang.getStr("Choose true!") : lang.getStr("Choose dare!");
		int lim        = action == ActionType.D ?
						 prefs.limitD : prefs.limitP;
	
		if (lim != 0) {
			
			chain = prevAction == action ? chain+1 : 0;
			
		    if (chain >= lim) {Alert.show(message); return true;}
		}
		
		Alert.hide();
		return false;
	}

	void resetUsing(){
		for (Player pl: state.players) pl.used = false;
	}
	
	/**
	 * The text is upper-cased first because every placeholder is matched in upper case. Each
	 * occurrence takes a fresh unused player, so name placeholders can run out of players. Names
	 * go in literally. "<>" becomes "a" for a female player.
	 */
	private String replaceSysInfo(String str, Sex playerSex){
		
		str = str.toUpperCase();
		
		// quoteReplacement keeps a $ or \ in a name from being read by replaceFirst as a group
		// reference.
		while (str.contains("<N>"))
			str = str.replaceFirst("<N>", Matcher.quoteReplacement(getNameUnusedPlayer()));

		while (str.contains("<F>"))
			str = str.replaceFirst("<F>", Matcher.quoteReplacement(getNameUnusedPlayer(Sex.F, false)));

		while (str.contains("<M>"))
			str = str.replaceFirst("<M>", Matcher.quoteReplacement(getNameUnusedPlayer(Sex.M, false)));

		while (str.contains("<D>")){
			Sex other = playerSex == Sex.M ? Sex.F : Sex.M;
			str = str.replaceFirst("<D>", Matcher.quoteReplacement(getNameUnusedPlayer(other, false)));
		}

		while (str.contains("<S>"))
			str = str.replaceFirst("<S>", Matcher.quoteReplacement(getNameUnusedPlayer(playerSex, false)));

		while (str.contains("<P>"))      // Пары игроков
			str = str.replaceFirst("<P>", Matcher.quoteReplacement(getPairs(state.players.get(nextPlayer), false)));

		while (str.contains("<A>"))    // Чило от 2 до 8
			str = str.replaceFirst("<A>", String.valueOf( new Random().nextInt(7)+2 ));

		while (str.contains("<X>")){ 
		
			// Генерирует правое или левое
			Random random = new Random();
			String[] rl = {lang.getStr("Right"), lang.getStr("Left")};
			str = str.replaceFirst("<X>", rl[random.nextInt(rl.length)]);
		}		
		
		while (str.contains("<L>"))
			str = str.replaceFirst("<L>", Matcher.quoteReplacement(getPairs(state.players.get(nextPlayer), true)));		
		
		str = str.replaceAll("<>", playerSex.equals(Sex.F) ? "a" : "");
		System.out.println(str);		
		
		return str;
	}
	
	/**
	 * When prefs.getChoiceBetween() returns cb above zero, the current player picks from cb+1
	 * tasks for the next player and %NAME% is erased; cb 2 gives a header line and three tasks.
	 * When cb is 0, one task is shown and %NAME% becomes the next player's name. A refused action
	 * leaves the label unchanged.
	 */
	public void setRandomTask(Label label, ActionType actionWasChoosen, boolean isFirst){

		initChain(actionWasChoosen);
		
		if ( ! needToChooseAnother(actionWasChoosen) ) {

			int    cb = prefs.getChoiceBetween();
			String cp = state.players.get(currPlayer).getName();
			String np = state.players.get(nextPlayer).getName(); // без учета пола!
			
			if (isFirst) resetUsing();
			
			String resultStr = "";  // Нужна инициализация!
			
			if ( cb > 0 ) resultStr = cp+", выбери задание для игрока "+np+"\n";

			for ( int i = 0; i < cb+1; i++){
				
				 // Each task of the choice draws from all the players again.
				 if (i > 0) resetUsing();
				 String text = getText(actionWasChoosen == ActionType.D);
				 
				 // An empty table ends the turn here, with the label, streaks and playedTasks left
				 // as they were.
				 if (text == null) return;
				 resultStr = resultStr + text + "\n";
			}
			
			resultStr = resultStr.replace("%NAME%", cb > 0 ? "" : np);
			
			// The streak is saved only once a task has actually been shown.
			if (actionWasChoosen == ActionType.D) chainOfD = chain;
			else chainOfP = chain;
			
			if (resultStr != null) {
			
				label.setText(resultStr);
				prevAction = actionWasChoosen;
				
				// The first task of a game appears without the next-task animation.
				if ( ! isFirst) screen.animateNext();
				
					playedTasks++;
			} 
		}
	}
	
	private String sex(Player player){
		return "";
	}

}
