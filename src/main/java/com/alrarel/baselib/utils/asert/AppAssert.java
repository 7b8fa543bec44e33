package com.alrarel.baselib.utils.asert;

import com.alrarel.baselib.utils.log.LogUtils;

//断言：调试状态下抛出异常，运营状态下只记录日志
public class AppAssert {
	public static void assertTrue(String msg, boolean condition) {
		if (!condition) {
			if (LogUtils.IS_DEBUG) {
				throw new AssertionError(msg);
			}
			LogUtils.e(msg);
		}
	}
}
