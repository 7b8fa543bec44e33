/*
 * First step of phone registration: the user types a phone number, ticks the protocol checkbox and
 * asks for an SMS captcha. The get-code button is enabled only while the text is exactly PHONE_LEN
 * characters and the box is checked, so the text watcher and the checkbox listener each test the
 * other's state. A click generates a fresh UUID, keeps it in mCaptchaUUID and sends it as the
 * captcha tempid. On SEND_CAPTCHA success that UUID, the number and the register SMS type go to
 * VerifyCodeFillerActivity. If the server reports the number as already registered, the user is
 * sent to PwdFillerActivity to log in instead.
 */
package com.mimevex.xhz.ui.acty.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.SendCaptcha;
import com.mimevex.xhz.request.SendCaptchaReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.yixia.camera.utils.ToastUtils;

import java.util.UUID;

public class PhoneVerifyActivity extends NavigationBarActivity {


    @ViewInject(R.id.tv_user_protocol)
    private Button mTvUserProtocol;

    @ViewInject(R.id.edit_phone_input)
    private EditText mEditPhone;

    @ViewInject(R.id.btn_get_code)
    private Button mBtnGetCode;

    @ViewInject(R.id.cb_agree_protocol)
    private CheckBox mCbAgreeProtocol;

    /**
     * Only the length is checked, not the characters: any 11 characters count, while 10 or 12 do
     * not.
     */
    public static final int PHONE_LEN = 11;

    /**
     * Set on each get-code click and read when the success arrives, so the verify screen receives
     * the UUID of the latest request.
     */
    private String mCaptchaUUID;

    @Override
    protected void attachToRoot(LayoutInflater inflater, ViewGroup rootView) {
        inflater.inflate(R.layout.acty_phone_vertify, rootView);
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void initializeViews() {
        initNavigationBar();
        mEditPhone.addTextChangedListener(mOnPhoneTextChangedListener);
        mCbAgreeProtocol.setOnCheckedChangeListener(mAgreeProtocolCheckListener);
    }

    private void initNavigationBar() {
        getNavigationBar().setTitle(R.string.reg_phone_verify_title);
    }

    @OnClick(R.id.tv_user_protocol)
    public void onUserProtocolClick(View v) {
        gotoNextActivity(UserProtocalActivity.class);
    }

    @OnClick(R.id.btn_get_code)
    public void getCodeClicked(View v) {
        SendCaptcha params = new SendCaptcha();
        params.setMobile(mEditPhone.getText().toString());
        params.setSmstype(SendCaptcha.SMS_TYPE_REGISTER);
        // A repeated tap replaces the stored UUID, and the value forwarded is whichever one is
        // stored when a success arrives.
        mCaptchaUUID = UUID.randomUUID().toString();
        params.setTempid(mCaptchaUUID);
        SendCaptchaReqHelper reqHelper = new SendCaptchaReqHelper(this);
        reqHelper.setParams(params);
        reqHelper.startRequest();
        getDialogUtils().showNormalLoading();
    }

    @Override
    public void onSuccess(int cmdId, Object t) {
        super.onSuccess(cmdId, t);
        // Only the captcha response is handled; any other command id gets only the base class
        // handling.
        switch (cmdId) {
            case Constants.CmdId.SEND_CAPTCHA:
                goVerifyCodeView();
                break;

            default:
                break;
        }
    }

    private TextWatcher mOnPhoneTextChangedListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: with the box checked, typing the 11th digit enables the button and a 12th
            // disables it again; with the box unchecked the button stays disabled at any length.
            if (s != null && s.length() == PHONE_LEN && mCbAgreeProtocol.isChecked()) {
                mBtnGetCode.setEnabled(true);
            } else {
                mBtnGetCode.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void goVerifyCodeView() {
        Toast.makeText(this, R.string.captcha_toast_captcha_had_sended, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, VerifyCodeFillerActivity.class);
        intent.putExtra(RegisterHelper.KEY_PHONE_NUMBER, mEditPhone.getText().toString());
        intent.putExtra(RegisterHelper.KEY_REDIRECT_FROM, RegisterHelper.FROM_NORMAL_REG);
        intent.putExtra(RegisterHelper.KEY_CAPTCHA_UUID, mCaptchaUUID);
        intent.putExtra(RegisterHelper.KEY_CAPTCHA_TYPE, SendCaptcha.SMS_TYPE_REGISTER);
        gotoNextActivity(intent);
    }

    private CompoundButton.OnCheckedChangeListener mAgreeProtocolCheckListener
            = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking the box enables the button only if the number already has 11 characters,
            // and otherwise leaves the button as it is; unchecking always disables it.
            if (isChecked) {
                Editable phone = mEditPhone.getText();
                if (phone != null && phone.length() == PHONE_LEN) {
                    mBtnGetCode.setEnabled(true);
                }
            } else {
                mBtnGetCode.setEnabled(false);
            }
        }
    };

    /**
     * Used when the number is already registered: opens password login for the same number, marked
     * FROM_UNNORMAL_REG instead of FROM_NORMAL_REG.
     */
    private void redirectToPwdFiller() {
        Intent intent = new Intent(this, PwdFillerActivity.class);
        intent.putExtra(RegisterHelper.KEY_PHONE_NUMBER, mEditPhone.getText().toString());
        intent.putExtra(RegisterHelper.KEY_REDIRECT_FROM, RegisterHelper.FROM_UNNORMAL_REG);
        gotoNextActivity(intent);
    }

    @Override
    public void onError(int cmdId, int code, String msg) {
        super.onError(cmdId, code, msg);
        // Errors from other commands get only the base handling. For the captcha request the
        // server message is shown, and the PHONE_HAD_REGIST code also redirects to password login.
        if (Constants.CmdId.SEND_CAPTCHA == cmdId) {
            ToastUtils.showLongToast(msg);
            if (code == SendCaptcha.PHONE_HAD_REGIST) {
                redirectToPwdFiller();
            }
        }
    }

}
