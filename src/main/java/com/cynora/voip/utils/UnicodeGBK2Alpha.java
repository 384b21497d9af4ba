/*
 * Takes the first char of each char's pinyin; non-Chinese chars, including Latin letters, are kept
 * in their own case.
 */
package com.cynora.voip.utils;

/**
 * 姓名的首字母串，如 张三 为 zs
 */
public class UnicodeGBK2Alpha {

	public static String getSimpleCharsOfString(String name) {
		StringBuilder chars = new StringBuilder();
		for (char c : name.toCharArray()) {
			chars.append(PinYin.getPinYin(String.valueOf(c)).charAt(0));
		}
		return chars.toString();
	}
}
