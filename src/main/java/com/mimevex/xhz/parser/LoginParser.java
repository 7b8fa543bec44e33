/*
 * Parses a login response whose data field is a JSON array of User, keeping the first User as the
 * result returned by getData.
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

public class LoginParser extends AppJsonParser {

    public LoginParser(int cmdId, OnParseResultListener onParseResultListener) {
        super(cmdId, onParseResultListener);
    }

    private User mResult;

    public User getData() {
        return mResult;
    }

    @Override
    public boolean parserOwnData(Header[] headers, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        // Gson needs the list type captured here to build User elements.
        Type listtype = new TypeToken<ArrayList<User>>() {}.getType();
        String tmp = jsonObject.optString("data");
        List<User> resulList = gson.fromJson(tmp, listtype);
        // Only element 0 is kept; the array must not be empty, or get(0) throws.
        mResult = resulList.get(0);
        return true;
    }

}
