// Stand-in for xUtils 2 (not served): logging tagged with the caller's class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void i(String msg) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String cls = caller.getClassName();
        // The tag is only the caller's simple class name, unlike xUtils, which adds the method
        // name and line number.
        Log.i(cls.substring(cls.lastIndexOf('.') + 1), msg);
    }
}
