/*
 * Base activity that gives every subclass a main-thread Handler, page analytics hooks and default
 * network-task callbacks. Every send method funnels into one handler whose handleMessage calls
 * handleMsg, so subclasses override handleMsg instead of creating their own handlers. onResume and
 * onPause pair the MobclickAgent page and session calls under the runtime subclass name. The
 * success, error and cancel callbacks close the progress dialog from getDialogUtils before
 * logging, so an override must call super or close the dialog itself.
 */
package com.mimevex.xhz;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alrarel.baselib.app.AppActivityManager;
import com.alrarel.baselib.app.BaseFragmentActivity;
import com.alrarel.baselib.utils.log.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class AppActivity extends BaseFragmentActivity {
    /**
     * Created in onCreate and also lazily in sendMessageDelayed, so a message sent before onCreate
     * still reaches handleMsg; null until one of those runs.
     */
    private Handler mHandler = null;

    /**
     * Can return null before onCreate if no message has been sent yet.
     */
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper, so handleMsg always runs on the UI thread, even for messages
        // sent from worker threads.
        mHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
    }

    // //////////////////////////////////////////////////////////////////
    // 以下为生命周期函数
    // ///////////////////////////////////////////////////////////////////
    @Override
    protected void onResume() {
        super.onResume();
        // 友盟
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // The page name is the runtime subclass name, so each subclass is reported as its own
        // page; onPause undoes these calls in reverse order.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    // //////////////////////////////////////////////////////////////////
    // 以下为消息处理函数,请勿重载,请实现handleMsg
    // ///////////////////////////////////////////////////////////////////
    public void handleMsg(Message message) {

    }

    /**
     * A delay of 0 still queues the message behind those already pending; it is never handled
     * inline.
     */
    public void sendEmptyMessage(int message) {
        sendMessageDelayed(message, 0);
    }

    public void sendMessage(Message message) {
        sendMessageDelayed(message, 0);
    }

    public void sendMessageDelayed(Message message, long time) {
        if (mHandler == null) {
            mHandler = new Handler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    handleMsg(msg);
                }
            };
        }
        // The delay is in milliseconds from now, and delivery goes to handleMsg on the main
        // thread.
        mHandler.sendMessageDelayed(message, time);
    }

    public void sendMessageDelayed(int message, long time) {
        // A pooled Message is used and only what is set, so arg1, arg2 and obj keep their default
        // values.
        Message newMsg = Message.obtain();
        newMsg.what = message;
        sendMessageDelayed(newMsg, time);
    }

    /**
     * Removes every pending message with this what, whether it was sent through the int or the
     * Message overload; does nothing if no handler exists yet.
     */
    public void removeMessage(int what) {
        if (mHandler != null) {
            mHandler.removeMessages(what);
        }
    }

    // /////////////////////////////////////
    // 以下为任务回调,根据实际情况可以重写
    // /////////////////////////////////////
    @Override
    public void onConnecting(int cmdId) {
        LogUtils.i("onConnectingcmdId:" + cmdId);
    }

    @Override
    public void onDataReading(int cmdId, long contentLength, long curLen) {
        // Only cmdId is logged; a subclass can override this to show progress from curLen out of
        // contentLength.
        LogUtils.i("onDataReadingcmdId:" + cmdId);
    }

    @Override
    public void onTaskCancel(int cmdId) {
        getDialogUtils().cancelProgressDialog();
        LogUtils.i("onTaskCancelcmdId:" + cmdId);
    }

    @Override
    public void onSuccess(int cmdId, Object data) {
        getDialogUtils().cancelProgressDialog();
        LogUtils.i("onSuccesscmdId:" + cmdId);
    }

    @Override
    public void onError(int cmdId, int code, String msg) {
        getDialogUtils().cancelProgressDialog();
        LogUtils.i("onErrorcmdId:" + cmdId + " code:" + code + " msg:" + msg);
    }

    public void showNromalErrorDialog(String msg) {
        getDialogUtils().showAlertDialog(R.string.dialog_prompt_title,
                false,
                msg,
                getString(R.string.dialog_btn_text_return),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The return button finishes through AppActivityManager rather than
                        // calling finish on this instance.
                        AppActivityManager.getInstance().finishActivity();
                    }
                },
                null,
                null);
    }

    public void showNromalErrorDialog(int errId) {
        showNromalErrorDialog(getString(errId));
    }

    /**
     * Reads a whole asset into memory in 128-byte chunks and decodes it as UTF-8. A 300-byte file
     * takes reads of 128, 128 and 44, then -1 ends the loop. Returns null if the asset is missing
     * or a read fails, so callers must check for null.
     */
    public String getTestData(String path) {
        try {
            InputStream is = getAssets().open(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[128];
            int len = 0;
            while (len != -1) {
                len = is.read(buffer);
                if (len == -1)
                    break;
                baos.write(buffer, 0, len);
            }
            byte[] data = baos.toByteArray();
            baos.close();
            is.close();
            return new String(data, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
