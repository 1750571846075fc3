/*
 * Validates form input against fixed patterns. Each check uses matches(), so the whole string must
 * fit and the patterns need no anchors.
 */
package com.evrara.utils;

import java.util.regex.Pattern;

/**
 * 输入校验（正则）
 */
public class RegularUtil {

	/** 身份证号：15 位数字，或 17 位数字加一位数字/X */
	private static final Pattern IDENTITY = Pattern.compile("\\d{15}|\\d{17}[0-9Xx]");
	/** 邮箱 */
	private static final Pattern EMAIL = Pattern.compile("[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
	/** 非 0 正整数（招聘人数，999 表示若干） */
	private static final Pattern JOB_NUM = Pattern.compile("[1-9]\\d*");
	/** 大陆手机号：1 开头第二位 3-9 的 11 位数字 */
	private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
	/** 大于 0 的整数或最多两位小数 */
	private static final Pattern MONEY = Pattern.compile("[1-9]\\d*(\\.\\d{1,2})?|0\\.(0[1-9]|[1-9]\\d?)");
	/** 六位数字（支付密码） */
	private static final Pattern SIX_NUM = Pattern.compile("\\d{6}");

	/**
	 * Accepts 15 digits, or 17 digits followed by a digit, X or x. Sixteen digits fail.
	 */
	public static boolean IsIdentity(String str) {
		return IDENTITY.matcher(str).matches();
	}

	public static boolean isEmail(String str) {
		return EMAIL.matcher(str).matches();
	}

	public static boolean isJobNum(String str) {
		return JOB_NUM.matcher(str).matches();
	}

	/**
	 * Needs exactly 11 digits starting with 1 and a second digit from 3 to 9, so a second digit of
	 * 2 fails.
	 */
	public static boolean isMobile(String str) {
		return MOBILE.matcher(str).matches();
	}

	/**
	 * For example, 50, 0.5 and 0.05 pass, while 0, 0.00, 050 and 12.345 fail.
	 */
	public static boolean isMoney(String str) {
		return MONEY.matcher(str).matches();
	}

	public static boolean isSixNum(String str) {
		return SIX_NUM.matcher(str).matches();
	}
}
