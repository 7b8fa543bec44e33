// Stand-in for the Qiniu Android SDK (cloud storage, not reachable here): uploads on a background thread over HTTP
// to the storage stand-in (POST http://upload.qiniu.example/put?key=&token=, raw bytes); callbacks on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class UploadManager {
    static final String HOST = "upload.qiniu.example";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void put(byte[] data, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        start(data, null, key, token, handler, options);
    }

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        start(null, filePath == null ? null : new File(filePath), key, token, handler, options);
    }

    private void start(final byte[] data, final File file, final String key, final String token,
            final UpCompletionHandler handler, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long begin = System.nanoTime();
                Outcome out;
                try {
                    out = upload(data, file, key, token, options);
                } catch (IOException e) {
                    out = new Outcome(ResponseInfo.NETWORK_ERROR, e.toString(), null);
                }
                final ResponseInfo info = new ResponseInfo(out.status, out.error, HOST, key, (System.nanoTime() - begin) / 1e9);
                final JSONObject response = out.reply;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, info, response);
                    }
                });
            }
        }, "qiniu-upload").start();
    }

    private static final class Outcome {
        final int status;
        final String error;
        final JSONObject reply;

        Outcome(int status, String error, JSONObject reply) {
            this.status = status;
            this.error = error;
            this.reply = reply;
        }
    }

    private Outcome upload(byte[] data, File file, final String key, String token, final UploadOptions options)
            throws IOException {
        // No other argument checks: an empty token or zero-length data is still sent, and a null
        // handler fails only later on the main thread, whereas the Qiniu SDK reports an empty
        // token or zero-size input as an error and throws at once for a missing handler.
        if (data == null && (file == null || !file.isFile())) {
            return new Outcome(ResponseInfo.FILE_ERROR, "no such file: " + file, null);
        }
        long total = data != null ? data.length : file.length();
        InputStream in = data != null ? new ByteArrayInputStream(data) : new FileInputStream(file);
        // The whole body always goes in one POST, while the SDK switches to block-wise resumable
        // upload for files above its size threshold.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://" + HOST + "/put?key=" + encode(key)
                + "&token=" + encode(token)).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setFixedLengthStreamingMode(total);
            OutputStream os = conn.getOutputStream();
            byte[] buf = new byte[16 * 1024];
            long sent = 0;
            for (int n; (n = in.read(buf)) != -1; ) {
                if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                    return new Outcome(ResponseInfo.CANCELLED, "cancelled by user", null);
                }
                os.write(buf, 0, n);
                sent += n;
                if (options != null && options.progressHandler != null) {
                    final double percent = (double) sent / total;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            options.progressHandler.progress(key, percent);
                        }
                    });
                }
            }
            os.close();
            int status = conn.getResponseCode();
            InputStream body = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = body == null ? "" : readAll(body);
            try {
                JSONObject json = new JSONObject(text.length() == 0 ? "{}" : text);
                return status == 200 ? new Outcome(200, null, json)
                        : new Outcome(status, json.optString("error", conn.getResponseMessage()), null);
            } catch (JSONException e) {
                return new Outcome(status, "bad reply: " + text, null);
            }
        } finally {
            in.close();
            conn.disconnect();
        }
    }

    private static String encode(String s) throws IOException {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
