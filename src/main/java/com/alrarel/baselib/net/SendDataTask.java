/*
 * Runs one HTTP request per task and reports its progress and outcome to an IRespond under the
 * task id. The synchronous path opens the connection, writes any POST body, requires status 200,
 * then streams the body into a file or a UTF-8 string. cancleRequest may run on another thread: it
 * sets a volatile flag and disconnects the live connection. Because the flag is checked before
 * each outcome callback, a cancelled task reports onTaskCancel instead of data or an error.
 */
package com.alrarel.baselib.net;

import com.alrarel.baselib.net.handler.IRequest;
import com.alrarel.baselib.net.handler.IRespond;
import com.alrarel.baselib.utils.network.PostParams;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//服务器发送数据任务
public class SendDataTask implements IRequest {
	//网络连接失败的错误码
	public static final int ERROR_CODE_NET_ERROR = -100;
	/**
	 * Paired with ERROR_CODE_NET_ERROR and reported for any IOException, a malformed URL or a
	 * timeout among them.
	 */
	public static final String ERROR_INFO_NET_ERROR = "网络不给力，请稍后重试！";

	private final int mTaskId;
	private final IRespond mRespond;
	/**
	 * When null, the body is returned as a string instead.
	 */
	private String mFileSavePath;
	/**
	 * Volatile because cancleRequest is called from a thread other than the one running the
	 * request.
	 */
	private volatile boolean mCancelled;
	private volatile HttpURLConnection mConnection;

	public SendDataTask(int taskId, IRespond respond) {
		mTaskId = taskId;
		mRespond = respond;
	}

	//设置后，响应的数据保存到该文件，而不是作为字符串返回
	public void setFileSavePath(String fileSavePath) {
		mFileSavePath = fileSavePath;
	}

	@Override
	public void startRequest(final int requestType, final String target, final PostParams param) {
		// A new thread per call, so every IRespond callback arrives on that thread, not the
		// caller's.
		new Thread(new Runnable() {
			@Override
			public void run() {
				startSyncRequest(requestType, target, param);
			}
		}).start();
	}

	@Override
	public void cancleRequest() {
		mCancelled = true;
		// Read into a local once, so the finally block clearing the field cannot null it between
		// the check and disconnect.
		HttpURLConnection conn = mConnection;
		if (conn != null) {
			// The flag is set first, so if this makes a pending read throw, the IOException path
			// reports a cancel.
			conn.disconnect();
		}
	}

	@Override
	public void startSyncRequest(int requestType, String target, PostParams param) {
		mRespond.onConnecting(mTaskId);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
			mConnection = conn;
			// Exceeding 15 s to connect or 30 s between reads throws an IOException, reported as
			// the network error.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any other type, GET included, leaves the default GET with no body.
			if (requestType == REQUEST_TYPE_POST) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				if (param != null && param.getContentType() != null) {
					conn.setRequestProperty("Content-Type", param.getContentType());
				}
				OutputStream out = conn.getOutputStream();
				if (param != null && param.getHttpEntity() != null) {
					param.getHttpEntity().writeTo(out);
				}
				out.close();
			}
			// Only 200 counts as success; a 201 or 304 is passed to finishWithError with the
			// status as the error code.
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				finishWithError(status, conn.getResponseMessage());
				return;
			}
			Header[] headers = toHeaders(conn.getHeaderFields());
			// -1 when the server gives no length, and that -1 is passed on as the total.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			Object data;
			if (mFileSavePath != null) {
				File file = new File(mFileSavePath);
				file.getParentFile().mkdirs();
				OutputStream fileOut = new FileOutputStream(file);
				copy(in, fileOut, total);
				fileOut.close();
				data = file;
			} else {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				copy(in, body, total);
				data = body.toString("UTF-8");
			}
			in.close();
			// Checked after copying, so a cancel during the transfer discards the partial data.
			if (mCancelled) {
				mRespond.onTaskCancel(mTaskId);
			} else {
				mRespond.onDataReadComplete(mTaskId, headers, data);
			}
		} catch (IOException e) {
			finishWithError(ERROR_CODE_NET_ERROR, ERROR_INFO_NET_ERROR);
		} finally {
			// Cleared so a later cancleRequest does not disconnect a finished connection.
			mConnection = null;
		}
	}

	private void finishWithError(int code, String info) {
		if (mCancelled) {
			mRespond.onTaskCancel(mTaskId);
		} else {
			mRespond.onNetError(mTaskId, code, info);
		}
	}

	private void copy(InputStream in, OutputStream out, long total) throws IOException {
		byte[] buffer = new byte[8192];
		long read = 0;
		int len;
		// The flag is tested before each read, so a cancel stops the copy after at most one more
		// chunk; with full reads a 20000-byte body reports 8192, 16384, 20000.
		while (!mCancelled && (len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
			read += len;
			mRespond.onDataReading(mTaskId, read, total);
		}
	}

	private static Header[] toHeaders(Map<String, List<String>> fields) {
		List<Header> headers = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> field : fields.entrySet()) {
			// HttpURLConnection files the status line under a null key; skipping it keeps only
			// real headers, each value of a repeated header becoming its own Header.
			if (field.getKey() == null) {
				continue;
			}
			for (String value : field.getValue()) {
				headers.add(new BasicHeader(field.getKey(), value));
			}
		}
		return headers.toArray(new Header[headers.size()]);
	}
}
