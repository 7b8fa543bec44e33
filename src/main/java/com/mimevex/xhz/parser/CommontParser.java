/*
 * Parser for requests where only the common status matters: parserOwnData reads nothing from the
 * body and reports success, and getData always returns null.
 */
package com.mimevex.xhz.parser;

import com.alrarel.baselib.net.parse.OnParseResultListener;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CommontParser extends AppJsonParser {

    public CommontParser(int cmdId, OnParseResultListener onParseResultListener) {
        super(cmdId, onParseResultListener);
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public boolean parserOwnData(Header[] headers, JSONObject jsonObject) throws JSONException {
        return true;
    }
}
