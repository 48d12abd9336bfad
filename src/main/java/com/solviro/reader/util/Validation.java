package com.solviro.reader.util;

import java.util.regex.Pattern;

/**
 * Format checks of what the user types; null never passes.
 */
public class Validation {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern TEL = Pattern.compile("^\\d{7,12}$");

	public static boolean emailCheck(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}

	/** A mainland mobile number: 11 digits from 13x to 19x. */
	public static boolean mobileCheck(String text) {
		return text != null && MOBILE.matcher(text).matches();
	}

	/** Digits only, 7 to 12 of them. */
	public static boolean telCheck(String text) {
		return text != null && TEL.matcher(text).matches();
	}

	/** 6 to 20 characters with no blanks. */
	public static boolean pwdCheck(String text) {
		return text != null && text.length() >= 6 && text.length() <= 20 && !text.matches(".*\\s.*");
	}
}
