/*
 * Shows pages of recommended users and lets the user follow the whole page, move to the next page
 * or skip. requestListData sends a RecommdFollowReqHelper request for mPage, and the reply lands
 * in onSuccess, which hands the new list to the adapter. Follow-all sends one SaveFollowReqHelper
 * request with every listed id, and its SAVE_FOLLOW success calls AppSetting.setFirstLogin(true)
 * and opens HomeActivity. Skipping sets the same flag and only closes the screen.
 */
package com.mimevex.xhz.ui.acty;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alrarel.baselib.app.AppActivityManager;
import com.vellarex.umeng.UmengCountEventHelper;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.AppSetting;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.params.RecommdFollowParams;
import com.mimevex.xhz.params.SaveFollowParams;
import com.mimevex.xhz.request.RecommdFollowReqHelper;
import com.mimevex.xhz.request.SaveFollowReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.acty.login.LoginDialogActivity;
import com.mimevex.xhz.ui.adapter.RecommdFollowAdapter;
import com.yixia.camera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommdFollowActivity extends NavigationBarActivity {
	@ViewInject(R.id.btn_allFollow)
	private Button btn_allFollow;
	
	@ViewInject(R.id.btn_next)
	private Button btn_next;

	@ViewInject(R.id.list_follow_fans_list)
	private PullToRefreshListView mPullListView;

	private RecommdFollowAdapter mAdapter;
	private List<User> mListData = new ArrayList<User>();

	private int cmdId;
	
	/**
	 * Page index sent with each request, starting at 1; only the next button advances it and
	 * nothing here resets it.
	 */
	private int mPage = 1; //分页

	@Override
	protected void attachToRoot(LayoutInflater in, ViewGroup root) {
		in.inflate(R.layout.acty_recorde_follow_list, root);
	}

	@Override
	protected void initializeData() {
		requestListData();
	}

	/**
	 * Each call also shows the loading dialog and sends the current user's customer id.
	 */
	private void requestListData() {
		RecommdFollowParams param = new RecommdFollowParams();
		// 获取当前用户id
		User user = AppApplication.getUserDataManager().getUser();
		param.setCurrCusID(user.getCustomerid());
		
		param.setPageIndex(mPage);

		RecommdFollowReqHelper reqHelper = new RecommdFollowReqHelper(this);
		reqHelper.setParams(param);
		reqHelper.startRequest();
		getDialogUtils().showNormalLoading();
	}

	@Override
	protected void initializeViews() {
		getNavigationBar().setTitle("推荐用户");

		getNavigationBar().setRightBtnTitle("跳过");
		getNavigationBar().setOnRightBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengCountEventHelper.onRecommendSkip(getApplication());
				
				// Sets the same first-login flag as a successful follow-all, but only finishes
				// this screen instead of opening HomeActivity.
				AppSetting.setFirstLogin(true);
				AppActivityManager.getInstance().finishActivity();
			}
		});
		
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UmengCountEventHelper.onRecommendNext(getApplication());
				// The page is advanced before the request, so the first tap loads page 2.
				mPage++;				
				requestListData();
			}
		});
		
		btn_allFollow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UmengCountEventHelper.onFollowAll(getApplication());
				User user = AppApplication.getUserDataManager().getUser();
				if(user != null){
					// Ids are joined with a trailing comma: ids 7 and 9 give "7,9,", and an empty
					// list gives "".
					String followCusIds = "";
					for (User u : mListData) {
						followCusIds += u.getCustomerid() + ",";
					}
					
					SaveFollowParams params = new SaveFollowParams();
					params.setCustomerID(user.getCustomerid());
					params.setFollowCusID(followCusIds);
					
					SaveFollowReqHelper reqHelper = new SaveFollowReqHelper(RecommdFollowActivity.this);
					reqHelper.setParams(params);
					reqHelper.startRequest();
					
					// The list is requested again right after the follow request is sent, without
					// waiting for its reply.
					requestListData();
				}else{					
					showLoginDialog();
				}
			}
		});

		initListView();
	}
	
	protected void showLoginDialog() {
		Intent intent = new Intent(this, LoginDialogActivity.class);
		intent.putExtra(LoginDialogActivity.KEY_INTENT_EXTRA_FROM, LoginDialogActivity.FROM_HOME);
        gotoNextActivity(intent);
    }

	private void initListView() {
		// The adapter starts with the empty mListData and receives each later reply through
		// updataData.
		mAdapter = new RecommdFollowAdapter(this, mListData, cmdId);
		mPullListView.getRefreshableView().setHeaderDividersEnabled(false);
		mPullListView.setAdapter(mAdapter);
		mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
		// A pull from either end reloads the current page; only the next button turns it.
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestListData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestListData();
			}
		});
	}

	@Override
	public void handleMsg(Message msg) {
		// Only LIST_REFRESH_COMPLETE is handled, ending the pull indicator; other messages are
		// ignored.
		switch (msg.what) {
		case Constants.HandleMsg.LIST_REFRESH_COMPLETE:
			mPullListView.onRefreshComplete();
			break;

		}
	}

	/**
	 * Any cmdId other than SAVE_FOLLOW is treated as a list reply, and obj is cast to List<User>.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int cmdId, Object obj) {
		super.onSuccess(cmdId, obj);
		// 保存关注成功
		if(cmdId == Constants.CmdId.SAVE_FOLLOW){
			AppSetting.setFirstLogin(true);
			gotoNextActivity(HomeActivity.class, true);
		}else{			
			// The reply replaces the whole list, so pages are shown one at a time rather than
			// appended; the null check covers a reply that arrives before initListView creates the
			// adapter.
			mPullListView.onRefreshComplete();
			mListData = (List<User>) obj;
			if (mAdapter != null) {
				mAdapter.updataData(mListData);
			}
		}
	}

	@Override
	public void onError(int cmdId, int errCode, String errMsg) {
		super.onError(cmdId, errCode, errMsg);
		// Errors end the pull indicator and show the server message in a toast, and the list keeps
		// its previous contents.
		mPullListView.onRefreshComplete();
		ToastUtils.showToast(errMsg);
	}
}
