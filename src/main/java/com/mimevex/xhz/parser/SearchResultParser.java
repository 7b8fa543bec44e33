/*
 * Parses a search response whose data field is a single JSON object, not an array, into a
 * SearchResult returned by getData.
 */
package com.mimevex.xhz.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrarel.baselib.net.parse.OnParseResultListener;
import com.mimevex.xhz.data.SearchResult;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultParser extends AppJsonParser {
    public SearchResultParser(int cmdId, OnParseResultListener onParseResultListener) {
        super(cmdId, onParseResultListener);
    }

    private SearchResult mResult;

    public SearchResult getData() {
        return mResult;
    }

    @Override
    public boolean parserOwnData(Header[] headers, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        // The token names SearchResult itself, because here data is one object rather than a list
        // whose first entry is taken.
        Type resultType = new TypeToken<SearchResult>() {
        }.getType();
        String tmp = jsonObject.optString("data");
        mResult = gson.fromJson(tmp, resultType);
        return true;
    }
}
