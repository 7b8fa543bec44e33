package com.alrarel.baselib.utils.log;

import android.util.Log;

//日志工具，只在调试状态下输出
public class LogUtils {
	public static final boolean IS_DEBUG = false;
	private static final String TAG = "xhz";

	public static void d(String msg) {
		if (IS_DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (IS_DEBUG) {
			Log.i(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (IS_DEBUG) {
			Log.e(TAG, msg);
		}
	}
}
