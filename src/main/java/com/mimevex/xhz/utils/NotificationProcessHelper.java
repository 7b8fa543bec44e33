/*
 * Reads NotificationData from an intent's "intent_key_extra_notify_data" extra and acts on its
 * notify type; dealNotificationIntent returns true only when that extra is present.
 */
package com.mimevex.xhz.utils;

import android.content.Intent;

import com.alrarel.baselib.app.BaseFragmentActivity;
import com.mimevex.xhz.data.NotificationData;
import com.mimevex.xhz.ui.acty.HomeActivity;

public class NotificationProcessHelper {
	BaseFragmentActivity mActivity;
	NotificationData data;

	public NotificationProcessHelper(BaseFragmentActivity mActivity) {
		this.mActivity = mActivity;
	}

	public boolean dealNotificationIntent(Intent intent) {
		if (intent == null) {
			return false;
		}

		data = (NotificationData) intent.getSerializableExtra("intent_key_extra_notify_data");
		if (data != null) {
			processData(data);
			return true;
		}
		return false;
	}

	private void processData(NotificationData data) {
		int notify_type = data.getNotify_type();
		switch (notify_type) {
			// Type 3 calls onMsgBtnClick, so the helper must hold a HomeActivity then or the cast
			// throws; other types do nothing.
			case 3:
				((HomeActivity) mActivity).onMsgBtnClick();
				break;
		}
	}
}
