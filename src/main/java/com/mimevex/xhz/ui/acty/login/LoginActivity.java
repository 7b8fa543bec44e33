/*
 * Entry screen for logging in. Account login is delegated to LoginDialogActivity, opened for a
 * result, while the WeChat, QQ and Sina buttons start a third-party login through LoginHelper.
 * Every button first records a Umeng event. A RESULT_OK from the dialog leads to the home screen.
 * A successful third-party login arrives in onSuccess, which opens the home screen or the
 * child-info form depending on the user's child count. The remaining links open phone registration
 * or the home screen without logging in.
 */
package com.mimevex.xhz.ui.acty.login;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alrarel.baselib.utils.log.LogUtils;
import com.vellarex.umeng.UmengCountEventHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.mimevex.xhz.AppActivity;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.ui.acty.HomeActivity;
import com.yixia.camera.utils.ToastUtils;

public class LoginActivity extends AppActivity {
    /**
     * Lets onActivityResult tell the dialog's reply apart from other results that also pass
     * through it for LoginHelper.
     */
    private static final int REQUEST_CODE_LOGIN = 100;
    @ViewInject(R.id.text_go_into)
    private TextView mTextGoInto;

    private LoginHelper mLoginHelper;


    @Override
    protected void setContentView() {
        setContentView(R.layout.acty_login);
    }

    @Override
    protected void initializeData() {
        mLoginHelper=new LoginHelper(this);
    }

    @Override
    protected void initializeViews() {
        // setFlags replaces all paint flags, leaving only the underline flag set on this text.
        mTextGoInto.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTextGoInto.setText(R.string.login_main_go_into);
    }

    @OnClick(R.id.belle_main_btn_login)
    public void onLoginClick(View v) {
        UmengCountEventHelper.onLogin(getApplication());

        Intent inte = new Intent(this, LoginDialogActivity.class);
        // FROM_MAIN_LOGIN makes the dialog hide its own third-party panel, since this screen
        // already offers those buttons.
        inte.putExtra(LoginDialogActivity.KEY_INTENT_EXTRA_FROM, LoginDialogActivity.FROM_MAIN_LOGIN);
        startActivityForResult(inte, REQUEST_CODE_LOGIN);
    }

    @OnClick(R.id.layout_weixin_login)
    public void onWeicinLoginClick(View view) {
        LogUtils.i("layout_weixin_login");
        UmengCountEventHelper.onLoginByWX(getApplication());

        // This activity is passed as the callback, so the outcome arrives in onSuccess or onError
        // below.
        mLoginHelper.requestThredPartLogin(SHARE_MEDIA.WEIXIN, this);
    }

    @OnClick(R.id.layout_qq_login)
    public void onQQLoginClick(View view) {
        LogUtils.i("layout_qq_login");
        UmengCountEventHelper.onLoginByQQ(getApplication());

        mLoginHelper.requestThredPartLogin(SHARE_MEDIA.QQ, this);
    }

    @OnClick(R.id.layout_sina_login)
    public void onSinaLoginClick(View view) {
        LogUtils.i("layout_sina_login");
        UmengCountEventHelper.onLoginByWB(getApplication());

        mLoginHelper.requestThredPartLogin(SHARE_MEDIA.SINA, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**第三方登录回调处理*/
        if (mLoginHelper != null) {
            mLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == RESULT_OK) {
                // Only a RESULT_OK from the login dialog moves on; a cancelled dialog leaves the
                // user on this screen.
                gotoNextActivity(HomeActivity.class, true);
            }
        }
    }

    @OnClick(R.id.belle_main_btn_register)
    public void onRegisterClick(View v) {
        UmengCountEventHelper.onSignIn(getApplication());
        gotoNextActivity(PhoneVerifyActivity.class);
    }

    @OnClick(R.id.text_go_into)
    public void onGoIntoClick(View v) {
        UmengCountEventHelper.onLookAround(getApplication());
        gotoNextActivity(HomeActivity.class);
    }

    @Override
    protected void setFinishAnimation() {
    }

    @Override
    public void onSuccess(int cmdId, Object object) {
        super.onSuccess(cmdId, object);
        switch (cmdId) {
            case Constants.CmdId.SINA_LGOIN:
            case Constants.CmdId.QQ_LGOIN:
            case Constants.CmdId.WEIXIN_LOGIN: {
                // The third-party commands deliver a User object, which is cast without a check.
                User user = (User) object;
                mLoginHelper.updateUser(user);
                // A user with at least one child goes home; a count of 0 sends them to fill in the
                // first child's details.
                if (user.getChildrenCount() >   0) {
                    gotoNextActivity(HomeActivity.class, true);
                } else {
                    gotoNextActivity(ChildInfoFillerActivity.class,true);
                }
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onError(int cmdId, int code, String msg) {
        super.onError(cmdId, code, msg);
        // The server's message is shown as a long toast.
        ToastUtils.showLongToast(msg);
    }


}
