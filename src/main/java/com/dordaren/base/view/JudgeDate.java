package com.dordaren.base.view;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * Tells whether a text is a real date in a given pattern.
 */
public class JudgeDate {

	/**
	 * True when the whole of date parses with pattern as a date that exists, so "2015-02-30" and
	 * "2015-01-01 x" are not dates for "yyyy-MM-dd".
	 */
	public static boolean isDate(String date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		return format.parse(date, position) != null && position.getIndex() == date.length();
	}

}
