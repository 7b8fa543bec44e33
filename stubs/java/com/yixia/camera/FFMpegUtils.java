// Stand-in for the Yixia camera SDK's native ffmpeg tools (not served): frame capture writes a solid-colour JPEG.
package com.yixia.camera;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FFMpegUtils {

    public static boolean captureThumbnails(String videoPath, String outJpg, String size) {
        return captureThumbnails(videoPath, outJpg, size, "0");
    }

    /**
     * Writes a "WxH" JPEG frame at timeSeconds to outJpg. The frame is one colour that depends on the
     * video and the time. False when the video is missing or an argument is bad.
     */
    public static boolean captureThumbnails(String videoPath, String outJpg, String size, String timeSeconds) {
        if (videoPath == null || !new File(videoPath).isFile() || outJpg == null || size == null) {
            return false;
        }
        String[] wh = size.split("x");
        int w, h;
        float time;
        try {
            w = Integer.parseInt(wh[0].trim());
            h = Integer.parseInt(wh[1].trim());
            time = Float.parseFloat(timeSeconds);
        } catch (RuntimeException e) {
            return false;
        }
        if (w <= 0 || h <= 0) {
            return false;
        }
        // Unlike a real ffmpeg capture, the video is never read. The same path and time always
        // give the same colour, and each channel is 64 plus seven bits of the hash, so it lies
        // between 64 and 191.
        int seed = (videoPath + "@" + time).hashCode();
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(64 + (seed & 0x7f), 64 + ((seed >> 8) & 0x7f), 64 + ((seed >> 16) & 0x7f)));
        File out = new File(outJpg);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            return frame.compress(Bitmap.CompressFormat.JPEG, 85, os);
        } catch (IOException e) {
            return false;
        } finally {
            frame.recycle();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
