/*
 * Parses a follow or fans list: the data field is read as a JSON array of FollowOrFans and stored
 * whole for getData.
 */
package com.mimevex.xhz.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrarel.baselib.net.parse.OnParseResultListener;
import com.mimevex.xhz.data.FollowOrFans;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowOrFansParser extends AppJsonParser {
    public FollowOrFansParser(int cmdId, OnParseResultListener onParseResultListener) {
        super(cmdId, onParseResultListener);
    }

    private List<FollowOrFans> mResult;

    /**
     * Returns the list from the latest parse, or null before any parse.
     */
    public List<FollowOrFans> getData() {
        return mResult;
    }

    @Override
    public boolean parserOwnData(Header[] headers, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        // The anonymous subclass preserves the generic element type for Gson.
        Type listtype = new TypeToken<ArrayList<FollowOrFans>>() {
        }.getType();
        String tmp = jsonObject.optString("data");
        mResult = gson.fromJson(tmp, listtype);
        return true;
    }
}
