/*
 * Requests an SMS captcha to reset a forgotten password, following the registration screen's steps
 * but without a protocol checkbox. The get-code button depends only on the phone text being
 * exactly PHONE_LEN characters. A click stores a fresh UUID as the captcha tempid and sends an
 * SMS_FORGOT_PWD request. On SEND_CAPTCHA success a toast is shown and VerifyCodeFillerActivity
 * opens with the number, the UUID, the forgot-password SMS type and FROM_PWD_RESET as origin.
 * Every error message is shown as a toast, whatever the command.
 */
package com.mimevex.xhz.ui.acty.login;

import android.content.Intent;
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
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.SendCaptcha;
import com.mimevex.xhz.request.SendCaptchaReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.yixia.camera.utils.ToastUtils;

import java.util.UUID;

public class PhoneVerifyForLostPwdActivity extends NavigationBarActivity {

    @ViewInject(R.id.edit_phone_input)
    private EditText mEditPhone;

    @ViewInject(R.id.btn_get_code)
    private Button mBtnGetCode;

    public static final int PHONE_LEN = 11;

    /**
     * Written on each get-code click and forwarded on success, so the verify screen gets the UUID
     * sent with the latest request.
     */
    private String mCaptchaUUID;

    @Override
    protected void attachToRoot(LayoutInflater inflater, ViewGroup rootView) {
        inflater.inflate(R.layout.acty_phone_vertify_lost_pwd, rootView);
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void initializeViews() {
        initNavigationBar();
        mEditPhone.addTextChangedListener(mOnPhoneTextChangedListener);
    }

    private void initNavigationBar() {
        getNavigationBar().setTitle(R.string.reg_phone_verify_title);
    }

    @OnClick(R.id.tv_user_protocol)
    public void onUserProtocolClick(View v) {
    }

    @OnClick(R.id.btn_get_code)
    public void getCodeClicked(View v) {
        SendCaptcha params = new SendCaptcha();
        params.setMobile(mEditPhone.getText().toString());
        params.setSmstype(SendCaptcha.SMS_FORGOT_PWD);
        // Generated before the request so that goVerifyCodeView can forward the same value that
        // went out as tempid.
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
        switch (cmdId) {
            case Constants.CmdId.SEND_CAPTCHA:
                Toast.makeText(this, R.string.captcha_toast_captcha_had_sended, Toast.LENGTH_SHORT)
                        .show();
                goVerifyCodeView();
                break;

            default:
                break;
        }
    }

    private TextWatcher mOnPhoneTextChangedListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // No agreement condition here: 11 characters enable the button, and any other length,
            // including an empty field, disables it.
            if (s != null && s.length() == PHONE_LEN) {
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
        Intent intent = new Intent(this, VerifyCodeFillerActivity.class);
        intent.putExtra(RegisterHelper.KEY_PHONE_NUMBER, mEditPhone.getText().toString());
        // FROM_PWD_RESET marks the password-reset path, where the registration screen uses
        // FROM_NORMAL_REG.
        intent.putExtra(RegisterHelper.KEY_REDIRECT_FROM, RegisterHelper.FROM_PWD_RESET);
        intent.putExtra(RegisterHelper.KEY_CAPTCHA_UUID, mCaptchaUUID);
        intent.putExtra(RegisterHelper.KEY_CAPTCHA_TYPE, SendCaptcha.SMS_FORGOT_PWD);
        gotoNextActivity(intent);
    }

    @Override
    public void onError(int cmdId, int code, String msg) {
        // Unlike PhoneVerifyActivity, no error code is special: the message is shown for every
        // failed command and the user stays on this screen.
        super.onError(cmdId, code, msg);
        ToastUtils.showToast(msg);
    }

}
