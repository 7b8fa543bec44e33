package com.alrarel.baselib.net.parse;

import com.alrarel.baselib.data.CommonJsonData;
import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.handler.IRespond;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON数据解析：先解析通用部分（状态码），成功时再由子类解析自己的数据。
 */
public abstract class JsonParser implements IDataParser {
	protected int mCmdId;
	protected OnParseResultListener mListener;

	public JsonParser(int cmdId, OnParseResultListener listener) {
		mCmdId = cmdId;
		mListener = listener;
	}

	public abstract CommonJsonData parsonCommonData(String body);

	public abstract boolean parserOwnData(Header[] headers, JSONObject root) throws JSONException;

	@Override
	public void parserData(Header[] headers, Object obj) {
		CommonJsonData common;
		boolean ownDataOk;
		try {
			String body = obj instanceof byte[] ? new String((byte[]) obj, "UTF-8") : String.valueOf(obj);
			common = parsonCommonData(body);
			// Subclasses read list.get(0) without checks, so a runtime exception counts as a parse error too.
			ownDataOk = !common.isSuccess() || parserOwnData(headers, new JSONObject(body));
		} catch (Exception e) {
			mListener.onDataError(mCmdId, IRespond.ERROR_CODE_PARSE_ERROR, IRespond.ERROR_INFO_PARSE_ERROR);
			return;
		}
		if (!common.isSuccess()) {
			mListener.onLogicError(mCmdId, common.getStatusCode(), common.getStatusMsg());
		} else if (ownDataOk) {
			mListener.onParseSuccess(mCmdId, getData());
		} else {
			mListener.onDataError(mCmdId, IRespond.ERROR_CODE_PARSE_ERROR, IRespond.ERROR_INFO_PARSE_ERROR);
		}
	}
}
