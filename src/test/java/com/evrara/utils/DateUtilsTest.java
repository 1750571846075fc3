/*
 * Checks DateUtils' conversions between yyyyMMdd, yyyy-MM-dd and yyyy年MM月dd日 strings, its one-day
 * steps forward and back, and its start-to-end comparison.
 */
package com.evrara.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateUtilsTest {

	@Test
	public void convertsBetweenTheThreeFormats() {
		assertEquals("2024-01-05", DateUtils.formatDate("20240105"));
		assertEquals("2024年01月05日", DateUtils.formatTextDate("20240105"));
		// 选择器给 yyyy-MM-dd，排班页给 yyyy年MM月dd日，两种都要接受
		assertEquals("2024年01月05日", DateUtils.formatTimeDate("2024-01-05"));
		assertEquals("2024年01月05日", DateUtils.formatTimeDate("2024年01月05日"));
		assertEquals("20240105", DateUtils.transformationDate("2024年01月05日"));
		assertEquals("20240105", DateUtils.transformationTimeDate("2024-01-05"));
	}

	@Test
	public void stepsDaysAcrossMonthAndYear() {
		// The steps cross a year end, a month end and the 2024 leap day, so 20240301 goes back to
		// 20240229.
		assertEquals("20250101", DateUtils.getBehindTime("20241231"));
		assertEquals("20240201", DateUtils.getBehindTime("20240131"));
		assertEquals("20241231", DateUtils.getFrontTime("20250101"));
		assertEquals("20240229", DateUtils.getFrontTime("20240301"));
		String today = DateUtils.getCurrentTime();
		String day = today;
		// getCurrentDayAnd7Day must equal today and the day reached by seven getBehindTime steps
		// from today.
		for (int i = 0; i < 7; i++) {
			day = DateUtils.getBehindTime(day);
		}
		assertArrayEquals(new String[] { today, day }, DateUtils.getCurrentDayAnd7Day());
	}

	@Test
	public void comparesStartAndEndInEitherFormat() {
		// compareDate takes both the dashed and plain forms; compareTime holds when the end is the
		// same day as the start or later, and fails for the day before.
		String start = String.valueOf(DateUtils.compareDate("2024-01-05"));
		assertTrue(DateUtils.compareTime(start, String.valueOf(DateUtils.compareDate("20240106"))));
		assertTrue(DateUtils.compareTime(start, String.valueOf(DateUtils.compareDate("20240105"))));
		assertFalse(DateUtils.compareTime(start, String.valueOf(DateUtils.compareDate("20240104"))));
	}
}
