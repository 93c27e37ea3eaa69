package com.alvivio.fangdd.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Shared date formats, and the hours in which the role services poll the server.
 */
public class DateFormatHelp {

	public static final DateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	public static final DateFormat AppPayTime_Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static final DateFormat CommentTime_Format = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * 是否在监听时段(7:00-23:00)内: the role services poll for notifications only in these hours.
	 */
	public static boolean timeListen() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour >= 7 && hour < 23;
	}
}
