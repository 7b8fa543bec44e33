/*
 * Runs the first phone-binding screen with two requests that share one success callback. The send
 * button requests an SMS code tagged with a fresh UUID, and the next button checks the typed code
 * against that UUID. state records which request was started last, and onSuccess branches on it
 * rather than on cmdId. A send success starts a countdown, driven by WAIT_FOR_60_SECOND messages,
 * that keeps the send button disabled until it ends.
 */
package com.mimevex.xhz.ui.acty;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mimevex.xhz.R;
import com.mimevex.xhz.params.CheckCaptcha;
import com.mimevex.xhz.params.SendCaptcha;
import com.mimevex.xhz.request.CheckCaptchaReqHelper;
import com.mimevex.xhz.request.SendCaptchaReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;

import java.util.UUID;

/**
 * First step of phone binding. An SMS of type SMS_CHECK_PHONE is sent to the old number typed
 * here, and the typed code is checked before the next step opens.
 */
public class BindPhoneFirstStepActivity extends NavigationBarActivity {

	@ViewInject(R.id.edit_old_phone)
	private EditText mEditOldPhone;
	
	@ViewInject(R.id.edit_input_catcha)
	private EditText mEditInputCacha;
	
	@ViewInject(R.id.btn_send_captcha)
	private Button mBtnSendCaptcha;
	
	@ViewInject(R.id.btn_next)
	private Button mBtnNext;
	
	/**
	 * Null until the first send. The check sends whatever value is here, so a check with no
	 * earlier send carries null.
	 */
	private String mCaptchaUUID;
	public static final int SEND_CAPTCHA = 0;
	public static final int VERIFY_CAPTCHA = 1;
	/**
	 * Set just before each request and read in onSuccess, so a reply is handled according to the
	 * last request started.
	 */
	private int state = SEND_CAPTCHA;
	
	private static final int WAIT_FOR_60_SECOND = 2001;
	/**
	 * Seconds left in the countdown. It goes back to 60 when the count reaches 0.
	 */
	private int time = 60;
	
	@Override
	protected void attachToRoot(LayoutInflater inflater, ViewGroup rootView) {
		inflater.inflate(R.layout.acty_bind_phone_first, rootView);
	}

	@Override
	protected void initializeData() {
	}

	@Override
	protected void initializeViews() {
		getNavigationBar().setTitle(R.string.bind_phone_num_first_step_title);
		mBtnNext.setEnabled(false);
		
		mEditInputCacha.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Next is enabled only while at least 4 characters are typed. No maximum length is
				// applied here.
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
	}

	@OnClick(R.id.btn_next)
	public void onNextClick(View v) {
		state = VERIFY_CAPTCHA;
		CheckCaptcha checkCaptcha = new CheckCaptcha();
		checkCaptcha.setVeriType(SendCaptcha.SMS_CHECK_PHONE);
		checkCaptcha.setTempID(mCaptchaUUID);
		checkCaptcha.setChkCode(mEditInputCacha.getText().toString());
        CheckCaptchaReqHelper mCheckCaptchaReqHelper = new CheckCaptchaReqHelper(this);
        mCheckCaptchaReqHelper.setParams(checkCaptcha);
        mCheckCaptchaReqHelper.startRequest();
        getDialogUtils().showNormalLoading();
	}
	
	@OnClick(R.id.btn_send_captcha)
	public void onSendCatchaClick(View v) {
		state = SEND_CAPTCHA;
		SendCaptcha sendCaptcha = new SendCaptcha();
		// The old number is sent as typed. This screen does no length or digit check on it, and
		// the send button is not gated by it.
		sendCaptcha.setMobile(mEditOldPhone.getText().toString());
		sendCaptcha.setSmstype(SendCaptcha.SMS_CHECK_PHONE);
		// A new random UUID is generated for each code and sent as tempid; the check sends it back.
		mCaptchaUUID = UUID.randomUUID().toString();
		sendCaptcha.setTempid(mCaptchaUUID);
        SendCaptchaReqHelper mSendCaptchaReqHelper = new SendCaptchaReqHelper(this);
        mSendCaptchaReqHelper.setParams(sendCaptcha);
        mSendCaptchaReqHelper.startRequest();
        getDialogUtils().showNormalLoading();
	}

	@Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case WAIT_FOR_60_SECOND:
            	// The first tick is posted with no delay, so the button shows 59 at once, then 58
            	// and so on each second. The tick that takes time from 1 to 0 restores the label
            	// and re-enables the button, about 59 seconds after the send succeeded.
            	time--;
            	if (time == 0) {
            		time = 60;
            		removeMessage(WAIT_FOR_60_SECOND);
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
        	// The button is disabled before the first tick, so it stays unavailable for the whole
        	// countdown.
        	mBtnSendCaptcha.setEnabled(false);
        	sendMessageDelayed(WAIT_FOR_60_SECOND, 0);
        } else if (state == VERIFY_CAPTCHA) {
        	// A checked code only opens the second step. This screen is
        	// left in place and is finished from there.
        	gotoNextActivity(BindPhoneSecondStepActivity.class);
        }
    }

    @Override
    public void onError(int cmdId, int code, String msg) {
        super.onError(cmdId, code, msg);
        // Both send and check failures only toast the message. state, the button and any countdown
        // are left unchanged.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Removes the pending countdown message when the screen is destroyed, so the chain of
    	// ticks stops there.
    	removeMessage(WAIT_FOR_60_SECOND);
    }
}
