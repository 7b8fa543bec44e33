/*
 * Parses a response whose data field is a JSON array of ChildInfo and keeps the first entry as the
 * result returned by getData.
 */
package com.mimevex.xhz.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrarel.baselib.net.parse.OnParseResultListener;
import com.mimevex.xhz.data.ChildInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildInfoParser extends AppJsonParser {

    public ChildInfoParser(int cmdId, OnParseResultListener onParseResultListener) {
        super(cmdId, onParseResultListener);
    }

    private ChildInfo mResult;

    public ChildInfo getData() {
        return mResult;
    }

    @Override
    public boolean parserOwnData(Header[] headers, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        // The type token carries the list element type so Gson builds ChildInfo objects.
        Type listtype = new TypeToken<ArrayList<ChildInfo>>() {
        }.getType();
        String tmp = jsonObject.optString("data");
        List<ChildInfo> resulList = gson.fromJson(tmp, listtype);
        // Any entries after the first are dropped; data must hold at least one entry.
        mResult = resulList.get(0);
        return true;
    }

}
