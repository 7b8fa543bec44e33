/*
 * Parses an upload-token response: data is read as a JSON array of UploadTokenResult, and the
 * first element becomes the value returned by getData.
 */
package com.mimevex.xhz.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrarel.baselib.net.parse.OnParseResultListener;
import com.mimevex.xhz.data.UploadTokenResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTokenParser extends AppJsonParser {
    public UploadTokenParser(int cmdId, OnParseResultListener onParseResultListener) {
        super(cmdId, onParseResultListener);
    }

    private UploadTokenResult mResult;

    public UploadTokenResult getData() {
        return mResult;
    }

    @Override
    public boolean parserOwnData(Header[] headers, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        // The type token keeps the element type so Gson builds UploadTokenResult objects.
        Type listtype = new TypeToken<ArrayList<UploadTokenResult>>() {
        }.getType();
        String tmp = jsonObject.optString("data");
        List<UploadTokenResult> resultList = gson.fromJson(tmp, listtype);
        // Only element 0 is kept; data must hold at least one element for get(0) to succeed.
        mResult = resultList.get(0);
        return true;
    }

}
