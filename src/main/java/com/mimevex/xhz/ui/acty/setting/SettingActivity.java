/*
 * Hosts the settings menu: about, feedback, image-cache clearing, update checking and sign-out,
 * each wired by an @OnClick handler, and all but about also call UmengCountEventHelper. Sign-out
 * is the only flow here that handles a network reply. onLoginOutClick starts a LogOutReqHelper
 * with this activity as its callback. On the LOGIN_OUT command, onSuccess deletes the stored user
 * and opens the login screen. The sign-out button is shown only while a user is stored.
 */
package com.mimevex.xhz.ui.acty.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alrarel.baselib.app.AppActivityManager;
import com.alrarel.baselib.app.ImageLoaderWrapper;
import com.vellarex.umeng.UmengCountEventHelper;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.AppSetting;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.params.CustomerIdParams;
import com.mimevex.xhz.request.LogOutReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.acty.login.LoginActivity;
import com.mimevex.xhz.utils.AppUpdateHelper;
import com.yixia.camera.utils.ToastUtils;

public class SettingActivity extends NavigationBarActivity {
	@ViewInject(R.id.btn_sign_out)
	private Button mBtnLoginOut;
	/**
	 * Kept as a field so the update helper stays referenced after the click handler returns; each
	 * click replaces it with a new one.
	 */
	private AppUpdateHelper updateHelper;
	
	@Override
	protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
		inflater.inflate(R.layout.acty_setting, root);
	}

	@Override
	protected void initializeData() {
		
	}

	@Override
	protected void initializeViews() {
		getNavigationBar().setTitle("设置");
		
		User user = AppApplication.getUserDataManager().getUser();
		if (user == null) {
			mBtnLoginOut.setVisibility(View.GONE);
		} else {
			mBtnLoginOut.setVisibility(View.VISIBLE);
		}
	}

	 /**
     * 关于
     * 
     * @param view
     */
    @OnClick(R.id.btn_about)
    public void onAboutClick(View view) {
        gotoNextActivity(AboutActivity.class);
    }

    /**
     * 意见反馈
     * 
     * @param view
     */
    @OnClick(R.id.btn_feedback)
    public void onFeedbackClick(View view) {
        UmengCountEventHelper.onFeedBack(getApplication());
        gotoNextActivity(FeedbackActivity.class);
    }
    
    /**
     * 清理缓存
     * 
     * @param view
     */
    @OnClick(R.id.btn_cleal_cache)
    public void onClearCacheClick(View view) {
        UmengCountEventHelper.onClearCache(getApplication());
        // Both the in-memory and the on-disk image caches are cleared before the toast confirms
        // it.
        ImageLoaderWrapper.getInstance().clearMomeryCache();
        ImageLoaderWrapper.getInstance().clearDiskCache();
        ToastUtils.showToast("图片缓存已清除");
    }
    
    /**
     * 检查版本更新
     * 
     * @param view
     */
    @OnClick(R.id.btn_check_version)
    public void onCheckVersionClick(View view) {
        UmengCountEventHelper.onCheckVersion(getApplication());
        updateHelper = new AppUpdateHelper(SettingActivity.this);
        updateHelper.setPromptNoUpdate(true);
        updateHelper.updateCheck();
    }
    
	/**
	 * 退出登录
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_sign_out)
	public void onLoginOutClick(View view) {
		CustomerIdParams params = new CustomerIdParams();

		User user = AppApplication.getUserDataManager().getUser();
		// If no user is stored, the customer ID is left unset and the logout request is still
		// sent.
		if (user != null) {
			params.setCustomerID(user.getCustomerid());
		}
		UmengCountEventHelper.onLogout(getApplication());
		LogOutReqHelper reqHelper = new LogOutReqHelper(this);
		reqHelper.setParams(params);
		reqHelper.startRequest();

		getDialogUtils().showNormalLoading();
	}
	
	@Override
	public void onSuccess(int cmdId, Object data) {
		super.onSuccess(cmdId, data);
		if (cmdId == Constants.CmdId.LOGIN_OUT) {
			// Local sign-out happens only after the server confirms it. The first-login flag is
			// reset, the stored user is deleted and every tracked activity is finished, and only
			// then is LoginActivity started.
			AppSetting.setFirstLogin(false);
			//删除用户
			User user = AppApplication.getUserDataManager().getUser();
			AppApplication.getUserDataManager().delete(user);
			
			AppActivityManager.getInstance().finishAllActivity();
			gotoNextActivity(LoginActivity.class);
		}
		
	}
	
	@Override
	public void onError(int cmdId, int code, String msg) {
		super.onError(cmdId, code, msg);
		// A failed logout leaves the stored user in place and shows the server's message.
		ToastUtils.showToast(msg);
	}
	
}
