package com.alrarel.baselib.net.request;

import android.os.Handler;
import android.os.Looper;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.handler.IRespond;
import com.alrarel.baselib.net.parse.OnParseResultListener;

import org.apache.http.Header;

/**
 * 请求的基类：接收网络响应，交给解析器，再把结果在主线程交给界面。
 * Helpers may be created on threads without a Looper, so results go through the main looper.
 */
public abstract class BaseRequestHelper implements IRespond, OnParseResultListener {
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	private OnViewUpdateListener mViewUpdateListener;

	public BaseRequestHelper(OnViewUpdateListener view) {
		mViewUpdateListener = view;
	}

	public abstract void startRequest();

	public abstract void cancleRequest();

	protected abstract RequestConfig initRequestConfig();

	protected abstract IDataParser initParser();

	//解析成功后、界面回调前调用，子类可在此保存数据
	public void dealParseSuc(Object data) {
	}

	@Override
	public void onConnecting(final int taskId) {
		post(new Runnable() {
			public void run() {
				mViewUpdateListener.onConnecting(taskId);
			}
		});
	}

	@Override
	public void onDataReading(final int taskId, final long successReadNumber, final long totalNumber) {
		if (totalNumber <= 0) {
			return;
		}
		post(new Runnable() {
			public void run() {
				mViewUpdateListener.onDataReading(taskId, totalNumber, successReadNumber);
			}
		});
	}

	@Override
	public void onDataReadComplete(int taskId, Header[] header, Object data) {
		initParser().parserData(header, data);
	}

	@Override
	public void onNetError(int taskId, int errorCode, String errorInfo) {
		onError(taskId, errorCode, errorInfo);
	}

	@Override
	public void onTaskCancel(final int taskId) {
		post(new Runnable() {
			public void run() {
				mViewUpdateListener.onTaskCancel(taskId);
			}
		});
	}

	@Override
	public void onLogicError(int taskId, int errorCode, String errorInfo) {
		onError(taskId, errorCode, errorInfo);
	}

	@Override
	public void onParseSuccess(final int taskId, final Object data) {
		sMainHandler.post(new Runnable() {
			public void run() {
				dealParseSuc(data);
				if (mViewUpdateListener != null) {
					mViewUpdateListener.onSuccess(taskId, data);
				}
			}
		});
	}

	@Override
	public void onDataError(int taskId, int errorCode, String errorInfo) {
		onError(taskId, errorCode, errorInfo);
	}

	private void onError(final int taskId, final int errorCode, final String errorInfo) {
		post(new Runnable() {
			public void run() {
				mViewUpdateListener.onError(taskId, errorCode, errorInfo);
			}
		});
	}

	private void post(Runnable r) {
		if (mViewUpdateListener != null) {
			sMainHandler.post(r);
		}
	}
}
