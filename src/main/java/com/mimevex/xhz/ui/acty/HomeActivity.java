/*
 * Hosts the main tabs and swaps fragments into layout_frgm_root as tabs are tapped; the home and
 * message tabs and recording need a signed-in user and otherwise open LoginDialogActivity for a
 * result, whose request code onActivityResult uses to finish the interrupted action. On start it
 * registers for sticky bus events, handles any notification intent, refreshes the stored user from
 * the server and checks for an app update. Unread-message events drive a badge on the message tab,
 * and publish-complete events can trigger a share. Back must be pressed twice within two seconds
 * to close all activities.
 */
package com.mimevex.xhz.ui.acty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alrarel.baselib.app.AppActivityManager;
import com.alrarel.baselib.app.EventBusWrapper;
import com.alrarel.baselib.utils.log.LogUtils;
import com.vellarex.umeng.SocialShareWrapper;
import com.vellarex.umeng.UmengCountEventHelper;
import com.mimevex.xhz.AppActivity;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.AppSetting;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.ContentResult;
import com.mimevex.xhz.data.UnreadMsgCount;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.event.PublishCompleteToShareEvent;
import com.mimevex.xhz.event.UnreadMsgNotifyEvent;
import com.mimevex.xhz.params.CustomerIdParams;
import com.mimevex.xhz.request.UserInfoReqHelper;
import com.mimevex.xhz.ui.acty.login.LoginDialogActivity;
import com.mimevex.xhz.ui.frgm.home.HomeFragment;
import com.mimevex.xhz.ui.frgm.home.HomeMessageFragment;
import com.mimevex.xhz.ui.frgm.home.HomeMineFragment;
import com.mimevex.xhz.ui.frgm.home.NewDiscoveryFragment;
import com.mimevex.xhz.utils.AppUpdateHelper;
import com.mimevex.xhz.utils.NotificationProcessHelper;
import com.yixia.camera.ui.record.MediaRecorderActivity;

public class HomeActivity extends AppActivity {

	@ViewInject(R.id.btn_home)
	private Button mBtnHome;

	@ViewInject(R.id.btn_home_discovery)
	private Button mBtnDiscovery;

	@ViewInject(R.id.btn_home_msg)
	private Button mBtnMessage;

	@ViewInject(R.id.img_new_msg_notify)
	private ImageView mImgMsgNotify;

	/**
	 * Tab button currently marked selected; setSelected clears it when another tab is chosen.
	 */
	private View mCurentSelectedView;

	private View curSelBtn;

	/**
	 * Request codes for login or follow screens started for a result; each maps to one branch in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_LOGIN = 100;

	private static final int FIRST_LOGIN = 101;

	private static final int MESSAGE_LOGIN = 102;

	private static final int HOME_PAGE_LOGIN = 103;

	/**
	 * Time of the back press that last showed the exit prompt; it starts at zero, so the first
	 * press always prompts.
	 */
	private long mExitTime;

	private AppUpdateHelper updateHelper;

	/**
	 * Set by an unread-message event and cleared when the message tab opens; the badge shows only
	 * while it is true.
	 */
	private boolean mIsNotify = false;

	private NotificationProcessHelper mNtfctnHelper = new NotificationProcessHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sticky registration delivers an event posted before this activity existed; onDestroy
		// unregisters.
		EventBusWrapper.getInstance().registerSticky(this);
		mNtfctnHelper.dealNotificationIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent delivered to an existing instance goes through the same notification handling
		// as the launching one.
		mNtfctnHelper.dealNotificationIntent(intent);
	}

	private void requestUserData() {
		User user = AppApplication.getUserDataManager().getUser();
		// No request without a user with a non-empty customer id; the answer arrives in onSuccess.
		if (user != null && !TextUtils.isEmpty(user.getCustomerid())) {
			CustomerIdParams params = new CustomerIdParams();
			params.setCustomerID(user.getCustomerid());
			UserInfoReqHelper reqHelper = new UserInfoReqHelper(this);
			reqHelper.setParams(params);
			reqHelper.startRequest();
		}
	}

	/**
	 * 新消息通知事件
	 */
	public void onEvent(UnreadMsgNotifyEvent event) {
		LogUtils.i("notify msg event");
		mIsNotify = true;
		if (event != null) {
			UnreadMsgCount msgCount = event.getmMsgCount();
			LogUtils.i(msgCount.toString());
			Fragment frgm = getCurrentFragment();
			// 如果当前Fragment是消息列表的fragment，则不做总消息的更新
			if (!(frgm instanceof HomeMessageFragment)) {
				updateMsgNotify(msgCount);
			}
		}
	}

	/**
	 * 更新信息提示
	 */
	private void updateMsgNotify(UnreadMsgCount msgCount) {
		if (msgCount != null) {
			// E.g. a total of 3 after an event shows the badge; a total of 0, or a count after the
			// message tab cleared the flag, hides it.
			if (mIsNotify && msgCount.getTotal() > 0) {
				mImgMsgNotify.setVisibility(View.VISIBLE);
			} else {
				mImgMsgNotify.setVisibility(View.GONE);
			}
		} else {
			mImgMsgNotify.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.acty_main);
	}

	@Override
	protected void initializeData() {
		requestUserData();
		updateHelper = new AppUpdateHelper(this);
		updateHelper.updateCheck();
	}

	@Override
	protected void initializeViews() {
		User user = AppApplication.getUserDataManager().getUser();
		// When getFirstLogin returns false and a user exists, RecommdFollowActivity opens; its
		// FIRST_LOGIN result selects the home tab whatever the result code.
		if (!AppSetting.getFirstLogin()) {
			if (user != null) {
				Intent intent = new Intent(this, RecommdFollowActivity.class);
				startActivityForResult(intent, FIRST_LOGIN);
			}
		}
		// Starting tab: home for a signed-in user, otherwise discovery, which needs no login.
		if (user != null) {
			onTabBtnClick(mBtnHome);
		} else {
			onTabBtnClick(mBtnDiscovery);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// E.g. a press 1500 ms after the prompt exits, while a press after 2500 ms prompts
			// again and restarts the window.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(this, R.string.home_back_prompt,
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				// All activities are finished first, then the default back handling runs.
				AppActivityManager.getInstance().finishAllActivity();
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		Intent broadcastIntent = new Intent("app_finish_action");
		sendBroadcast(broadcastIntent);
		EventBusWrapper.getInstance().unregister(this);
		super.onDestroy();
	}

	@OnClick({ R.id.btn_home, R.id.btn_home_discovery, R.id.btn_home_msg,
			R.id.btn_home_mine })
	public void onTabBtnClick(View v) {
		User user = AppApplication.getUserDataManager().getUser();
		switch (v.getId()) {
		case R.id.btn_home:
			if (user != null) {
				// 首页
				UmengCountEventHelper.onHomeTab(getApplication());
				HomeFragment frgm = new HomeFragment(-1);
				changeFragment(R.id.layout_frgm_root, frgm);
			} else {
				showLoginDialog(HOME_PAGE_LOGIN);
				// Returning skips setSelected, so the previous tab stays highlighted while the
				// login screen is up.
				return;
			}
			break;
		case R.id.btn_home_discovery:
			// 发现
			UmengCountEventHelper.onDiscoveryTab(getApplication());
			changeFragment(R.id.layout_frgm_root, NewDiscoveryFragment.class);
			break;
		case R.id.btn_home_msg:
			if (user != null) {
				// 消息
				UmengCountEventHelper.onMsgTeb(getApplication());
				// Opening the message tab clears both the flag and the badge, so a later event
				// with a positive total shows it again.
				mIsNotify = false;
				mImgMsgNotify.setVisibility(View.GONE);
				changeFragment(R.id.layout_frgm_root,
						HomeMessageFragment.class);
			} else {
				showLoginDialog(MESSAGE_LOGIN);
				return;
			}
			break;
		case R.id.btn_home_mine:
			// 我的
			UmengCountEventHelper.onMineTeb(getApplication());
			changeFragment(R.id.layout_frgm_root, HomeMineFragment.class);
			break;
		default:
			break;
		}
		// Reached only when a fragment was shown, keeping the highlight in step with the visible
		// tab.
		setSelected(v);
	}

	@OnClick(R.id.btn_home_create)
	public void onCreateClick(View view) {
		UmengCountEventHelper.onRecord(getApplication());
		// Recording starts only when isAvailableSpace(300) returns true; otherwise the tap does
		// nothing more here.
		if (AppApplication
				.isAvailableSpace(300)) {
			User user = AppApplication.getUserDataManager().getUser();
			if (user != null && !TextUtils.isEmpty(user.getCustomerid())) {
				gotoNextActivity(MediaRecorderActivity.class);
			} else {
				showLoginDialog(REQUEST_CODE_LOGIN);
			}

		}
	}

	/**
	 * Every login launch carries the same FROM_HOME extra; only the request code tells
	 * onActivityResult what to resume.
	 */
	protected void showLoginDialog(int reqCode) {
		Intent intent = new Intent(this, LoginDialogActivity.class);
		intent.putExtra(LoginDialogActivity.KEY_INTENT_EXTRA_FROM, LoginDialogActivity.FROM_HOME);
		startActivityForResult(intent, reqCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch resumes the action the login interrupted, only on RESULT_OK except for
		// FIRST_LOGIN.
		if (requestCode == REQUEST_CODE_LOGIN) {
			if (resultCode == RESULT_OK) {
				gotoNextActivity(MediaRecorderActivity.class);
			}
		} else if (requestCode == FIRST_LOGIN) {
			onTabBtnClick(mBtnHome);
		} else if (requestCode == MESSAGE_LOGIN) {
			if (resultCode == RESULT_OK) {
				// 消息
				UmengCountEventHelper.onMsgTeb(getApplication());
				// Switches the fragment directly without setSelected, so the tab highlight is not
				// changed by this path.
				changeFragment(R.id.layout_frgm_root,
						HomeMessageFragment.class);
			}
		} else if (requestCode == HOME_PAGE_LOGIN) {
			if (resultCode == RESULT_OK) {
				onTabBtnClick(mBtnHome);
			}
		}
	}

	private void setSelected(View v) {
		// Tapping the already selected tab leaves the selection as it is.
		if (mCurentSelectedView == null || !mCurentSelectedView.equals(v)) {
			if (mCurentSelectedView != null) {
				mCurentSelectedView.setSelected(false);
			}
			v.setSelected(true);
			mCurentSelectedView = v;
		}
	}

	/**
	 * Only a share to WEIXIN_CIRCLE is acted on; the description is passed both as title and as
	 * text.
	 */
	public void onEventMainThread(PublishCompleteToShareEvent event) {
		ContentResult content = event.getContentResult();
		if (event != null && event.getShareTo() != -1
				&& event.getContentResult() != null) {
			if (event.getShareTo() == PublishCompleteToShareEvent.WEIXIN_CIRCLE) {
				SocialShareWrapper shareWrapper = new SocialShareWrapper(this);
				shareWrapper
						.shareToWeixinCircle(content.getDescription(),
								content.getDescription(), content.getShareUrl(),
								content.getThumbpickey());
			}
		}
	}

	@Override
	public void onSuccess(int cmdId, Object data) {
		super.onSuccess(cmdId, data);
		if (cmdId == Constants.CmdId.GET_USER_INFO_BY_CUSTOMERID) {
			// 更新了用户的信息
			User user = (User) data;
			User localUser = AppApplication.getUserDataManager().getUser();
			if (user != null && localUser != null) {
				// The fetched user gets the local _id so update writes over the stored row for
				// this user.
				user.set_id(localUser.get_id());
				AppApplication.getUserDataManager().update(user);
				LogUtils.i("用户信息更新成功");
			}
		}
	}

	/**
	 * 消息按钮的点击事件
	 */
	public void onMsgBtnClick() {
		// Goes through the same path as a tap, so a signed-out user gets the login screen.
		onTabBtnClick(mBtnMessage);
	}
}
