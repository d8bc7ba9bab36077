package com.dratemex.pid.util;

public class Utils {
	/** S: in series, R: randomly, KG: "King say". */
	public enum GameType { S, R, KG }

	/**
	 * The constant names are stored in preferences by saveNames, so renaming one breaks loading
	 * saved players.
	 */
	public enum Sex { M, F }
}
