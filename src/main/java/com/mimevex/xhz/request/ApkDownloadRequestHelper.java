package com.mimevex.xhz.request;

import android.content.Context;

import com.alrarel.baselib.app.EventBusWrapper;
import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.BaseRequestHelper;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.alrarel.baselib.net.request.RequestConfig;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.event.HttpRequestEvent;
import com.mimevex.xhz.parser.ApkDownloadParser;

/**
 * Posts download events with its own file-saving config instead of the JSON POST config that
 * AppBaseRequestHelper builds.
 */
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
        // Action 2 starts this download. AppBaseRequestHelper uses 0 and 1 for its own start and
        // cancel.
        sendHttpEvent(2);
    }

    @Override
    public void cancleRequest() {
        sendHttpEvent(3);
    }

    /**
     * A fresh config is built for cancel too, so cancel carries the same url, command id and save
     * path as start.
     */
    private void sendHttpEvent(int actionDownload) {
        HttpRequestEvent event = new HttpRequestEvent();
        event.setAction(actionDownload);
        event.setConfig(initRequestConfig());
        EventBusWrapper.getInstance().postEvent(event);
    }

    @Override
    protected IDataParser initParser() {
        // Command id 10 must match the one set in initRequestConfig.
        ApkDownloadParser parser = new ApkDownloadParser(AppApplication.getAppContext(), 10, this);
        return parser;
    }

    @Override
    protected RequestConfig initRequestConfig() {
        // Every download goes to the same file name under the external cache dir, so a later
        // download replaces an earlier file.
        String savePath = mContext.getExternalCacheDir().getAbsolutePath()
                + "/Laoyouza.apk";
        return new RequestConfig()
                .setCmdId(10)
                .setUrl(url)
                .setResponser(this)
                .setRequestType(2)
                .setFileSavePath(savePath);
    }


}
