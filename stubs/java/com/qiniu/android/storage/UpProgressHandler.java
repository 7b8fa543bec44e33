// Stand-in for the Qiniu Android SDK (cloud storage, not reachable here): upload progress, 0..1, on the main thread.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
