/*
 * Builds strings from objects: toJson serializes with a new Gson on each call, and converToString
 * concatenates, turning null into "null".
 */
package com.mimevex.xhz.utils;

import com.google.gson.Gson;

public class JsonUtils {
	public static String toJson(Object json) {
		Gson gson = new Gson();
		return gson.toJson(json);
	}
	
	public static <T> String converToString(T t) {
		String.valueOf(t);
		return "" + t;
	}
}
