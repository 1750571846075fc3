/*
 * Converts dates between the compact yyyyMMdd form, the dashed form and the Chinese text form, and
 * shifts them by whole days. Every public method goes through parse, which picks the pattern from
 * the string's content, and then through format or addDays. A string that parse cannot read comes
 * back unchanged, or as 0 from compareDate. A new SimpleDateFormat is built on each call, so no
 * formatter is shared between threads.
 */
package com.evrara.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。三种格式：服务器 yyyyMMdd，显示 yyyy-MM-dd，文字 yyyy年MM月dd日
 */
public class DateUtils {

	private static final String DATE = "yyyyMMdd";
	private static final String DATE_LINE = "yyyy-MM-dd";
	private static final String DATE_TEXT = "yyyy年MM月dd日";

	/**
	 * 今天，yyyyMMdd
	 */
	public static String getCurrentTime() {
		return format(new Date(), DATE);
	}

	/**
	 * @return [今天, 7 天后]，yyyyMMdd
	 */
	public static String[] getCurrentDayAnd7Day() {
		String today = getCurrentTime();
		return new String[] { today, addDays(today, 7) };
	}

	/**
	 * 后一天：yyyyMMdd → yyyyMMdd
	 */
	public static String getBehindTime(String date) {
		return addDays(date, 1);
	}

	/**
	 * 前一天：yyyyMMdd → yyyyMMdd
	 */
	public static String getFrontTime(String date) {
		return addDays(date, -1);
	}

	/**
	 * yyyyMMdd → yyyy-MM-dd
	 */
	public static String formatDate(String date) {
		return convert(date, DATE_LINE);
	}

	/**
	 * yyyyMMdd（取前 8 位）→ yyyy年MM月dd日
	 */
	public static String formatTextDate(String date) {
		return convert(date, DATE_TEXT);
	}

	/**
	 * yyyy-MM-dd 或 yyyy年MM月dd日 → yyyy年MM月dd日
	 */
	public static String formatTimeDate(String date) {
		return convert(date, DATE_TEXT);
	}

	/**
	 * yyyy年MM月dd日 → yyyyMMdd
	 */
	public static String transformationDate(String date) {
		return convert(date, DATE);
	}

	/**
	 * yyyy-MM-dd → yyyyMMdd
	 */
	public static String transformationTimeDate(String date) {
		return convert(date, DATE);
	}

	/**
	 * @return 日期（yyyy-MM-dd 或 yyyyMMdd）的毫秒数，解析不了为 0
	 */
	public static long compareDate(String date) {
		Date d = parse(date);
		return d == null ? 0 : d.getTime();
	}

	/**
	 * @param start compareDate 的毫秒数
	 * @param end compareDate 的毫秒数
	 * @return 开始不晚于结束时为 true
	 */
	public static boolean compareTime(String start, String end) {
		// Both arguments are decimal strings such as String.valueOf(compareDate(x)), and equal
		// values give true. A non-numeric string makes Long.parseLong throw NumberFormatException.
		return Long.parseLong(start) <= Long.parseLong(end);
	}

	/**
	 * 按内容识别格式：含“年”为文字格式，含“-”为显示格式，否则为 yyyyMMdd；解析不了返回 null
	 */
	private static Date parse(String date) {
		if (date == null) {
			return null;
		}
		// The order of checks matters: a string containing 年 is read as text form even if it also
		// holds a dash, and a string with neither is read as yyyyMMdd.
		String pattern = date.contains("年") ? DATE_TEXT : date.contains("-") ? DATE_LINE : DATE;
		try {
			// parse reads from the start and ignores trailing characters, so a longer compact
			// string is read by its first eight digits. SimpleDateFormat is lenient by default, so
			// an out-of-range month or day rolls forward instead of failing.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 转成 pattern 格式，解析不了原样返回
	 */
	private static String convert(String date, String pattern) {
		Date d = parse(date);
		return d == null ? date : format(d, pattern);
	}

	/**
	 * 加减天数（跨月、跨年），结果为 yyyyMMdd
	 */
	private static String addDays(String date, int days) {
		Date d = parse(date);
		if (d == null) {
			return date;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		// Calendar.add carries into the month and year. The last day of a month plus 1 gives the
		// first of the next month, and the first day of a year minus 1 gives the last day of the
		// previous year.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return format(calendar.getTime(), DATE);
	}
}
