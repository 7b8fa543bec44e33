/*
 * Shows a splash layout, starts the background AppService, and after a fixed delay of
 * MAX_ELAPSED_TIME milliseconds sends the user to one of three screens. initializeViews picks the
 * screen from the stored user and posts a delayed message, and handleMsg turns that message into
 * the navigation. At start the activity also broadcasts an app-start intent and records a start
 * time, which redirect measures against to shorten the wait.
 */
package com.mimevex.xhz.ui.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alrarel.baselib.utils.log.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.mimevex.xhz.AppActivity;
import com.mimevex.xhz.AppService;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.ui.acty.login.ChildInfoFillerActivity;
import com.mimevex.xhz.ui.acty.login.LoginActivity;
import com.mimevex.xhz.ui.acty.login.LoginHelper;

public class SplashActivity extends AppActivity {
	/**
	 * Delay in milliseconds before leaving the splash, 1000 here.
	 */
	private int MAX_ELAPSED_TIME = 1000;
	/**
	 * Set in initializeData from SystemClock.currentThreadTimeMillis, so redirect measures elapsed
	 * time on that same clock.
	 */
	private long mBeginTime;

    /**
     * 跳转到启动引导页的handler msg
     */
	private final int MSG_REDIRECT_TO_GUIDE_PAGE = 0;
    /**
     * 跳转到首页的handler msg
     */
	private final int MSG_REDIRECT_TO_HOME_PAGE = 1;
    /**
     * 跳转到登录页的handler msg
     */
	private final int MSG_REDIRECT_TO_LOGIN_PAGE = 2;

	private final int MSG_REDIRECT_TO_FILE_CHILD_INFO_PAGE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Analytics debug output follows the app's log debug flag, and the analytics library's
		// automatic per-activity duration tracking is turned off.
		MobclickAgent.setDebugMode(LogUtils.IS_DEBUG);	
		MobclickAgent.openActivityDurationTrack(false);
		startPullService();
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.acty_splash);
	}

	@Override
	protected void initializeData() {
		// Broadcasts an intent with the action app_start_action to any registered receivers.
		Intent intent = new Intent("app_start_action");
		this.sendBroadcast(intent);
		mBeginTime = SystemClock.currentThreadTimeMillis();
	}

	@Override
	protected void initializeViews() {
		LoginHelper loginHelper = new LoginHelper(this);
		User user = loginHelper.getUser();
		// A missing stored user, or one with an empty customer id, goes to login. A user with at
		// least one child goes home, and a user with none goes to the child info form.
		if(null == user || TextUtils.isEmpty(user.getCustomerid())) {
			sendMessageDelayed(MSG_REDIRECT_TO_LOGIN_PAGE, MAX_ELAPSED_TIME);
		} else {
			if(user.getChildrenCount() > 0) {
				sendMessageDelayed(MSG_REDIRECT_TO_HOME_PAGE, MAX_ELAPSED_TIME);
			} else {
				sendMessageDelayed(MSG_REDIRECT_TO_FILE_CHILD_INFO_PAGE, MAX_ELAPSED_TIME);
			}
		}
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		// Each of the three redirect messages is mapped to its screen.
		switch (msg.what) {
		case MSG_REDIRECT_TO_HOME_PAGE:
			gotoNextActivity(HomeActivity.class, true);
			break;
		case MSG_REDIRECT_TO_LOGIN_PAGE:
			gotoNextActivity(LoginActivity.class, true);
			break;
		case MSG_REDIRECT_TO_FILE_CHILD_INFO_PAGE:
			gotoNextActivity(ChildInfoFillerActivity.class, true);
			break;
		default:
			break;
		}
	}

	/**
	 * @Description : 重定向到首页
	 */
	private void redirectHomePage() {
		redirect(HomeActivity.class, MSG_REDIRECT_TO_HOME_PAGE);
	}

	/**
	 * @Description : 重定向到引导页
	 */
	private void redirectGuidePage() {
	}

	/**
	 * @Description : 根据时间差判断是否跳转
	 * @param clazz
	 * @param msg
	 */
	private void redirect(Class<? extends Activity> clazz, int msg) {
		// Elapsed time since initializeData decides the wait: for example, 300 elapsed gives a 700
		// ms delay, while 1200 elapsed navigates at once.
		long dura = SystemClock.currentThreadTimeMillis() - mBeginTime;
		if (dura > MAX_ELAPSED_TIME) {
			gotoNextActivity(clazz, true);
		} else {
			// 因为一开始就记录了开始的时间，所以这里就直接使用MAX_ELAPSED_TIME - dura，在这之后，就直接进入Home页面
			sendMessageDelayed(msg, MAX_ELAPSED_TIME - dura);
		}
	}

	private void startPullService() {
		Intent service = new Intent(SplashActivity.this, AppService.class);
		startService(service);
	}

	@Override
	protected void setStartAnimation() {
		// Both entering and leaving this screen use the same fade in and fade out animations.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	protected void setFinishAnimation() {
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

}
