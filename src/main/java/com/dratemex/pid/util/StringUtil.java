package com.dratemex.pid.util;

public class StringUtil {
	/** Counts the non-overlapping occurrences of sub in str. */
	public static int countSubstring(String str, String sub) {
		int count = 0;
		// The search resumes after each match, so "aaaa" holds "aa" twice, not three times.
		for (int i = str.indexOf(sub); i != -1; i = str.indexOf(sub, i + sub.length())) count++;
		return count;
	}
}
