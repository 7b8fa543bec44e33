/*
 * Shared base for JSON POST requests. Subclasses fix a command id and URL, supply a body object
 * through getParams, and supply a parser. startRequest and cancleRequest post an HttpRequestEvent
 * on the event bus with a config built at that moment. So the params object must be set before
 * either call, and it is serialized again each time.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.app.EventBusWrapper;
import com.alrarel.baselib.net.handler.IRequest;
import com.alrarel.baselib.net.request.BaseRequestHelper;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.alrarel.baselib.net.request.RequestConfig;
import com.alrarel.baselib.utils.log.LogUtils;
import com.alrarel.baselib.utils.network.PostParams;
import com.mimevex.xhz.event.HttpRequestEvent;
import com.mimevex.xhz.utils.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public abstract class AppBaseRequestHelper extends BaseRequestHelper {

    private int cmdId;
    private String url;

    public AppBaseRequestHelper(OnViewUpdateListener listener) {
        super(listener);
    }

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Serializes the object with JsonUtils, logs the JSON and wraps it as a UTF-8 string entity.
     * If the encoding is rejected, the stack trace is printed and null is returned.
     */
    public StringEntity toStringEntity(Object jsonObject) {
        String jsonString = JsonUtils.toJson(jsonObject);
        LogUtils.i("params json========>:" + jsonString);
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 根据json序列化对象取得PostParams
     *
     * @param jsonObject
     * @return
     */
    public PostParams toJsonStrEntityPostParams(Object jsonObject) {
        StringEntity entity = toStringEntity(jsonObject);
        PostParams postParams = new PostParams.Builder()
                .setContentType("application/json")
                .setHttpEntity(entity)
                .getPostParams();
        return postParams;
    }

    /**
     * This object is serialized as the POST body. Subclasses return whatever their setParams last
     * stored, which is null if setParams was never called.
     */
    public abstract Object getParams();

    /**
     * 开始网络请求
     */
    @Override
    public void startRequest() {
        sendHttpEvent(HttpRequestEvent.ACTION_DO_REQUEST);
    }

    /**
     * 取消网络请求
     */
    @Override
    public void cancleRequest() {
        sendHttpEvent(HttpRequestEvent.ACTION_CANCLE_REQUEST);
    }

    /**
     * REQUEST_TYPE_POST is paired with the JSON post params. Responses come back to this helper as
     * the responser.
     */
    @Override
    protected RequestConfig initRequestConfig() {
        PostParams postParams = toJsonStrEntityPostParams(getParams());
        RequestConfig config = new RequestConfig()
                .setCmdId(getCmdId())
                .setUrl(getUrl())
                .setResponser(this)
                .setRequestType(IRequest.REQUEST_TYPE_POST)
                .setPostParams(postParams);
        return config;
    }

    /**
     * Cancel also goes through here, so its config carries the same command id, URL and freshly
     * serialized body as the request it cancels.
     */
    private void sendHttpEvent(int action) {
        HttpRequestEvent event = new HttpRequestEvent();
        event.setAction(action);
        event.setConfig(initRequestConfig());
        EventBusWrapper.getInstance().postEvent(event);
    }

}
