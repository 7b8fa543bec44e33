/*
 * Lets the user enter the SMS code sent to a phone number and checks it with the server. On
 * success it routes by the source flow to the registration or password reset screen. A
 * self-reposting one-second message drives a 60-second countdown that keeps the resend button
 * disabled. Each resend creates a new UUID, which the next check must send. The captcha type extra
 * is required.
 */
package com.mimevex.xhz.ui.acty.login;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alrarel.baselib.utils.asert.AppAssert;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.CheckCaptcha;
import com.mimevex.xhz.params.SendCaptcha;
import com.mimevex.xhz.request.CheckCaptchaReqHelper;
import com.mimevex.xhz.request.SendCaptchaReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.yixia.camera.utils.ToastUtils;

import java.util.UUID;

/**
 * Description: 验证码填写及手机号显示界面
 */
public class VerifyCodeFillerActivity extends NavigationBarActivity {

	@ViewInject(R.id.btn_vertify_code_go_next)
	private Button mBtnGoNext;

	@ViewInject(R.id.edit_fill_vertify_code)
	private EditText mEditCode;

	@ViewInject(R.id.tv_tips_repeate)
	private Button mBtnRepeateGetCode;

	@ViewInject(R.id.tv_send_success)
	private TextView mTvTipsSendSuccess;

	private String mPhoneNumber;
	/**
	 * These defaults are replaced in initializeData, where getStringExtra yields null for a
	 * missing extra.
	 */
	private String mRedirectFrom = "";
	private int mSendSMSType;
	private String mCaptchaUUID = "";
	
	private final int GET_CODE_INTERVAL = 60;
	private int mRemainingTime = GET_CODE_INTERVAL;
	private final int MSG_UPDATE = 1;
	/**
	 * The code must be exactly this long before Next is enabled.
	 */
	private final int CODE_LEN = 4;

	@Override
	protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
		inflater.inflate(R.layout.acty_vertify_code_filler, root);
	}

	@Override
	protected void initializeData() {
		mPhoneNumber = getIntent().getStringExtra(RegisterHelper.KEY_PHONE_NUMBER);
		mRedirectFrom = getIntent().getStringExtra(RegisterHelper.KEY_REDIRECT_FROM);
		mCaptchaUUID =  getIntent().getStringExtra(RegisterHelper.KEY_CAPTCHA_UUID);
		// -1 is the default for a missing extra, and the assert below rejects it.
		mSendSMSType = getIntent().getIntExtra(RegisterHelper.KEY_CAPTCHA_TYPE, -1);
		
		AppAssert.assertTrue("Can not getIntent from KEY_CAPTCHA_TYPE",mSendSMSType != -1);
	}

	@Override
	protected void initializeViews() {
		mEditCode.addTextChangedListener(mOnCodeTextChangedListener);
		
		initNavigationBar();
		
		mTvTipsSendSuccess.setText("我们已经给您的手机号码" + mPhoneNumber + "发送了一条验证短信。");
		
		/**
		 * 获取验证码有time限制，需要屏蔽一段时间
		 * */
		sendEmptyMessage(MSG_UPDATE);
	}
	
	private void initNavigationBar() {
		getNavigationBar().setTitle(R.string.reg_code_verify_title);
	}

	/**
	 * Called once per tick. Starting at 60, the label shows "(60)" and the value drops to 59, and
	 * so on down to "(1)" and 0. The next call takes the first branch: it cancels the pending
	 * tick, resets to 60 and re-enables the button, about 60 seconds after the start.
	 */
	public void updateRepeateButton() {
		if (mRemainingTime <= 0) {
			// Cancels the tick that handleMsg has just posted, which is what ends the loop.
			removeMessage(MSG_UPDATE);
			mRemainingTime = GET_CODE_INTERVAL;
			mBtnRepeateGetCode.setText(R.string.btn_repeate_get_code);
			mBtnRepeateGetCode.setEnabled(true);
		} else {
			String strBtnDis = getString(R.string.btn_repeate_get_code) + "("
					+ mRemainingTime + ")";
			mBtnRepeateGetCode.setText(strBtnDis);
			mBtnRepeateGetCode.setEnabled(false);
			--mRemainingTime;
		}
	}

	@Override
	public void handleMsg(Message msg) {
		int what = msg.what;
		if (MSG_UPDATE == what) {
			// The next tick is posted before the update runs, so the update can cancel it when the
			// count reaches zero. Removing first keeps only one tick pending.
			removeMessage(MSG_UPDATE);
			sendMessageDelayed(MSG_UPDATE, 1 * 1000);
			updateRepeateButton();
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Stops ticks after destruction so no button updates happen on a destroyed screen.
		removeMessage(MSG_UPDATE);
	};

	private TextWatcher mOnCodeTextChangedListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only exactly 4 characters enable Next; 3 or 5 disable it.
			if (s != null && s.length() == CODE_LEN) {
				mBtnGoNext.setEnabled(true);
			} else {
				mBtnGoNext.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@OnClick( R.id.btn_vertify_code_go_next)
	public void gotoNextViewClicked(View v) {
		CheckCaptcha params = new CheckCaptcha();
		params.setChkCode(mEditCode.getText().toString());
		params.setCustomerID("");
		params.setTempID(mCaptchaUUID);
		params.setVeriType(mSendSMSType);
		
		CheckCaptchaReqHelper reqHelper = new CheckCaptchaReqHelper(this);
		reqHelper.setParams(params);
		reqHelper.startRequest();
		
		// Shows a loading dialog while the check request runs.
		getDialogUtils().showNormalLoading();
	}

	@OnClick( R.id.tv_tips_repeate)
	public void onRepeateGetCodeClick(View v) {
		SendCaptcha params = new SendCaptcha();
		params.setMobile(mPhoneNumber);
		params.setSmstype(mSendSMSType);
		
		// A fresh id for each resend is stored so that the next check sends the id of the latest
		// code.
		mCaptchaUUID = UUID.randomUUID().toString();
		params.setTempid(mCaptchaUUID);
		
		SendCaptchaReqHelper reqHelper = new SendCaptchaReqHelper(this);
		reqHelper.setParams(params);
		reqHelper.startRequest();
		
		// The button is only enabled after the countdown has reset mRemainingTime to 60, so this
		// restarts a full 60-second wait.
		removeMessage(MSG_UPDATE);
		sendEmptyMessage(MSG_UPDATE);
	}

	@Override
	public void onSuccess(int cmdId, Object t) {
		super.onSuccess(cmdId, t);
		// Only the check result navigates; other command ids, such as a resend, get nothing here
		// beyond the superclass handling.
		switch (cmdId) {
		case Constants.CmdId.CHECK_CAPTCHA:
			/**
			 * 验证码校验成功
			 */
			gotoNextView();
			break;
		}
	}

	private void gotoNextView() {

		// Compared constant-first, so a null mRedirectFrom does not throw; an unmatched value
		// leads to no navigation.
		if (RegisterHelper.FROM_NORMAL_REG.equals(mRedirectFrom)) {
			Intent intent = new Intent(this, RegInfoFillerActivity.class);
			intent.putExtra(RegisterHelper.KEY_PHONE_NUMBER, mPhoneNumber);
			gotoNextActivity(intent);

		} 
		/**
		 * 密码重置流程,未注册手机号与密码重置的流程是一样的
		 * */
		else if (RegisterHelper.FROM_UNNORMAL_REG.equals(mRedirectFrom)) {
			Intent intent = new Intent(this, PwdResetActivity.class);
			intent.putExtra(RegisterHelper.KEY_PHONE_NUMBER, mPhoneNumber);
			// Forwards the source value so the next screen receives which flow led to it.
			intent.putExtra(RegisterHelper.KEY_REDIRECT_FROM, RegisterHelper.FROM_UNNORMAL_REG);
			gotoNextActivity(intent);

		}
		
		/**
		 * 密码重置流程
		 * */
		else if (RegisterHelper.FROM_PWD_RESET.equals(mRedirectFrom)) {
			Intent intent = new Intent(this, PwdResetActivity.class);
			intent.putExtra(RegisterHelper.KEY_PHONE_NUMBER, mPhoneNumber);
			intent.putExtra(RegisterHelper.KEY_REDIRECT_FROM, RegisterHelper.FROM_PWD_RESET);
			gotoNextActivity(intent);

		}
		

	}

	@Override
	public void onError(int cmdId, int code, String msg) {
		super.onError(cmdId, code, msg);
		ToastUtils.showToast(this, msg, Toast.LENGTH_SHORT);
	}

}
