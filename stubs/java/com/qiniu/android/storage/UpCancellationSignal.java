// Stand-in for the Qiniu Android SDK (cloud storage, not reachable here): asked while uploading whether to stop.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
