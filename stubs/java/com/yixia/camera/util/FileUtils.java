// Stand-in for the Yixia camera SDK (VCamera, not served): file helpers, done for real.
package com.yixia.camera.util;

import java.io.File;

public class FileUtils {

    public static boolean checkFile(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static boolean checkFile(File file) {
        return file != null && file.exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        return file != null && file.isFile() && file.delete();
    }

    /** Deletes the directory and everything under it. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /** Size in bytes, 0 when the file is missing. */
    public static long getFileSize(String path) {
        return checkFile(path) ? new File(path).length() : 0;
    }
}
