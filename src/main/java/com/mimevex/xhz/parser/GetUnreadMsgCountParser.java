/*
 * Parses an unread-message count response: data is read as a JSON array of UnreadMsgCount, and the
 * first entry, if any, becomes the result of getData.
 */
package com.mimevex.xhz.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrarel.baselib.net.parse.OnParseResultListener;
import com.mimevex.xhz.data.UnreadMsgCount;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUnreadMsgCountParser extends AppJsonParser {
    public GetUnreadMsgCountParser(int cmdId, OnParseResultListener onParseResultListener) {
        super(cmdId, onParseResultListener);
    }

    private UnreadMsgCount mResult;

    /**
     * Declared to return Object, although the value is always an UnreadMsgCount or null.
     */
    public Object getData() {
        return mResult;
    }

    @Override
    public boolean parserOwnData(Header[] headers, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        Type listtype = new TypeToken<ArrayList<UnreadMsgCount>>() {
        }.getType();
        String tmp = jsonObject.optString("data");
        ArrayList<UnreadMsgCount> datas = gson.fromJson(tmp, listtype);
        // A null or empty list leaves mResult unchanged, so it stays null on a first parse or
        // keeps the count from an earlier one.
        if (datas != null && datas.size() > 0) {
            mResult = datas.get(0);
        }
        return true;
    }

}
