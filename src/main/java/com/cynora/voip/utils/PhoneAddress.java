/*
 * Maps a three-digit mobile prefix to a carrier name by checking three prefix tables in turn.
 */
package com.cynora.voip.utils;

public class PhoneAddress {

	public static int dianxin[] = { 133, 153, 180, 189, 181, 170, 177 };
	public static int yidong[] = { 134, 135, 136, 137, 138, 139, 150, 151,
			152, 157, 158, 159, 182, 183, 184, 187, 188 };
	public static int liantong[] = { 130, 131, 132, 155, 156, 185, 186, 176 };

	public static String getPhoneype(int phonePrefix) {
		// A prefix found in no table keeps "未知"; for example, 186 returns "联通".
		String phoneType = "未知";

		if (inPrefixes(dianxin, phonePrefix)) {
			phoneType = "中国电信";
		} else if (inPrefixes(liantong, phonePrefix)) {
			phoneType = "联通";
		} else if (inPrefixes(yidong, phonePrefix)) {
			phoneType = "移动";
		}
		return phoneType;
	}

	// 号段是否在列表中
	private static boolean inPrefixes(int[] prefixes, int phonePrefix) {
		for (int prefix : prefixes) {
			if (prefix == phonePrefix)
				return true;
		}
		return false;
	}

}
