/*
 * Parses a content-list response by reading its data field as a JSON array of ContentResult; the
 * list is kept in mResult and returned by getData.
 */
package com.mimevex.xhz.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrarel.baselib.net.parse.OnParseResultListener;
import com.mimevex.xhz.data.ContentResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentListParser extends AppJsonParser {

    public ContentListParser(int cmdId, OnParseResultListener onParseResultListener) {
        super(cmdId, onParseResultListener);
    }

    private List<ContentResult> mResult;

    public List<ContentResult> getData() {
        return mResult;
    }

    @Override
    public boolean parserOwnData(Header[] headers, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        Type listtype = new TypeToken<ArrayList<ContentResult>>() {
        }.getType();
        String tmp = jsonObject.optString("data");
        // Each parse replaces the previous list instead of appending to it, so callers that want
        // earlier results must keep them themselves.
        mResult = gson.fromJson(tmp, listtype);
        return true;
    }

}
