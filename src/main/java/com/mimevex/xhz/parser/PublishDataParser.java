/*
 * Parses a publish response: data is read as a JSON array of PublishDataResult, and its first
 * element, when present, is stored for getData.
 */
package com.mimevex.xhz.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrarel.baselib.net.parse.OnParseResultListener;
import com.mimevex.xhz.data.PublishDataResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishDataParser extends AppJsonParser {

    public PublishDataParser(int cmdId, OnParseResultListener onParseResultListener) {
        super(cmdId, onParseResultListener);
    }

    private PublishDataResult mResult;

    public PublishDataResult getData() {
        return mResult;
    }

    @Override
    public boolean parserOwnData(Header[] headers, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        Type listtype = new TypeToken<ArrayList<PublishDataResult>>() {}.getType();
        String tmp = jsonObject.optString("data");
        List<PublishDataResult> datas = gson.fromJson(tmp, listtype);
        // A null or empty list skips the assignment, so mResult keeps whatever an earlier parse
        // left, or null.
        if (datas != null && !datas.isEmpty()) {
            mResult = datas.get(0);
        }
        // Success is reported even when no element was found.
        return true;
    }

}
