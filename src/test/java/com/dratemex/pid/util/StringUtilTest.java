package com.dratemex.pid.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** ToDGame counts a task's name markers with it to know how many players the task needs. */
public class StringUtilTest {
	@Test
	public void countsEachMarkerOnceWithoutOverlap() {
		assertEquals(2, StringUtil.countSubstring("<N> AND <N>, <D>", "<N>"));
		assertEquals(0, StringUtil.countSubstring("<N>", "<M>"));
		// Matches do not overlap, so aaa holds aa only once.
		assertEquals(1, StringUtil.countSubstring("aaa", "aa"));
	}
}
