// Stand-in for the EaseMob (环信) SDK's HanziToPinyin: one token per character, pinyin by pinyin4j.
package com.easemob.util;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class HanziToPinyin {

	public static class Token {
		// 汉字为拼音（小写、无声调），其他字符为其本身
		public String target;
	}

	private static final HanziToPinyin instance = new HanziToPinyin();

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private HanziToPinyin() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static HanziToPinyin getInstance() {
		return instance;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		// One token per character, Latin letters included, unlike the SDK, which joins consecutive
		// Latin characters into one token.
		for (char c : input.toCharArray()) {
			Token token = new Token();
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// 小写无声调的组合是合法的，不会出现
			}
			token.target = pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(c);
			tokens.add(token);
		}
		return tokens;
	}
}
