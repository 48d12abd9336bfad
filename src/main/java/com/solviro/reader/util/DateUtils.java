package com.solviro.reader.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/** Null for null or text that does not match pattern. */
	public static Date parse(String text, String pattern) {
		if (StringUtil.strIsNull(text)) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** The day, e.g. "2016-05-04". */
	public static String getDate(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	/** How long ago, as StringUtil.showTime says it. */
	public static String convertToShowStr(Date date) {
		return StringUtil.showTime(date);
	}
}
