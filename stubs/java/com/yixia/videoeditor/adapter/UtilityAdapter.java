// Stand-in for the Yixia video editor's native ffmpeg bridge (not served, needs ARM native code): video info.
package com.yixia.videoeditor.adapter;

import java.io.File;
import java.util.Locale;

public class UtilityAdapter {
    /** There is no decoder here: a video's length is taken as its size at this nominal byte rate. */
    public static final int BYTES_PER_SECOND = 4096;

    /** JSON with "duration" in seconds (a float); "{}" when the file is missing. */
    public static String FFmpegVideoGetInfo(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return "{}";
        }
        // In this stub a 409600-byte file reports 100.000 seconds, whatever its real length.
        return String.format(Locale.US, "{\"duration\":%.3f}", durationSeconds(file.length()));
    }

    public static float durationSeconds(long bytes) {
        return bytes / (float) BYTES_PER_SECOND;
    }
}
