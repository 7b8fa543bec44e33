/*
 * Parses a captcha-sending response: data is read as a JSON array of SendCaptchaResult, and only
 * its first element is kept as the result of getData.
 */
package com.mimevex.xhz.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrarel.baselib.net.parse.OnParseResultListener;
import com.mimevex.xhz.data.SendCaptchaResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SendCaptchaParser extends AppJsonParser {

    public SendCaptchaParser(int cmdId, OnParseResultListener onParseResultListener) {
        super(cmdId, onParseResultListener);
    }

    private SendCaptchaResult mResult;

    /**
     * Null until a parse has completed.
     */
    public SendCaptchaResult getData() {
        return mResult;
    }

    @Override
    public boolean parserOwnData(Header[] headers, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        Type listtype = new TypeToken<ArrayList<SendCaptchaResult>>() {
        }.getType();
        String tmp = jsonObject.optString("data");
        List<SendCaptchaResult> resulList = gson.fromJson(tmp, listtype);
        // Needs at least one element in data for get(0) to succeed; any others are ignored.
        mResult = resulList.get(0);
        return true;
    }

}
