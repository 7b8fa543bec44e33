/*
 * Resolves the name at runtime through Resources.getIdentifier, limited to the drawable type of
 * this app's own package.
 */
package com.mimevex.xhz.utils.test;

import android.content.Context;

public class TestUtils {
	//测试数据中的图片以drawable的名字给出，找不到时为0
	public static int getResByName(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
