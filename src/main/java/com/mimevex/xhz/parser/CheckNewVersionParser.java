/*
 * Parses a version-check response: the data field is read as a JSON array of
 * CheckNewVersionResult, and only its first element is kept for getData.
 */
package com.mimevex.xhz.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrarel.baselib.net.parse.OnParseResultListener;
import com.mimevex.xhz.data.CheckNewVersionResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckNewVersionParser extends AppJsonParser {

    public CheckNewVersionParser(int cmdId, OnParseResultListener onParseResultListener) {
        super(cmdId, onParseResultListener);
    }

    private CheckNewVersionResult mResult;

    /**
     * Null until parserOwnData has run.
     */
    public CheckNewVersionResult getData() {
        return mResult;
    }

    @Override
    public boolean parserOwnData(Header[] headers, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        Type listtype = new TypeToken<ArrayList<CheckNewVersionResult>>() {
        }.getType();
        String tmp = jsonObject.optString("data");
        List<CheckNewVersionResult> resulList = gson.fromJson(tmp, listtype);
        // Only the first element is used; data must hold at least one element for get(0) to
        // succeed.
        mResult = resulList.get(0);
        return true;
    }
}
