package com.mimevex.xhz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.lidroid.xutils.ViewUtils;

/**
 * 所有Fragment的父类：加载布局、注入控件，网络回调时关闭加载框。
 */
public abstract class AppFragment extends Fragment implements OnViewUpdateListener {
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			AppFragment.this.handleMsg(msg);
		}
	};

	protected abstract int getFragmentViewResId();

	protected abstract void initializeViews(View rootView, LayoutInflater inflater);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getFragmentViewResId(), container, false);
		ViewUtils.inject(this, view);
		initializeViews(view, inflater);
		return view;
	}

	public AppActivity getAppActivity() {
		return (AppActivity) getActivity();
	}

	public void gotoNextActivity(Intent intent) {
		getAppActivity().gotoNextActivity(intent);
	}

	public void gotoNextActivity(Class<? extends Activity> cls) {
		getAppActivity().gotoNextActivity(cls);
	}

	public void handleMsg(Message msg) {
	}

	public void sendMessageDelayed(int what, long delayMillis) {
		mHandler.sendEmptyMessageDelayed(what, delayMillis);
	}

	private void cancelProgressDialog() {
		if (getAppActivity() != null) {
			getAppActivity().getDialogUtils().cancelProgressDialog();
		}
	}

	@Override
	public void onConnecting(int cmdId) {
	}

	@Override
	public void onDataReading(int cmdId, long total, long curLen) {
	}

	@Override
	public void onSuccess(int cmdId, Object data) {
		cancelProgressDialog();
	}

	@Override
	public void onError(int cmdId, int code, String msg) {
		cancelProgressDialog();
	}

	@Override
	public void onTaskCancel(int cmdId) {
		cancelProgressDialog();
	}
}
