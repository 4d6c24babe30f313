/*
 * Static date helpers. addDays and addHours convert down through addMinutes to addSec, which adds
 * milliseconds to a Date. parseTime reads a clock string as milliseconds since midnight UTC, and
 * formatDuration renders milliseconds as HH:MM:SS.
 */
package jp.co.cyberagent.adtechstudio.common.date;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
	
	public static Date addDays(Date date, int days) {
		return addHours(date, days * 24);
	}

	/**
	 * Fractional seconds are kept to the millisecond, and the cast truncates any remainder: 1.5
	 * adds 1500 ms.
	 */
	public static Date addSec(Date date, float sec) {
		return new Date(date.getTime() + (long) (sec * 1000));
	}

	public static Date addHours(Date date, int hours) {
		return addMinutes(date, hours * 60);
	}

	@SuppressLint("SimpleDateFormat")
	public static long parseTime(String timeStr) {
		SimpleDateFormat format = null;
		// A "." selects the pattern with milliseconds, so "00:00:01.250" parses with its fraction.
		if (timeStr.contains(".")) {
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		} else {
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		long result = 0;
		try {
			// Prefixing the epoch date and parsing in UTC turns "00:01:30" into 90000 ms. A string
			// that fails to parse leaves result at 0.
			result = format.parse("1970-01-01 " + timeStr).getTime();
		} catch (Exception e) {
		}
		return result;
	}

	public static String formatDuration(int durationMs) {
		// Example: 3725000 ms is 3725 s, which gives 01:02:05. Hours wrap at 24.
		int seconds = durationMs / 1000;
		long s = seconds % 60;
		long m = (seconds / 60) % 60;
		long h = (seconds / (60 * 60)) % 24;
		return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
	}
	
	public static Date addMinutes(Date date, int minutes) {
		return addSec(date, 60 * minutes);
	}
	
	public static Date getNowDate() {
		return new Date(System.currentTimeMillis());
	}
	
	/**
	 * True only when the current time is strictly after deadline.
	 */
	public static Boolean isPast(Date deadline) {
		Date now = getNowDate();
		return now.after(deadline);
	}

}
