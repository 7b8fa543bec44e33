package com.vellarex.store;

import android.text.TextUtils;

import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.alrarel.baselib.utils.log.LogUtils;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.UploadTokenResult;
import com.mimevex.xhz.params.UploadTokenParams;
import com.mimevex.xhz.request.UploadTokenReqHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Gets an upload token for a key, then uploads the bytes or file stored before the token request.
 * Upload state is kept in fields, so a second uploadDate call overwrites the pending data, key and
 * handler.
 */
public class StoreWrapper implements OnViewUpdateListener {

    public static final int UPLOAD_WITH_FILE_PATH = 0;
    public static final int UPLOAD_WITH_BYTES = 1;
    public static final int UPLOAD_WITH_FILE = 2;
    public static interface OnTokenReqResultListener {
        public void onSuccess(int cmdId, Object data);
        public void onError(int cmdId, int reasonCode, String errMsg);
    }

    private int uploadWith= UPLOAD_WITH_FILE_PATH;
    private String uploadToken;
    private byte[] data;
    private String filePath;
    private String key;
    private UploadOptions options;
    private UpCompletionHandler upCompletionHander;

    private OnTokenReqResultListener mOnTokenReqResultLisgener;
    private Timer timer = new Timer();
    private boolean isGetTokenTimeOut = false;
    private UploadManager mUploadMgr = new UploadManager();

    /**
     * 上传bytes数据
     * @param data
     * @param key
     * @param listener
     * @param options
     */
    public void uploadDate(byte[] data, String key, UpCompletionHandler listener, UploadOptions options) {
        uploadWith = UPLOAD_WITH_BYTES;
        this.data = data;
        this.key = key;
        this.upCompletionHander = listener;
        this.options = options;

        requestUploadToken(key, 1);

    }

    /**
     * 上传文件
     * @param filePath
     * @param key
     * @param upCompletionHandler
     * @param options
     */
    public void uploadDate(String filePath, String key, UpCompletionHandler upCompletionHandler, UploadOptions options) {
        uploadWith = UPLOAD_WITH_FILE_PATH;
        this.filePath = filePath;
        this.key = key;
        this.upCompletionHander = upCompletionHandler;
        this.options = options;

        requestUploadToken(key, 1);
    }

    /**
     * The filePath parameter is used only in path mode. Byte mode reads the data field instead.
     */
    private void doUpload(String filePath, String key, String token, UpCompletionHandler upCompletionHander, UploadOptions options) {
        if (UPLOAD_WITH_BYTES == uploadWith) {

            mUploadMgr.put(data, key, token, upCompletionHander, options);
        } else if (uploadWith == UPLOAD_WITH_FILE_PATH) {
            mUploadMgr.put(filePath, key, token, upCompletionHander, options);
        }

    }

    /**
     * operType: 1 上传
     */
    public synchronized void requestUploadToken(String key, int operType) {
        final String tmpKey = key;
        UploadTokenParams params = new UploadTokenParams();
        params.setKey(key);
        params.setOperType(operType);
        UploadTokenReqHelper reqHelper = new UploadTokenReqHelper(this);
        reqHelper.setParams(params);
        // A timeout of an earlier request does not hold for this one.
        isGetTokenTimeOut = false;
        reqHelper.startRequest();
        // Cancelling the earlier timer leaves only the latest request's 30-second timeout able to
        // fire. A cancelled Timer cannot schedule again, so a new one is created.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        final Timer thisTimer = timer;
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Its only task has run, so the timer's thread ends.
                thisTimer.cancel();
                // The timer thread and the reply's thread take turns on the flag and the timer: a
                // timer that a reply or a newer request has already replaced reports nothing.
                synchronized (StoreWrapper.this) {
                    if (timer != thisTimer) {
                        return;
                    }
                    // After this flag is set, onSuccess ignores any token that arrives late.
                    isGetTokenTimeOut = true;
                }
                LogUtils.i("timer get token for key timeout, key:" + tmpKey);
                if (mOnTokenReqResultLisgener != null) {
                    // The timeout is reported with command id Constants.CmdId.GET_UPLOAD_TOKEN, the same
                    // id onSuccess checks for the token request, and reason 100001.
                    mOnTokenReqResultLisgener.onError(Constants.CmdId.GET_UPLOAD_TOKEN,
                            100001, "上传token 获取超时！");
                }
            }
        }, 30000L);
    }


    @Override
    public void onConnecting(int netId) {

    }

    @Override
    public void onDataReading(int netId, long totalNumber, long currentReadNumber) {

    }

    @Override
    public synchronized void onSuccess(int netId, Object obj) {
        // Only net id GET_UPLOAD_TOKEN, the token request, is handled here. Results for other ids are dropped.
        if (netId == Constants.CmdId.GET_UPLOAD_TOKEN && !isGetTokenTimeOut) {
            if (timer != null) {
                timer.cancel();
                timer = null;
                LogUtils.i("GET_UPLOAD_TOKEN task cancel!");
            }
            UploadTokenResult r = (UploadTokenResult) obj;
            // A null result or an empty token goes to onError with reason 100000. That path also
            // stops the timer and notifies the listener.
            if (r != null && !TextUtils.isEmpty(r.getToken())) {
                if (mOnTokenReqResultLisgener != null) {
                    // The listener hears about the token before the upload starts. Upload progress
                    // and the upload result go to the UpCompletionHandler, not to this listener.
                    mOnTokenReqResultLisgener.onSuccess(netId, obj);
                }
                uploadToken = r.getToken();
                doUpload(filePath, key, uploadToken, upCompletionHander, options);
            } else {
                onError(netId, 100000, "上传权限返回错误，请稍后重试！");
            }
        }
    }

    @Override
    public synchronized void onError(int netId, int reasonCode, String msg) {
        // Stopping the timer here keeps a later timeout from reporting a second error for the same
        // request, and an error after the timeout is not reported again.
        if (timer != null) {
            timer.cancel();
            timer = null;
            LogUtils.i("GET_UPLOAD_TOKEN task cancel!");
        }
        if (mOnTokenReqResultLisgener != null && !isGetTokenTimeOut) {
            mOnTokenReqResultLisgener.onError(netId, reasonCode, msg);
        }
    }

    @Override
    public void onTaskCancel(int netId) {

    }

    public void setOnTokenReqResultLisgener(OnTokenReqResultListener onTokenReqResultLisgener) {
        this.mOnTokenReqResultLisgener = onTokenReqResultLisgener;
    }
}
