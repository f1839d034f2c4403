package com.fenrazo.buddy.utils;

import java.util.regex.Pattern;

/**
 * Input checks for e-mail addresses and user names.
 */
public class Validator {
	/**
	 * matches() needs the whole string to fit, and the part after the last dot needs two or more
	 * letters.
	 */
	private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
	private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9._-]+");

	public static boolean isValidEmail(String email) {
		return EMAIL.matcher(email).matches();
	}

	/**
	 * True when the name holds only letters, digits, '-', '_' and '.', that is when the name is
	 * allowed.
	 */
	public static boolean isValidUsername(String username) {
		return USERNAME.matcher(username).matches();
	}
}
