package com.alrarel.baselib.net.parse;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.handler.IRespond;

import java.io.File;

import org.apache.http.Header;

//下载文件的解析：数据为保存好的文件
public abstract class DownloadParser implements IDataParser {
	protected int mCmdId;
	protected OnParseResultListener mListener;

	public DownloadParser(int cmdId, OnParseResultListener listener) {
		mCmdId = cmdId;
		mListener = listener;
	}

	public abstract boolean parseOwnData(Header[] headers, File data);

	@Override
	public void parserData(Header[] headers, Object obj) {
		File file = obj instanceof File ? (File) obj : new File(String.valueOf(obj));
		if (file.isFile() && parseOwnData(headers, file)) {
			mListener.onParseSuccess(mCmdId, getData());
		} else {
			mListener.onDataError(mCmdId, IRespond.ERROR_CODE_PARSE_ERROR, IRespond.ERROR_INFO_PARSE_ERROR);
		}
	}
}
