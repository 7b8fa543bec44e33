/*
 * Parses a response whose data field is a JSON array of UserHead and keeps its first element, if
 * any, as the result returned by getData.
 */
package com.mimevex.xhz.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrarel.baselib.net.parse.OnParseResultListener;
import com.mimevex.xhz.data.UserHead;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserHeadChangeParser extends AppJsonParser {
    public UserHeadChangeParser(int cmdId, OnParseResultListener onParseResultListener) {
        super(cmdId, onParseResultListener);
    }

    private UserHead mResult;

    public UserHead getData() {
        return mResult;
    }

    @Override
    public boolean parserOwnData(Header[] headers, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        Type listtype = new TypeToken<ArrayList<UserHead>>() {
        }.getType();
        String tmp = jsonObject.optString("data");
        List<UserHead> resulList = gson.fromJson(tmp, listtype);
        // A null or empty list skips the assignment, so mResult stays null or keeps the value from
        // an earlier parse.
        if (resulList != null &&resulList.size()>0){
            mResult = resulList.get(0);
        }
        // true is returned in both cases.
        return true;
    }
}
