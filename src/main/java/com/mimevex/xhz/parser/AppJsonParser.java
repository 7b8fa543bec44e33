/*
 * Abstract base for the app's JSON parsers: it turns the server's common envelope into a
 * CommonJsonData status and leaves the per-request payload to each subclass's parserOwnData.
 */
package com.mimevex.xhz.parser;

import com.google.gson.Gson;
import com.alrarel.baselib.data.CommonJsonData;
import com.alrarel.baselib.net.parse.JsonParser;
import com.alrarel.baselib.net.parse.OnParseResultListener;
import com.mimevex.xhz.data.AppJsonDataFromat;

/**
 * 所有子类解析器的父类
 */
public abstract class AppJsonParser extends JsonParser {
    public AppJsonParser(int cmdId, OnParseResultListener onParseResultListener) {
        super(cmdId, onParseResultListener);
    }

    /**
     * 将服务器返回的通用数据解析成CommonJsonData对象
     */
    @Override
    public CommonJsonData parsonCommonData(String datastr) {
        Gson gson = new Gson();
        // Reads the whole response text into AppJsonDataFromat, whose result object supplies the
        // flag and msg copied below as status code and status message.
        AppJsonDataFromat appcommon = gson.fromJson(datastr,
                AppJsonDataFromat.class);
        CommonJsonData commonJsonData = new CommonJsonData();
        commonJsonData.setStatusCode(appcommon.getResult().getFlag());
        commonJsonData.setStatusMsg(appcommon.getResult().getMsg());
        return commonJsonData;
    }

}
