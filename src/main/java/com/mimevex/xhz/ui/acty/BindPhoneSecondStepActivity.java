/*
 * Second phone-binding screen, built like the first step but for the number being bound. The send
 * button is enabled only at 11 typed characters and sends only when all of them are digits. During
 * the countdown the phone field is locked as well as the button. state decides whether onSuccess
 * starts the countdown or, after a check, closes both steps. A fresh UUID is made for each send
 * and returned with the check as the temp ID.
 */
package com.mimevex.xhz.ui.acty;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alrarel.baselib.app.AppActivityManager;
import com.mimevex.xhz.R;
import com.mimevex.xhz.params.CheckCaptcha;
import com.mimevex.xhz.params.SendCaptcha;
import com.mimevex.xhz.request.CheckCaptchaReqHelper;
import com.mimevex.xhz.request.SendCaptchaReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;

import java.util.UUID;

/**
 * Second step of phone binding. An SMS of type SMS_BIND_PHONE is sent to the number typed here.
 * Once the typed code is checked, this step and the first step are both closed.
 */
public class BindPhoneSecondStepActivity extends NavigationBarActivity {

	/**
	 * The number typed here is the one sent with SMS_BIND_PHONE. It is locked while a countdown
	 * runs.
	 */
	@ViewInject(R.id.edit_old_phone)
	private EditText mEditOldPhone;
	
	@ViewInject(R.id.edit_input_catcha)
	private EditText mEditInputCacha;
	
	@ViewInject(R.id.btn_send_captcha)
	private Button mBtnSendCaptcha;
	
	@ViewInject(R.id.btn_next)
	private Button mBtnNext;
	
	public static final int SEND_CAPTCHA = 0;
	public static final int VERIFY_CAPTCHA = 1;
	private int state = SEND_CAPTCHA;
	
	private static final int WAIT_FOR_60_SECOND = 2001;
	/**
	 * Countdown length in seconds, and also the value time returns to when a countdown ends.
	 */
	public static final int WAIT_TIME = 60;
	private int time = WAIT_TIME;
	private String mCaptchaUUID;
	
	@Override
	protected void attachToRoot(LayoutInflater inflater, ViewGroup rootView) {
		inflater.inflate(R.layout.acty_bind_phone_second, rootView);
	}

	@Override
	protected void initializeData() {
	}

	@Override
	protected void initializeViews() {
		getNavigationBar().setTitle(R.string.bind_phone_num_second_step_title);
		mBtnNext.setEnabled(false);
		
		mEditInputCacha.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Next needs only 4 or more typed characters, not an earlier send, so a check can
				// go out with mCaptchaUUID still null.
				if (s.length() >= 4) {
					mBtnNext.setEnabled(true);
				} else {
					mBtnNext.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Starts disabled. The watcher below enables it only at exactly 11 characters.
		mBtnSendCaptcha.setEnabled(false);
		mEditOldPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 11) {
					mBtnSendCaptcha.setEnabled(true);
				} else {
					mBtnSendCaptcha.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@OnClick(R.id.btn_next)
	public void onNextClick(View v) {
		state = VERIFY_CAPTCHA;
		CheckCaptcha checkCaptcha = new CheckCaptcha();
		checkCaptcha.setVeriType(SendCaptcha.SMS_BIND_PHONE);
		checkCaptcha.setTempID(mCaptchaUUID);
		checkCaptcha.setChkCode(mEditInputCacha.getText().toString());
        CheckCaptchaReqHelper mCheckCaptchaReqHelper = new CheckCaptchaReqHelper(this);
        mCheckCaptchaReqHelper.setParams(checkCaptcha);
        mCheckCaptchaReqHelper.startRequest();
        getDialogUtils().showNormalLoading();
	}
	
	@OnClick(R.id.btn_send_captcha)
	public void onSendCatchaClick(View v) {
		String phone = mEditOldPhone.getText().toString();
		// isDigitsOnly rejects any non-digit. For example, "1380013800a" has 11 characters, so the
		// button is enabled, but tapping it shows the toast and sends nothing.
		if (TextUtils.isDigitsOnly(phone)) {
			state = SEND_CAPTCHA;
			SendCaptcha sendCaptcha = new SendCaptcha();
			sendCaptcha.setMobile(phone);
			sendCaptcha.setSmstype(SendCaptcha.SMS_BIND_PHONE);
			mCaptchaUUID = UUID.randomUUID().toString();
			sendCaptcha.setTempid(mCaptchaUUID);
	        SendCaptchaReqHelper mSendCaptchaReqHelper = new SendCaptchaReqHelper(this);
	        mSendCaptchaReqHelper.setParams(sendCaptcha);
	        mSendCaptchaReqHelper.startRequest();
	        getDialogUtils().showNormalLoading();
		} else {
			Toast.makeText(this, "输入的不是手机号！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case WAIT_FOR_60_SECOND:
            	// Same countdown as the first step: the immediate first tick shows 59, then one
            	// tick follows each second. When time reaches 0 it resets to WAIT_TIME, unlocks
            	// the phone field and re-enables the button. Re-enabling skips the 11-character
            	// rule, but the field could not change during the countdown, so it still holds the
            	// number that was sent.
            	time--;
            	if (time == 0) {
            		time = WAIT_TIME;
            		removeMessage(WAIT_FOR_60_SECOND);
            		mEditOldPhone.setEnabled(true);
            		mBtnSendCaptcha.setEnabled(true);
            		mBtnSendCaptcha.setText(R.string.btn_get_captcha);
            	} else {
            		mBtnSendCaptcha.setText("" + time);
            		sendMessageDelayed(WAIT_FOR_60_SECOND, 1000);
            	}
                break;

            default:
                break;
        }
    }
	
	@Override
    public void onSuccess(int cmdId, Object msg) {
        super.onSuccess(cmdId, msg);
       
        if (state == SEND_CAPTCHA) {
        	Toast.makeText(this, R.string.toast_captcha_had_send, Toast.LENGTH_SHORT).show();
        	mBtnSendCaptcha.setEnabled(false);
        	// Locking the field keeps the number that received the code from being edited while
        	// the countdown runs.
        	mEditOldPhone.setEnabled(false);
        	sendMessageDelayed(WAIT_FOR_60_SECOND, 0);
        } else if (state == VERIFY_CAPTCHA) {
        	// The first step stays open until this point. It is finished here by class through
        	// AppActivityManager, before the no-argument finishActivity() call.
        	AppActivityManager.getInstance().finishActivity(BindPhoneFirstStepActivity.class);
        	AppActivityManager.getInstance().finishActivity();
        }
    }

    @Override
    public void onError(int cmdId, int code, String msg) {
        super.onError(cmdId, code, msg);
        // Failures only toast the message. The field, the button and state are left as they were.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Removes the pending countdown message when the screen is destroyed, so the ticks stop
    	// there too.
    	removeMessage(WAIT_FOR_60_SECOND);
    }
}
