/*
 * Collects free-text feedback and submits it for the signed-in user. A click on the commit button
 * first validates the text. It then builds FeedBackParams from the user's customer ID and the
 * message, starts a FeedBackReqHelper with this activity as its callback, and shows a loading
 * dialog. Results come back through onSuccess and onError.
 */
package com.mimevex.xhz.ui.acty.setting;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alrarel.baselib.app.AppActivityManager;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.data.UserDataManager;
import com.mimevex.xhz.params.FeedBackParams;
import com.mimevex.xhz.request.FeedBackReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.yixia.camera.utils.ToastUtils;

/**
 * 意见反馈
 */
public class FeedbackActivity extends NavigationBarActivity {
	@ViewInject(R.id.eidt_feedback_input)
	private EditText mEditFeedBackInput;

	@Override
	protected void initializeData() {

	}

	@Override
	protected void initializeViews() {
		getNavigationBar().setTitle("意见反馈");
	}

	@Override
	protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
		inflater.inflate(R.layout.acty_feedback, root);
	}

	/**
	 * 提交
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_commit)
	public void onCommitClick(View v) {
		 boolean isLegal = verifyInput();
		 if (isLegal) {
		 requestFeedBack();
		 }
	}

	/**
	 * 字段校验
	 */
	private boolean verifyInput() {
		String input = mEditFeedBackInput.getText().toString();
		input = input.trim();
		// Length is checked after trimming, so at least five non-blank characters are needed: "
		// abcd " trims to "abcd", which has length 4 and is rejected with a toast.
		if (TextUtils.isEmpty(input) || input.length() < 5) {
			ToastUtils.showToast("最少需要5各字哦！");
			return false;
		}
		return true;
	}
	
	/**
	 * 请求意见反馈
	 */
	private void requestFeedBack(){
		UserDataManager dataMgr = AppApplication.getUserDataManager();
		User user = dataMgr.getUser();
		// Without a stored user the method does nothing: no request is sent and no loading dialog
		// appears.
		if (user != null) {
			String customerId = user.getCustomerid();
			
			FeedBackParams params = new FeedBackParams();
			params.setCustomerID(customerId);
			// The message is read again from the field without trimming, so leading and trailing
			// spaces that verifyInput ignored are still sent.
			params.setFeedBackMessage(mEditFeedBackInput.getText().toString());
			
			FeedBackReqHelper reqHelper = new FeedBackReqHelper(this);
			reqHelper.setParams(params);
			reqHelper.startRequest();
			
			getDialogUtils().showNormalLoading();
		}
	}
	
	@Override
	public void onSuccess(int cmdId, Object data) {
		// cmdId is not checked because this screen starts only the feedback request, so any
		// success thanks the user and finishes through AppActivityManager.
		super.onSuccess(cmdId, data);
		ToastUtils.showToast("提交成功，感谢您对熊孩子的稀罕！");
		AppActivityManager.getInstance().finishActivity();
	}

	@Override
	public void onError(int cmdId, int code, String msg) {
		super.onError(cmdId, code, msg);
		ToastUtils.showToast(msg);
	}
}
