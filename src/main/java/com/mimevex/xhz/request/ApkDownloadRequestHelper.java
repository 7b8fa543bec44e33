/*
 * Downloads an APK file by posting HTTP events rather than sending the request itself.
 * startRequest and cancleRequest each wrap a freshly built GET config in an HttpRequestEvent and
 * post it on the shared event bus. The config names this helper as responser and sets the save
 * path. ApkDownloadParser handles the result under the APK_DOWNLOAD command id.
 */
package com.mimevex.xhz.request;

import android.content.Context;

import com.alrarel.baselib.app.EventBusWrapper;
import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.handler.IRequest;
import com.alrarel.baselib.net.request.BaseRequestHelper;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.alrarel.baselib.net.request.RequestConfig;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.event.HttpRequestEvent;
import com.mimevex.xhz.parser.ApkDownloadParser;

public class ApkDownloadRequestHelper extends BaseRequestHelper {

    private String url;
    private Context mContext;

    public ApkDownloadRequestHelper(Context context, String url, OnViewUpdateListener listener) {
        super(listener);
        this.url = url;
        mContext = context;
    }

    @Override
    public void startRequest() {
        sendHttpEvent(HttpRequestEvent.ACTION_DOWNLOAD);
    }

    @Override
    public void cancleRequest() {
        sendHttpEvent(HttpRequestEvent.ACTION_CANCLE_DOWNLOAD);
    }

    /**
     * The config is rebuilt on every call, so a cancel event carries the same command id, URL and
     * save path as the start event before it.
     */
    private void sendHttpEvent(int action) {
        HttpRequestEvent event = new HttpRequestEvent();
        event.setAction(action);
        event.setConfig(initRequestConfig());
        EventBusWrapper.getInstance().postEvent(event);
    }

    @Override
    protected IDataParser initParser() {
        // APK_DOWNLOAD must match the command id set in initRequestConfig.
        return new ApkDownloadParser(AppApplication.getAppContext(), Constants.CmdId.APK_DOWNLOAD, this);
    }

    @Override
    protected RequestConfig initRequestConfig() {
        // The file name is fixed, so each download writes to the same file in the app's external
        // cache directory.
        String savePath = mContext.getExternalCacheDir().getAbsolutePath()
                + "/Laoyouza.apk";
        return new RequestConfig()
                .setCmdId(Constants.CmdId.APK_DOWNLOAD)
                .setUrl(url)
                .setResponser(this)
                .setRequestType(IRequest.REQUEST_TYPE_GET)
                .setFileSavePath(savePath);
    }


}
