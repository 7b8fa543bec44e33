/*
 * Lists either the users the current user follows or the user's fans, chosen by a command id
 * passed in the intent together with a request url and title, all three asserted present. Each
 * page request carries the customer id and mPage and goes through FollowOrFansReqHelper; onSuccess
 * then reads the list from the application data manager under the command id and hands it to the
 * adapter. Pull-down resets to page 1, pull-up advances mPage, and a failed list request steps the
 * page back. In the follow list each row's button sends a save-follow request, and success reloads
 * from page 1.
 */
package com.mimevex.xhz.ui.acty;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alrarel.baselib.utils.asert.AppAssert;
import com.vellarex.umeng.UmengCountEventHelper;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.FollowOrFans;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.params.FollowOrFansParams;
import com.mimevex.xhz.params.SaveFollowParams;
import com.mimevex.xhz.request.FollowOrFansReqHelper;
import com.mimevex.xhz.request.SaveFollowReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.acty.login.LoginDialogActivity;
import com.mimevex.xhz.ui.adapter.FollowOrFansAdapter;
import com.yixia.camera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowOrFansActivity extends NavigationBarActivity {

	/**
	 * Intent keys the caller must fill: the command id selects follow or fans handling and is
	 * reused as the request's command id.
	 */
	public static final String KEY_INTENT_EXTRA_CMD_ID = "key_intent_extra_cmd_id";

	public static final String KEY_INTENT_EXTRA_URL = "key_intent_extra_url";

	public static final String KEY_INTENT_EXTRA_TITLE = "key_intent_extra_title";

	@ViewInject(R.id.list_follow_fans_list)
	private PullToRefreshListView mPullListView;

	@ViewInject(R.id.text_nothing_prompt)
	private TextView mTextNothingPrompt;

	private List<FollowOrFans> mListData = new ArrayList<FollowOrFans>();

	private FollowOrFansAdapter mAdapter;

	/**
	 * Button whose save-follow request is in flight, re-enabled on success or error; only the
	 * latest tapped button is tracked.
	 */
	private Button mFollowBtn;

	/**
	 * One-based page index sent with every list request; the pull handlers change it before
	 * requesting and onError undoes a failed advance.
	 */
	private int mPage = 1;

	private int cmdId;

	private String url;

	private String title;

	@Override
	protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
		inflater.inflate(R.layout.acty_follow_or_fans_list, root);
	}

	@Override
	protected void initializeData() {
		// -1 is the default for a missing extra, which the assertion rejects.
		cmdId = getIntent().getIntExtra(KEY_INTENT_EXTRA_CMD_ID, -1);
		AppAssert.assertTrue(
				"Can not find intent with KEY_INTENT_EXTRA_CMD_ID",
				cmdId != -1);
		url = getIntent().getStringExtra(KEY_INTENT_EXTRA_URL);
		AppAssert.assertTrue("Can not find intent with KEY_INTENT_EXTRA_URL",
				url != null);
		title = getIntent().getStringExtra(KEY_INTENT_EXTRA_TITLE);
		AppAssert.assertTrue(
				"Can not find intent with KEY_INTENT_EXTRA_TITLE",
				title != null);
		// The request is sent before initializeViews builds the adapter; onFollowPeopleReqSuc
		// skips the adapter update while mAdapter is null.
		requestListData(cmdId, url);
	}

	private void requestListData(int cmdId, String url) {
		FollowOrFansParams params = new FollowOrFansParams();
		User user = AppApplication.getUserDataManager().getUser();
		params.setCustomerID(user.getCustomerid());
		params.setPageIndex(mPage);
		FollowOrFansReqHelper reqHelper = new FollowOrFansReqHelper(this, cmdId, url);
		reqHelper.setParams(params);
		reqHelper.startRequest();
		// The loading dialog is shown after the request starts.
		getDialogUtils().showNormalLoading();
	}

	@Override
	protected void initializeViews() {
		getNavigationBar().setTitle(title);
		initListView();
	}

	private void initListView() {
		// At setup the list is normally empty, so the prompt shows and the list stays hidden until
		// a successful response swaps them.
		if (mListData.size() == 0) {
			mTextNothingPrompt.setVisibility(View.VISIBLE);
			mPullListView.setVisibility(View.GONE);
		}
		
		// Prompt text depends on which list this is; any other command id keeps the layout's text.
		if(cmdId == Constants.CmdId.FOLLOW){
			mTextNothingPrompt.setText("您还没有稀罕任何人！");
		}else if(cmdId == Constants.CmdId.FANS){
			mTextNothingPrompt.setText("还没有粉丝稀罕您！");
		}
		mAdapter = new FollowOrFansAdapter(this, mListData, cmdId);
		// Only the follow list wires its row buttons to followAction.
		if(cmdId == Constants.CmdId.FOLLOW){
			// 稀罕按钮的事件
			mAdapter.setOnFollowClickListener(new FollowOrFansAdapter.OnFollowClickListener() {
				
				@Override
				public void onFollowClick(View v, int position) {
					followAction(v, position);
				}
			});
		}
		mPullListView.getRefreshableView().setHeaderDividersEnabled(false);
		mPullListView.setAdapter(mAdapter);
		// BOTH enables pull-down refresh and pull-up loading of the next page.
		mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mPage = 1;
				requestListData(cmdId, url);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// E.g. after page 1 a pull-up asks for page 2; if that fails onError sets mPage
				// back to 1, so the next pull-up asks for page 2 again.
				mPage++;
				requestListData(cmdId, url);
			}
		});
	}
	
	// 稀罕
	private void followAction(View v, int position){
		UmengCountEventHelper.onFollowOne(getApplication(),"from_my_follow_or_fans");
		SaveFollowParams params = new SaveFollowParams();
		User user = AppApplication.getUserDataManager().getUser();
		if (user != null) {
			mFollowBtn = (Button) v;
			// Disabled so repeated taps send no duplicate requests; onFollowSuc and onError
			// re-enable it.
			mFollowBtn.setEnabled(false);
			params.setCustomerID(user.getCustomerid());
			// position indexes mListData, the same list last given to the adapter.
			params.setFollowCusID(mListData.get(position)
					.getCustomerID());
			SaveFollowReqHelper reqHelper = new SaveFollowReqHelper(this);
			reqHelper.setParams(params);
			reqHelper.startRequest();
		}else{
			// Without a signed-in user no request is sent and the login screen opens instead.
			showLoginDialog();
		}
	}
	
	protected void showLoginDialog() {
		Intent intent = new Intent(this, LoginDialogActivity.class);
		intent.putExtra(LoginDialogActivity.KEY_INTENT_EXTRA_FROM, LoginDialogActivity.FROM_HOME);
		gotoNextActivity(intent);
	}

	@Override
	public void onSuccess(int cmdId, Object data) {
		super.onSuccess(cmdId, data);
		// The parameter shadows the field; both list ids take the same path since this screen only
		// requests the id it was opened with.
		switch (cmdId) {
		case Constants.CmdId.FOLLOW:
		case Constants.CmdId.FANS:
			onFollowPeopleReqSuc(cmdId);
			break;
		case Constants.CmdId.SAVE_FOLLOW:
			onFollowSuc(data);
			break;
		default:
			break;
		}
	}

	private void onFollowPeopleReqSuc(int cmdId) {
		mPullListView.onRefreshComplete();
		// The list is replaced by whatever the data manager holds under the command id as a
		// string, not appended to, so what pages show depends on that stored list.
		mListData = (List<FollowOrFans>) AppApplication.getDataManager().get(
				cmdId + "");
		if (mListData != null && mListData.size() > 0) {
			mTextNothingPrompt.setVisibility(View.GONE);
			mPullListView.setVisibility(View.VISIBLE);
		} else {
			mTextNothingPrompt.setVisibility(View.VISIBLE);
			mPullListView.setVisibility(View.GONE);
		}
		if (mAdapter != null) {
			mAdapter.updataData(mListData);
		}
	}

	private void onFollowSuc(Object data) {
		// The response data is unused; reloading from page 1 refreshes the rows after the change.
		mFollowBtn.setEnabled(true);
		mPage = 1;
		requestListData(cmdId, url);
	}

	@Override
	public void onError(int cmdId, int code, String msg) {
		super.onError(cmdId, code, msg);
		// Stops the pull indicator for every failed request, list or follow.
		mPullListView.onRefreshComplete();
		// Only a failed save-follow needs its button re-enabled.
		if (cmdId == Constants.CmdId.SAVE_FOLLOW) {
			mFollowBtn.setEnabled(true);
		}
		// A failed page is asked for again by the next pull-up.
		if (cmdId == this.cmdId && mPage > 1) {
			mPage--;
		}
		ToastUtils.showToast(msg);
	}

}
