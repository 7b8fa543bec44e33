/*
 * Parses a category-type response whose data field is a JSON array into a list of CataTypeItem,
 * kept in mResult until the next parse and returned by getData.
 */
package com.mimevex.xhz.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrarel.baselib.net.parse.OnParseResultListener;
import com.mimevex.xhz.data.CataTypeItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类类型解析器
 *
 */
public class CataTypeParser extends AppJsonParser {

    // 解析出来的分类类型数据
    private List<CataTypeItem> mResult;

    public CataTypeParser(int cmdId, OnParseResultListener onParseResultListener) {
        super(cmdId, onParseResultListener);
    }

    @Override
    public List<CataTypeItem> getData() {
        return mResult;
    }

    @Override
    public boolean parserOwnData(Header[] headers, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the ArrayList<CataTypeItem> element type, which
        // Gson needs to build CataTypeItem objects rather than plain maps.
        Type listtype = new TypeToken<ArrayList<CataTypeItem>>(){}.getType();
        String tmp = jsonObject.optString("data");
        mResult = gson.fromJson(tmp, listtype);

        return true;
    }

}
