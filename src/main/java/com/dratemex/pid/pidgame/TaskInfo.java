package com.dratemex.pid.pidgame;

/** A task of a pool: its id in the text table and its level. */
public class TaskInfo {
	public int id;
	public int level;

	/**
	 * Leaves id and level at 0.
	 */
	public TaskInfo() {
	}

	public TaskInfo(int id, int level) {
		this.id = id;
		this.level = level;
	}
}
