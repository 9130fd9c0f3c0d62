// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	/** Patterns getDate(String) tries, the last one being Date.toString(). */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyyMMddHHmmss", "yyyyMMdd",
			"EEE MMM dd HH:mm:ss zzz yyyy" };

	public static Date getDate(String s, String pattern) {
		Date d = parse(s, new SimpleDateFormat(pattern));
		if (d == null)
			throw new IllegalArgumentException("not a date of pattern " + pattern + ": " + s);
		return d;
	}

	public static Date getDate(String s) {
		for (String pattern : PATTERNS) {
			Date d = parse(s, new SimpleDateFormat(pattern, Locale.US));
			if (d != null)
				return d;
		}
		throw new IllegalArgumentException("not a date: " + s);
	}

	/** Null or empty text gives ""; text is first read with getDate(String). */
	public static String format(Object value, String pattern) {
		if (value == null || "".equals(value))
			return "";
		return new SimpleDateFormat(pattern).format(value instanceof Date ? (Date) value : getDate(value.toString()));
	}

	public static Date getCurrTime() {
		return new Date();
	}

	/** Today at 00:00. */
	public static Date getCurrDate() {
		return getDate(getCurrTimeStr("yyyy-MM-dd"), "yyyy-MM-dd");
	}

	public static String getCurrTimeStr(String pattern) {
		return format(getCurrTime(), pattern);
	}

	/** The date only if the whole text matches. */
	private static Date parse(String s, SimpleDateFormat f) {
		ParsePosition pos = new ParsePosition(0);
		Date d = f.parse(s, pos);
		return pos.getIndex() == s.length() ? d : null;
	}
}
