// Stand-in for the Qiniu Android SDK (cloud storage, not reachable here): the outcome of one upload.
package com.qiniu.android.http;

import java.util.Locale;

public final class ResponseInfo {
    public static final int NETWORK_ERROR = -1;
    public static final int CANCELLED = -2;
    public static final int FILE_ERROR = -3;

    public final int statusCode;
    public final String error;
    public final String host;
    public final String key;
    /** Seconds the upload took. */
    public final double duration;

    public ResponseInfo(int statusCode, String error, String host, String key, double duration) {
        this.statusCode = statusCode;
        this.error = error;
        this.host = host;
        this.key = key;
        this.duration = duration;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "{ResponseInfo: status:%d, error:%s, host:%s, key:%s, duration:%.3f s}",
                statusCode, error, host, key, duration);
    }
}
