/*
 * Parses a response whose data field is a JSON array of User into a list kept in mResult and
 * returned by getData.
 */
package com.mimevex.xhz.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrarel.baselib.net.parse.OnParseResultListener;
import com.mimevex.xhz.data.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommdFollowParser extends AppJsonParser {
    public RecommdFollowParser(int cmdId, OnParseResultListener onParseResultListener) {
        super(cmdId, onParseResultListener);
    }

    private List<User> mResult;

    /**
     * Null before the first parse.
     */
    public List<User> getData() {
        return mResult;
    }

    @Override
    public boolean parserOwnData(Header[] headers, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        // Unlike LoginParser, which keeps a single User, this parser keeps the whole array.
        Type listType = new TypeToken<ArrayList<User>>() {}.getType();
        String tmp = jsonObject.optString("data");
        mResult = gson.fromJson(tmp, listType);
        // true is returned whatever data held.
        return true;
    }

}
