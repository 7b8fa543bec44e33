/*
 * Sets a new password for the phone number passed in the KEY_PHONE_NUMBER extra. A checkbox
 * switches the field between hidden and visible input. The submit button checks the trimmed
 * length, hashes the password and sends a FindPwd request with the number and the hash. On success
 * the locally stored user is deleted, all tracked activities are finished and LoginActivity opens,
 * so the user must log in again with the new password.
 */
package com.mimevex.xhz.ui.acty.login;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alrarel.baselib.app.AppActivityManager;
import com.alrarel.baselib.utils.Md5Encoder;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.params.FindPwdParams;
import com.mimevex.xhz.request.FindPwdReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.yixia.camera.utils.ToastUtils;

public class PwdResetActivity extends NavigationBarActivity {

    @ViewInject(R.id.ll_show_pwd_wrapper)
    private LinearLayout mLlShowPwdWrapper;

    @ViewInject(R.id.cb_show_pwd)
    private CheckBox mCbShowPwd;

    @ViewInject(R.id.et_pwd_input)
    private EditText mEtPwdInput;

    private String mPhoneNumber;

    /**
     * Inclusive bounds on the trimmed password length that checkInput tests: 6 and 16 pass, while
     * 5 and 17 fail.
     */
    private int PWD_MIN_LEN = 6;
    private int PWD_MAX_LEN = 16;

    private String mRedirectFrom;


    /**
     * Holds the hash of the password most recently sent by resetPwd.
     */
    private String md5Pwd;


    @Override
    protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
        inflater.inflate(R.layout.acty_pwd_reset, root);
    }

    @Override
    protected void initializeData() {
        mRedirectFrom = getIntent().getStringExtra(RegisterHelper.KEY_REDIRECT_FROM);
        mPhoneNumber = getIntent().getStringExtra(RegisterHelper.KEY_PHONE_NUMBER);
    }

    @Override
    protected void initializeViews() {
        initNavigationBar();
        mCbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The visible-password variation shows the characters, and the plain password
                    // variation in the else branch hides them.
                    mEtPwdInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtPwdInput.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text; an empty field is skipped.
                Editable editable = mEtPwdInput.getText();
                if (editable != null && editable.length() > 0) {
                    mEtPwdInput.setSelection(editable.length());
                }
            }
        });
    }

    private void initNavigationBar() {
        getNavigationBar().setTitle("设置密码");
    }

    @OnClick(R.id.btn_register)
    public void onRegisterBtnClick(View v) {
        if (checkInput()) {
            resetPwd();
        }
    }

    private void resetPwd() {
        FindPwdParams params = new FindPwdParams();
        params.setMobile(mPhoneNumber);
        // The untrimmed text is hashed, while checkInput measured the trimmed text: " abcdef "
        // passes as 6 characters, but all 8 characters, spaces included, are hashed.
        String pwd = mEtPwdInput.getText().toString();
        md5Pwd = Md5Encoder.toMd5(pwd.getBytes());
        params.setNewpwd(md5Pwd);
        FindPwdReqHelper reqHelper = new FindPwdReqHelper(this);
        reqHelper.setParams(params);
        reqHelper.startRequest();
    }

    /**
     * Returns true only when the trimmed text is non-empty and 6 to 16 characters long. On failure
     * it shows the reason and focuses the field with select-all on focus.
     */
    private boolean checkInput() {
        boolean isIegal = false;
        if (TextUtils.isEmpty(mEtPwdInput.getText().toString().trim())) {
            ToastUtils.showToast(this, getString(R.string.register_prompts_pwd_not_input),
                    Toast.LENGTH_SHORT);
            mEtPwdInput.requestFocus();
            mEtPwdInput.setSelectAllOnFocus(true);
        } else if (mEtPwdInput.getText().toString().trim().length() < PWD_MIN_LEN
                || mEtPwdInput.getText().toString().trim().length() > PWD_MAX_LEN) {
            ToastUtils.showToast(this, getString(R.string.register_prompts_pwd_illegal),
                    Toast.LENGTH_SHORT);
            mEtPwdInput.requestFocus();
            mEtPwdInput.setSelectAllOnFocus(true);
        } else {
            isIegal = true;
        }
        return isIegal;
    }

    @Override
    public void onSuccess(int cmdId, Object t) {
        // No command id check: this screen sends only the FindPwd request, so any success is taken
        // as a completed reset.
        super.onSuccess(cmdId, t);
        ToastUtils.showToast(this, "密码重置成功，请重新登录", Toast.LENGTH_SHORT);
        // Deleting the stored user means the app no longer holds a logged-in user after the reset.
        User user = AppApplication.getUserDataManager().getUser();
        if (user != null) {
            AppApplication.getUserDataManager().delete(user);
        }
        // Finishing the tracked activities first leaves LoginActivity as the only screen started
        // afterwards.
        AppActivityManager.getInstance().finishAllActivity();
        gotoNextActivity(LoginActivity.class);
    }

    @Override
    public void onError(int cmdId, int code, String msg) {
        super.onError(cmdId, code, msg);
        ToastUtils.showToast(msg);
    }

}
