package com.mimevex.xhz;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.alrarel.baselib.app.EventBusWrapper;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.data.UnreadMsgCount;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.event.UnreadMsgNotifyEvent;
import com.mimevex.xhz.params.GetUnreadMsgCountParams;
import com.mimevex.xhz.request.GetUnreadMsgCountReqHelper;

/**
 * 后台服务，由启动页开启：定时查询登录用户的未读消息数，以粘性事件通知各界面。
 */
public class AppService extends Service implements OnViewUpdateListener {
	/** 未读消息数的查询间隔（毫秒） */
	private static final long UNREAD_MSG_POLL_INTERVAL = 60 * 1000;

	private Handler mHandler = new Handler();
	private Runnable mPollUnreadMsg = new Runnable() {
		@Override
		public void run() {
			requestUnreadMsgCount();
			mHandler.postDelayed(this, UNREAD_MSG_POLL_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler.post(mPollUnreadMsg);
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(mPollUnreadMsg);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void requestUnreadMsgCount() {
		User user = AppApplication.getUserDataManager().getUser();
		if (user != null && !TextUtils.isEmpty(user.getCustomerid())) {
			GetUnreadMsgCountParams params = new GetUnreadMsgCountParams();
			params.setCustomerID(user.getCustomerid());
			GetUnreadMsgCountReqHelper reqHelper = new GetUnreadMsgCountReqHelper(this);
			reqHelper.setParams(params);
			reqHelper.startRequest();
		}
	}

	@Override
	public void onSuccess(int cmdId, Object data) {
		if (data != null) {
			UnreadMsgNotifyEvent event = new UnreadMsgNotifyEvent();
			event.setmMsgCount((UnreadMsgCount) data);
			EventBusWrapper.getInstance().postStickyEvent(event);
		}
	}

	@Override
	public void onConnecting(int cmdId) {
	}

	@Override
	public void onDataReading(int cmdId, long total, long curLen) {
	}

	@Override
	public void onError(int cmdId, int errorCode, String errorInfo) {
	}

	@Override
	public void onTaskCancel(int cmdId) {
	}
}
