package com.dratemex.pid.pidgame;

import com.dratemex.pid.util.Utils;

/**
 * Name and sex are fixed; only used changes.
 */
public class Player {
	private final String name;
	private final Utils.Sex sex;
	/** Set while the player is already named in the task being built. */
	public boolean used;

	public Player(String name, Utils.Sex sex) {
		this.name = name;
		this.sex = sex;
	}

	public String getName() {
		return name;
	}

	public Utils.Sex getSex() {
		return sex;
	}
}
