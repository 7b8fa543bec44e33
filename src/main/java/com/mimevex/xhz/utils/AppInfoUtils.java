/*
 * Reads the channel value from the app's own manifest metadata through PackageManager and falls
 * back to an empty string.
 */
package com.mimevex.xhz.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfoUtils {
	/**
	 * 渠道号，来自AndroidManifest.xml中的UMENG_CHANNEL，没有时返回空字符串
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Any stored type is turned into text with String.valueOf, so a numeric channel such
			// as 100 comes back as "100".
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
				return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
