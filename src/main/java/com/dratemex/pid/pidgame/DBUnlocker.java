/*
 * Tracks how many rows of each category are unlocked, using the per-category bobber in
 * GamePreferences as a count of row positions, and copies newly unlocked rows into GameState's
 * pools. It opens its own DBHelper, which dispose closes.
 */
package com.dratemex.pid.pidgame;

import com.dratemex.pid.util.GamePreferences;

import java.util.ArrayList;
import java.util.Random;

public class DBUnlocker {
    public static final String TAG = DBUnlocker.class.getName();
	DBHelper dbHelper;
    GamePreferences prefs;

	public DBUnlocker() {
        prefs = GamePreferences.instance;
		dbHelper = new DBHelper();
	}

	public void dispose() {
		dbHelper.dispose();
	}



	/** sets each non-empty category's bobber to its total task count */
    public void initBobbers() {
        for (int category_id : dbHelper.getCategoriesIDs()) {
			int count = dbHelper.getTaskAmount(category_id);
            if (count != 0) {
               prefs.setBobber(category_id, count);
            }
        }
    }

    /** returns true if exist CLOSED task in DB */
	public boolean isClosedTasksExist() {
        for (int category_id : dbHelper.getCategoriesIDs()) {
			int totalCount = dbHelper.getTaskAmount(category_id);
			int bobber = prefs.getBobber(category_id);
			if (totalCount - bobber > 0) {
				return true;
			}
		}
		return false;
    }

	/**
	 * Adds the rows at positions bobber to bobber+taskCount-1 for every enabled level, then
	 * advances the bobber; e.g. bobber 10 and taskCount 5 add rows 10 to 14 and leave the bobber
	 * at 15. Neither step is clamped to the row count.
	 */
	public void unlockTasks(int taskCount, int category_id) {
        int bobber = prefs.getBobber(category_id);
        GameState.instance.addTasksToState(category_id, bobber, bobber + taskCount);
        prefs.setBobber(category_id, bobber + taskCount);
    }

	public void unlockTasksInRandomCategory(int taskCount) {
        ArrayList<Integer> categories = dbHelper.getCategoriesIDs();
        ArrayList<Integer> canUnlock = new ArrayList<Integer>();
        Random rand = new Random();
        for (int category_id : categories) {
            int totalCount = dbHelper.getTaskAmount(category_id);
            if (totalCount != 0) {
                int bobber = prefs.getBobber(category_id);
                if (totalCount - bobber > 0) {
                    canUnlock.add(category_id);
                }
            }
        }
        // With no category left to unlock, nextInt(0) throws IllegalArgumentException;
        // isClosedTasksExist tests the same condition.
        unlockTasks(taskCount, canUnlock.get(rand.nextInt(canUnlock.size())));
    }
}
