/*
 * Converts a millisecond timestamp to a Date and formats a date as year-month-day with 24-hour
 * hours and minutes.
 */
package org.cynora.lib;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class CSDate {

	// 毫秒时间戳转日期
	public static Date timeStampToDate(long timeStamp) {
		return new Date(timeStamp);
	}

	// 格式化为 年-月-日 时:分
	public static String formatDateTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}
}
