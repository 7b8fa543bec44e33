/*
 * Parses a praise or comment list: the data field becomes a List of PraiseOrComment held in
 * mResult and handed out by getData.
 */
package com.mimevex.xhz.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrarel.baselib.net.parse.OnParseResultListener;
import com.mimevex.xhz.data.PraiseOrComment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PraiseOrCommentParser extends AppJsonParser {
    public PraiseOrCommentParser(int cmdId, OnParseResultListener onParseResultListener) {
        super(cmdId, onParseResultListener);
    }

    private List<PraiseOrComment> mResult;

    /**
     * Null until parserOwnData has stored a list.
     */
    public List<PraiseOrComment> getData() {
        return mResult;
    }

    @Override
    public boolean parserOwnData(Header[] headers, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<PraiseOrComment>>() {}.getType();
        String tmp = jsonObject.optString("data");
        // The whole array is kept, and each call replaces the list from the previous parse.
        mResult = gson.fromJson(tmp, listType);
        return true;
    }
}
