/*
 * Formats times for display with China-locale patterns. Each call builds its own SimpleDateFormat
 * or Calendar, so no formatter is shared between threads.
 */
package com.mimevex.xhz.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示。Date为null时按当前时间显示。
 */
public class TimeDisplayUtils {
	private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	public static String getDateFormat(long millis) {
		// This overload prints date and time, while the Date overload prints the date only.
		return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.CHINA).format(new Date(millis));
	}

	public static String getDateFormat(Date date) {
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(orNow(date));
	}

	public static int getHour(Date date) {
		return field(date, Calendar.HOUR_OF_DAY);
	}

	public static int getMin(Date date) {
		return field(date, Calendar.MINUTE);
	}

	//视频进度，毫秒转成mm:ss
	public static String showVideoProgress(int millis) {
		// Negative input clamps to 0. For example, 125999 ms gives 125 s and "02:05". Minutes do
		// not wrap at 60, so 3700000 ms gives "61:40".
		int seconds = Math.max(millis, 0) / 1000;
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}

	private static int field(Date date, int field) {
		// Uses the device's default time zone, so the hour and minute depend on where the code
		// runs.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(orNow(date));
		return calendar.get(field);
	}

	private static Date orNow(Date date) {
		return date == null ? new Date() : date;
	}
}
