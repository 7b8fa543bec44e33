/*
 * Reports a failed upload to the server: the function name and the response's text go into
 * UploadErrParams, and one request is started whose result is only logged, with nothing retried or
 * returned.
 */
package com.mimevex.xhz.utils;

import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.alrarel.baselib.utils.log.LogUtils;
import com.qiniu.android.http.ResponseInfo;
import com.mimevex.xhz.params.UploadErrParams;
import com.mimevex.xhz.request.UploadErrReqHelper;

public class UploadErrSaveLogHelper {
	public static void uploadError(String functionName, ResponseInfo info) {
		// info must not be null, since its toString becomes the log text; AsyncPublishHelper
		// passes the failed ResponseInfo here.
		String logInfo = info.toString();

		UploadErrParams params = new UploadErrParams();
		params.setFunctionName(functionName);
		params.setLogInfo(logInfo);
		UploadErrReqHelper reqHelper = new UploadErrReqHelper(
				new OnViewUpdateListener() {
					@Override
					public void onTaskCancel(int cmdId) {
					}

					@Override
					public void onSuccess(int cmdId, Object data) {
						LogUtils.i("onSuccess cmdId:" + cmdId);
					}

					@Override
					public void onError(int cmdId, int errorCode, String msg) {
						LogUtils.i("onError cmdId:" + cmdId);
						LogUtils.i("onError msg:" + msg);
					}

					@Override
					public void onDataReading(int cmdId, long total,
							long curLength) {

					}

					@Override
					public void onConnecting(int cmdId) {
				
					}});
		reqHelper.setParams(params);
		reqHelper.startRequest();
	}
}
