// Stand-in for the Yixia camera SDK (VCamera, not served): real Toasts, shown on the main thread.
package com.yixia.camera.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static Context appContext;

    /** The forms without a Context need this, called once from the Application. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showToast(String text) {
        showToast(context(), text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        showToast(context(), text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(int resId) {
        showToast(context(), context().getString(resId), Toast.LENGTH_LONG);
    }

    private static Context context() {
        if (appContext == null) {
            throw new IllegalStateException("ToastUtils.init(Context) was not called");
        }
        return appContext;
    }

    public static void showToast(final Context context, final String text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }
}
