/*
 * Null-tolerant helpers. isNotEmpty(" ") is true, and replaceAll treats regex as a pattern and
 * returns null for null text.
 */
package com.mimevex.xhz.utils;

public class StringUtils {
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}

	public static String replaceAll(String text, String regex, String replacement) {
		return text == null ? null : text.replaceAll(regex, replacement);
	}
}
