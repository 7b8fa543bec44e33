// Stand-in for the Yixia camera SDK's VideoView (a hardware video renderer, not served): plays nothing; it opens
// the file or URL to learn its size, then reports prepared, play state, position and completion like a player.
package com.yixia.camera.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoView extends View {

    public interface OnPlayStateListener {
        void onStateChanged(boolean isPlaying);
    }

    /** Videos here are recorded square, 480x480. */
    private static final int VIDEO_SIZE = 480;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private OnPlayStateListener onPlayStateListener;
    private String path;
    private int openCount;
    private MediaPlayer sizeReporter;
    private int duration = -1;
    private int position;
    private long startedAt;
    private boolean playing;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            setPlaying(false);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(sizeReporter);
            }
        }
    };

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnPlayStateListener(OnPlayStateListener l) {
        onPlayStateListener = l;
    }

    public void setVideoPath(String path) {
        this.path = path;
        position = 0;
        reOpen();
    }

    /** Opens the video again (keeping the position); prepared or error is reported on the main thread. */
    public void reOpen() {
        pause();
        final int token = ++openCount;
        final String p = path;
        // Unlike a real player, which decodes the stream, this reads the file or downloads the
        // whole URL on a background thread only to count its bytes. The openCount token drops the
        // result if setVideoPath, reOpen or release ran again in the meantime.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long bytes = sizeOf(p);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (token == openCount) {
                            onOpened(bytes);
                        }
                    }
                });
            }
        }, "VideoView-open").start();
    }

    private void onOpened(long bytes) {
        if (bytes < 0) {
            if (onErrorListener != null) {
                onErrorListener.onError(sizeReporter, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return;
        }
        // Duration is worked out from the byte count by UtilityAdapter, not read from the file's
        // own length.
        duration = Math.round(UtilityAdapter.durationSeconds(bytes) * 1000);
        position = Math.min(position, duration);
        if (sizeReporter == null) {
            sizeReporter = new SizeReporter();
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(sizeReporter);
        }
    }

    /** Size in bytes of a local file or an http(s) URL, -1 when it cannot be read. */
    private static long sizeOf(String path) {
        if (path == null || path.length() == 0) {
            return -1;
        }
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            File file = new File(path.startsWith("file://") ? path.substring(7) : path);
            return file.isFile() ? file.length() : -1;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[8192];
            long total = 0;
            for (int n; (n = in.read(buf)) != -1; ) {
                total += n;
            }
            in.close();
            return total;
        } catch (IOException e) {
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void start() {
        if (duration < 0 || playing) {
            return;
        }
        if (position >= duration) {
            position = 0;
        }
        startedAt = SystemClock.uptimeMillis();
        // Playback is only a timer and nothing is drawn. For example, resuming at 3000 ms of an
        // 8000 ms video fires completion 5000 ms later.
        handler.postDelayed(completion, duration - position);
        setPlaying(true);
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            handler.removeCallbacks(completion);
            setPlaying(false);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** In ms, -1 until prepared. */
    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return (int) Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    public void seekTo(int msec) {
        if (duration < 0) {
            return;
        }
        position = Math.max(0, Math.min(msec, duration));
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, duration - position);
        }
    }

    public void release() {
        openCount++;
        handler.removeCallbacks(completion);
        playing = false;
        duration = -1;
        if (sizeReporter != null) {
            sizeReporter.release();
            sizeReporter = null;
        }
    }

    private void setPlaying(boolean isPlaying) {
        playing = isPlaying;
        if (onPlayStateListener != null) {
            onPlayStateListener.onStateChanged(isPlaying);
        }
    }

    /** Handed to the listeners in place of a decoder: it reports the video size and plays nothing. */
    private static class SizeReporter extends MediaPlayer {
        @Override
        public int getVideoWidth() {
            // This is always 480, whatever the file holds, where a real player reports the decoded
            // size.
            return VIDEO_SIZE;
        }

        @Override
        public int getVideoHeight() {
            return VIDEO_SIZE;
        }
    }
}
