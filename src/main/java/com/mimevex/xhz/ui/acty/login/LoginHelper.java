/*
 * Drives user login, either by phone number and password or through a QQ, WEIXIN or SINA account
 * via SocialShareWrapper, and stores the resulting user locally. The constructor registers this
 * object as the wrapper's listener. A third-party attempt therefore runs in this order:
 * requestThredPartLogin, then the host activity forwards onActivityResult here, then the wrapper
 * calls onLoginSuc or onError. onLoginSuc sends the server request with the listener that
 * requestThredPartLogin saved. After any successful login the caller passes the returned User to
 * updateUser, which writes it to the database and sends the push binding broadcast.
 */
package com.mimevex.xhz.ui.acty.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.alrarel.baselib.utils.log.LogUtils;
import com.vellarex.umeng.SocialShareWrapper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;
import com.mimevex.xhz.AppActivity;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.BaiduBindData;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.data.UserDataManager;
import com.mimevex.xhz.params.LoginParams;
import com.mimevex.xhz.params.LoginThridPartParams;
import com.mimevex.xhz.request.LoginReqHelper;
import com.mimevex.xhz.request.LoginThridPartReqHelper;
import com.mimevex.xhz.utils.AppInfoUtils;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.camera.utils.ToastUtils;

public class LoginHelper implements SocialShareWrapper.OnThirdPartLoginListener {

    private Context mContext;
    private UserDataManager mDataMgr;
    private SocialShareWrapper thirdPartLogin;

    /**
     * The context must be an Activity, because it is cast for the wrapper here; onLoginSuc also
     * casts it to AppActivity to show its loading dialog.
     */
    public LoginHelper(Context mContext) {
        this.mContext = mContext;
        mDataMgr = AppApplication.getUserDataManager();
        thirdPartLogin = new SocialShareWrapper((Activity) this.mContext);
        thirdPartLogin.setOnThridPartLoginListener(this);
    }

    /**
     * Must be called from the host activity's onActivityResult, because the wrapper receives the
     * platform's authorization result through this call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        thirdPartLogin.onActivityResult(requestCode,resultCode,data);
    }


    /**
     * Sends the username and password exactly as given, with the device model and app channel;
     * PwdFillerActivity passes an Md5Encoder hash here. The result reaches the listener passed in,
     * not this helper.
     */
    public void requestLogin(String userName, String pwd, OnViewUpdateListener onViewUpdateListener) {
        LoginParams params = new LoginParams();
        params.setUsername(userName);
        params.setPassword(pwd);
        params.setPhoneType(DeviceUtils.getDeviceModel());
        String channel = AppInfoUtils.getChannel(AppApplication.getContext());
        params.setChannel(channel);
        LoginReqHelper reqHelper = new LoginReqHelper(onViewUpdateListener);
        reqHelper.setParams(params);
        reqHelper.startRequest();
    }

    /**
     * request third party login
     */
    public void requestThredPartLogin(SHARE_MEDIA platform, OnViewUpdateListener onViewUpdateListener) {
        // Saved because the wrapper's success callback arrives later and carries no listener;
        // onLoginSuc reads this field when it sends the request.
        this.onViewUpdateListener = onViewUpdateListener;
        thirdPartLogin.login(platform);
    }


    /**
     * either register and login will do the callback of this method
     *
     * @param user
     */
    public void updateUser(User user) {
        // If a user row already exists, its _id is copied onto the new User so that update
        // overwrites that row instead of adding a second one; otherwise the user is inserted.
        User local = getUser();
        if (local != null) {
            user.set_id(local.get_id());
            mDataMgr.update(user);
        } else {
            mDataMgr.saveToDb(user);
        }
        // Runs after both the insert and the update branch, so a push binding broadcast goes out
        // after every stored login.
        sendBindBoradcard(mContext);
    }

    private void sendBindBoradcard(Context context) {
        // The binding data is looked up in the app data manager under the PUSH_USER command id as
        // a string; if nothing is cached, no broadcast is sent.
        BaiduBindData baiduData = (BaiduBindData) AppApplication.getDataManager().get(String.valueOf(Constants.CmdId.PUSH_USER));
        if (baiduData != null) {
            Intent intent = new Intent("com.mico.tweets.baidu_push.message");
            int addTag = 1;
            intent.putExtra("key_type_baidu_push_receive", addTag);
            intent.putExtra("errorCode", 0);
            intent.putExtra("userId", baiduData.getUserID());
            intent.putExtra("channelId", baiduData.getChannelID());
            context.sendBroadcast(intent);
        }
    }

    public User getUser() {
        return mDataMgr.getUser();
    }


    @Override
    public void onError(SHARE_MEDIA platform, SocializeException e) {
        ToastUtils.showToast("授权登录失败");
    }

    @Override
    public void onLoginSuc(SHARE_MEDIA platform,Bundle value) {
        // The bundle's access_token and uid become the token and open id of the request; a missing
        // key yields null.
        String token = value.getString("access_token");
        String openId = value.getString("uid");
        LogUtils.i("access_token received");
        LogUtils.i("uid:"+openId);
        LoginThridPartParams params = new LoginThridPartParams();
        params.setOpenID(openId);
        params.setTocken(token);
        params.setPhoneType(DeviceUtils.getDeviceModel());
        String channel = AppInfoUtils.getChannel(AppApplication.getContext());
        params.setChannel(channel);
        // Each supported platform selects its own command id and URL for LoginThridPartReqHelper.
        int cmdId;
        String url;
        if(platform.equals(SHARE_MEDIA.QQ)){
            cmdId = Constants.CmdId.QQ_LGOIN;
            url = Constants.Url.QQ_LGOIN;
        }else if(platform.equals(SHARE_MEDIA.WEIXIN)){
            cmdId = Constants.CmdId.WEIXIN_LOGIN;
            url = Constants.Url.WEIXIN_LOGIN;
        }else if(platform.equals(SHARE_MEDIA.SINA)){
            cmdId = Constants.CmdId.SINA_LGOIN;
            url = Constants.Url.SINA_LGOIN;
        }else{
            // Any other platform is only logged: no request is sent, no loading dialog is shown
            // and the listener receives nothing.
            LogUtils.e("unknow third part login platfor:"+platform);
            return;
        }

        // Uses the listener stored by requestThredPartLogin or setOnViewUpdateListener, so one of
        // them must run before the wrapper reports success.
        LoginThridPartReqHelper reqHelper = new LoginThridPartReqHelper(onViewUpdateListener,cmdId,url);
        reqHelper.setParams(params);
        reqHelper.startRequest();
        ((AppActivity) mContext).getDialogUtils().showNormalLoading();
    }

    /**
     * Listener for the third-party request only; requestLogin takes its own listener as an
     * argument and does not read this field.
     */
    private OnViewUpdateListener onViewUpdateListener;

    public OnViewUpdateListener getOnViewUpdateListener() {
        return onViewUpdateListener;
    }

    public void setOnViewUpdateListener(
            OnViewUpdateListener onViewUpdateListener) {
        this.onViewUpdateListener = onViewUpdateListener;
    }
}
