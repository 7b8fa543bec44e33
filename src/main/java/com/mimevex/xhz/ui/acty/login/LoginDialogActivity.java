/*
 * Login screen shown as a dialog, with username and password fields, third-party login buttons and
 * links to registration and password recovery. The caller must supply KEY_INTENT_EXTRA_FROM.
 * FROM_MAIN_LOGIN hides the third-party panel, while FROM_HOME keeps it. The password is
 * MD5-hashed before LoginHelper sends it, and the hash is kept for storing on the returned user.
 * Any successful login, by account or by a third party, saves the user through LoginHelper, sets
 * RESULT_OK and finishes, which is the signal LoginActivity waits for.
 */
package com.mimevex.xhz.ui.acty.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alrarel.baselib.app.AppActivityManager;
import com.alrarel.baselib.utils.Md5Encoder;
import com.alrarel.baselib.utils.asert.AppAssert;
import com.alrarel.baselib.utils.log.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.mimevex.xhz.AppActivity;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.User;
import com.yixia.camera.utils.ToastUtils;

public class LoginDialogActivity extends AppActivity {
    /**
     * 来自主登录界面
     */
    public static final int FROM_MAIN_LOGIN = 1;
    /**
     * 来自首页
     */
    public static final int FROM_HOME = 2;
    public static final String KEY_INTENT_EXTRA_FROM = "key_intent_extra_from";

    /**
     * 请求来源
     */
    private int fromWhere = -1;

    @ViewInject(R.id.edit_user_name)
    private EditText mEditUserName;
    @ViewInject(R.id.edit_password)
    private EditText mEditPwd;

    @ViewInject(R.id.layout_third_party)
    private RelativeLayout mLayoutThridParty;
    @ViewInject(R.id.btn_login)
    private Button mBtnLogin;


    private LoginHelper mLoginHelper;

    private String mUserName;
    private String mPwd;
    private String mMd5Pwd;

    @Override
    protected void initializeData() {
        // -1 acts as the "missing" marker; the assertion below fails when the caller passes no
        // source extra.
        fromWhere = getIntent().getIntExtra(KEY_INTENT_EXTRA_FROM, fromWhere);
        AppAssert.assertTrue("Can not getIntent from KEY_INTENT_EXTRA_FROM! ", fromWhere != -1);
        // The helper is created here because initializeViews and the click handlers all depend on
        // it.
        mLoginHelper = new LoginHelper(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         /**第三方登录回调处理*/
        if (mLoginHelper != null) {
            // Forwarded regardless of request code so that LoginHelper can finish a third-party
            // login that was started from this screen.
            mLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void initializeViews() {
        // Any other source value leaves the third-party panel visible.
        if (fromWhere == FROM_MAIN_LOGIN) {
            mLayoutThridParty.setVisibility(View.GONE);
        }
        initInput();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.acty_login_dialog);
    }

    private void initInput() {
        // Prefills the username field with the stored user's mobile number, but only when one is
        // stored and not empty.
        User userInfo = mLoginHelper.getUser();
        if (null != userInfo) {
            mUserName = userInfo.getMobile();
            if (!TextUtils.isEmpty(mUserName)) {
                mEditUserName.setText(mUserName);
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 第三方登录 start
     */
    @OnClick(R.id.layout_weixin_login)
    public void onWeicinLoginClick(View view) {
        LogUtils.i("layout_weixin_login");
        mLoginHelper.requestThredPartLogin(SHARE_MEDIA.WEIXIN, this);
    }

    @OnClick(R.id.layout_qq_login)
    public void onQQLoginClick(View view) {
        LogUtils.i("layout_qq_login");
        mLoginHelper.requestThredPartLogin(SHARE_MEDIA.QQ, this);
    }

    @OnClick(R.id.layout_sina_login)
    public void onSinaLoginClick(View view) {
        LogUtils.i("layout_sina_login");
        mLoginHelper.requestThredPartLogin(SHARE_MEDIA.SINA, this);
    }
    /**
     * 第三方登录 end
     */

    @OnClick(R.id.btn_login)
    public void onLoginClick(View v) {
        // The && stops at the first empty field, so when both are empty only the username toast
        // appears.
        if (isInputContent(mEditUserName, R.string.toast_user_name_not_input)
                && isInputContent(mEditPwd, R.string.toast_pwd_not_input)
                ) {
            closeKeyBoard(mEditUserName.getWindowToken());
            mUserName = mEditUserName.getText().toString();
            mPwd = mEditPwd.getText().toString();
            // The hash is kept in a field because onSuccess later writes it onto the returned
            // user; the plain password is not stored.
            mMd5Pwd = Md5Encoder.toMd5(mPwd.getBytes());
            mLoginHelper.requestLogin(mUserName, mMd5Pwd, this);
            // The loading dialog is shown after the request starts.
            getDialogUtils().showNormalLoading();
        }
    }




    @OnClick(R.id.btn_aq_register)
    public void onRegClick(View v) {
        gotoNextActivity(PhoneVerifyActivity.class);
    }

    @OnClick(R.id.btn_aq_forget_pwd)
    public void onPwdForgetClick(View v) {
        gotoNextActivity(PhoneVerifyForLostPwdActivity.class);
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick(View v) {
        // No result is set here, so the caller receives RESULT_CANCELED and stays where it is.
        finish();
    }

    @Override
    public void handleMsg(Message msg) {
    }

    /**
     * 判断用户名密码是否输入
     */
    private boolean isInputContent(EditText editText, int toastResId) {
        // An empty field shows the toast whose resource id was passed in, so each field gets its
        // own message.
        boolean isInput = verifyInput(editText);
        if (!isInput) {
            Toast.makeText(this, toastResId, Toast.LENGTH_SHORT).show();
        }
        return isInput;
    }

    /**
     * 验证用户输入
     */
    private boolean verifyInput(EditText editText) {
        String inputContent;
        boolean result = false;
        // A null EditText counts as not filled; whitespace-only text counts as filled, because
        // TextUtils.isEmpty only checks length.
        if (editText != null) {
            inputContent = editText.getText().toString();
            if (!TextUtils.isEmpty(inputContent)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onSuccess(int cmdId, Object object) {
        super.onSuccess(cmdId, object);
        switch (cmdId) {
            case Constants.CmdId.LOGIN:
                /**保存用户名和密码*/
                User user = (User) object;
                /**更新用户信息 包含用户名密码孩子信息数量等*/
                user.setPwd(mMd5Pwd);
                mLoginHelper.updateUser(user);
                // The result must be set before finishing, or LoginActivity would see no RESULT_OK
                // and would not open the home screen.
                setResult(RESULT_OK);
                AppActivityManager.getInstance().finishActivity();
                break;
            case Constants.CmdId.SINA_LGOIN:
            case Constants.CmdId.QQ_LGOIN:
            case Constants.CmdId.WEIXIN_LOGIN: {
                // Third-party logins skip the child-count routing that LoginActivity performs and
                // just report success.
                User u = (User) object;
                mLoginHelper.updateUser(u);
                setResult(RESULT_OK);
                AppActivityManager.getInstance().finishActivity();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onError(int cmdId, int code, String msg) {
        super.onError(cmdId, code, msg);
        // Errors for every command are shown as a long toast of the server's message.
        ToastUtils.showLongToast(msg);
    }
}
