// Stand-in for the Yixia camera SDK (VCamera, not served): string check.
package com.yixia.camera.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
