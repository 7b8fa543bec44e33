/*
 * Logs in an existing phone number, read from the KEY_PHONE_NUMBER extra, by password, or falls
 * back to a forgot-password SMS captcha. The login button hashes the typed password with
 * Md5Encoder and calls LoginHelper.requestLogin with this activity as the listener. Both the LOGIN
 * and SEND_CAPTCHA responses therefore return to onSuccess and onError here. A LOGIN success
 * stores the user through LoginHelper, finishes the tracked activities and opens HomeActivity. A
 * captcha success forwards the number, the stored UUID and the SMS type to
 * VerifyCodeFillerActivity.
 */
package com.mimevex.xhz.ui.acty.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alrarel.baselib.app.AppActivityManager;
import com.alrarel.baselib.utils.Md5Encoder;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.params.SendCaptcha;
import com.mimevex.xhz.request.SendCaptchaReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.acty.HomeActivity;
import com.yixia.camera.utils.ToastUtils;

import java.util.UUID;

public class PwdFillerActivity extends NavigationBarActivity {

    @ViewInject(R.id.edit_pwd)
    private EditText mEditPwd;

    @ViewInject(R.id.btn_login)
    private Button mBtnLogin;

    @ViewInject(R.id.tv_login_by_verify_code)
    private TextView mTvLoginByCode;

    private String mPhoneNumber;

    private LoginHelper mLoginHelper;

    private String mCaptchaUUID;

    @Override
    protected void attachToRoot(LayoutInflater inflater, ViewGroup rootView) {
        inflater.inflate(R.layout.acty_psw_filler, rootView);
    }

    @Override
    protected void initializeData() {
        mPhoneNumber = getIntent().getStringExtra(RegisterHelper.KEY_PHONE_NUMBER);
        // Created here because LoginHelper's constructor casts its context to Activity.
        mLoginHelper = new LoginHelper(this);
    }

    @Override
    protected void initializeViews() {
        initNavigationBar();
    }

    private void initNavigationBar() {
        getNavigationBar().setTitle(R.string.reg_psw_filler_title);
    }

    @OnClick(R.id.btn_login)
    public void login(View v) {
        // Only an empty field is rejected; the text is not trimmed, so a password made only of
        // spaces is hashed and sent.
        if (TextUtils.isEmpty(mEditPwd.getText().toString())) {
            ToastUtils.showToast("密码不能为空");
        } else {
            String pwd = mEditPwd.getText().toString();
            // The request carries the Md5Encoder result of the password's bytes in the platform
            // default charset, not the typed text.
            String md5Pwd = Md5Encoder.toMd5(pwd.getBytes());
            mLoginHelper.requestLogin(mPhoneNumber, md5Pwd, this);
        }
    }

    @OnClick(R.id.tv_login_by_verify_code)
    public void loginByCode(View v) {
        getVerifyCode();
    }

    private void getVerifyCode() {
        SendCaptcha params = new SendCaptcha();
        params.setMobile(mPhoneNumber);
        params.setSmstype(SendCaptcha.SMS_FORGOT_PWD);
        // Stored so that the success branch can forward the same UUID that went out as tempid.
        mCaptchaUUID = UUID.randomUUID().toString();
        params.setTempid(mCaptchaUUID);
        SendCaptchaReqHelper reqHelper = new SendCaptchaReqHelper(this);
        reqHelper.setParams(params);
        reqHelper.startRequest();
        getDialogUtils().showNormalLoading();
    }

    @Override
    public void onSuccess(int cmdId, Object data) {
        super.onSuccess(cmdId, data);
        switch (cmdId) {
            case Constants.CmdId.SEND_CAPTCHA:
                Toast.makeText(this, R.string.captcha_toast_captcha_had_sended, Toast.LENGTH_SHORT)
                        .show();
                Intent intent = new Intent(this, VerifyCodeFillerActivity.class);
                intent.putExtra(RegisterHelper.KEY_PHONE_NUMBER, mPhoneNumber);
                // Marked FROM_UNNORMAL_REG, the same origin PhoneVerifyActivity uses when it sends
                // an already registered number here.
                intent.putExtra(RegisterHelper.KEY_REDIRECT_FROM, RegisterHelper.FROM_UNNORMAL_REG);
                intent.putExtra(RegisterHelper.KEY_CAPTCHA_UUID, mCaptchaUUID);
                intent.putExtra(RegisterHelper.KEY_CAPTCHA_TYPE, SendCaptcha.SMS_FORGOT_PWD);
                gotoNextActivity(intent);
                break;
            case Constants.CmdId.LOGIN:
                User user = (User) data;
                // The user is saved before the activities are finished, so the new user is already
                // stored when HomeActivity opens.
                mLoginHelper.updateUser(user);
                // Finishing every activity tracked by AppActivityManager removes the registration
                // and login screens before HomeActivity is started.
                AppActivityManager.getInstance().finishAllActivity();
                gotoNextActivity(HomeActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int cmdId, int code, String msg) {
        super.onError(cmdId, code, msg);
        ToastUtils.showToast(msg);
    }

}
