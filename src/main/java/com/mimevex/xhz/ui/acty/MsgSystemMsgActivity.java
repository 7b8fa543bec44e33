/*
 * Shows system messages as a paged pull-to-refresh list with a clear action, in the same flow as
 * the review-reply screen. requestListData asks for a page. onSuccess for GET_SYS_MSG_LIST reads
 * the loaded list from the data manager, switches between the empty prompt and the list, reports
 * the shown items with PUSH_STATUS through modifyMessage and refreshes the adapter. The clear
 * dialog's positive button sends DEL_PUSHMESSAGE for the current items, and its success empties
 * the list. handleMsg also ends the refresh animation when it gets LIST_REFRESH_COMPLETE.
 */
package com.mimevex.xhz.ui.acty;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alrarel.baselib.utils.log.LogUtils;
import com.simplealertdialog.SimpleAlertDialog;
import com.simplealertdialog.SimpleAlertDialogSupportFragment;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.SystemMessage;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.params.MessagePushParams;
import com.mimevex.xhz.params.MessagePushStatusParams;
import com.mimevex.xhz.request.MessagePushStatusReqHelper;
import com.mimevex.xhz.request.SystemMessageReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.adapter.SystemMessageListAdapter;
import com.yixia.camera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息类
 */
public class MsgSystemMsgActivity extends NavigationBarActivity implements SimpleAlertDialog.OnClickListener {
	@ViewInject(R.id.list_system_msg_list)
	private PullToRefreshListView mPullListView;
	@ViewInject(R.id.text_nothing_prompt)
	private TextView mTextNothingPrompt;

	private SystemMessageListAdapter mAdapter;

	/**
	 * Starts empty and is replaced by the data manager's list after each successful load, which
	 * can make it null; onDialogPositiveButtonClicked checks for that.
	 */
	private List<SystemMessage> mListData = new ArrayList<SystemMessage>();
	/**
	 * Page index for list requests, starting at 1; pull-down and a clear reset it to 1, and
	 * pull-up adds one.
	 */
	private int mPage = 1;
	/**
	 * Request code that routes the "clear" dialog's positive button to modifyMessage(DEL_PUSHMESSAGE).
	 */
	protected static final int CLEAR_MESSAGEPUSH = 100;

	@Override
	protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
		inflater.inflate(R.layout.acty_system_msg_list, root);
	}

	@Override
	protected void initializeData() {
		requestListData();
	}

	/**
	 * 请求列表数据
	 */
	private void requestListData() {
		MessagePushParams params = new MessagePushParams();
		User user = AppApplication.getUserDataManager().getUser();
		params.setCurrCusID(user.getCustomerid());
		// The page size stays at DEFAULT_PAGE_SIZE, and only mPage changes between requests.
		params.setPageIndex(mPage);
		params.setIsRead(2);
		params.setPageSize(Constants.DEFAULT_PAGE_SIZE);

		SystemMessageReqHelper reqHelper = new SystemMessageReqHelper(this,
				Constants.CmdId.GET_SYS_MSG_LIST, Constants.Url.GET_SYS_MSG_LIST);
		reqHelper.setParams(params);
		reqHelper.startRequest();
		// The loading dialog is shown right after the request starts.
		getDialogUtils().showNormalLoading();
	}

	@Override
	protected void initializeViews() {
		getNavigationBar().setTitle("系统消息");
		getNavigationBar().setRightBtnTitle("清空");
		getNavigationBar().setOnRightBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new SimpleAlertDialogSupportFragment.Builder()
						.setMessage("是否需要清空该内容？").setPositiveButton("是")
						.setNegativeButton("否").setRequestCode(CLEAR_MESSAGEPUSH).create()
						.show(getSupportFragmentManager(), "dialog");
			}
		});
		initListView();
	}

	/**
	 * 根据ID修改消息为已读或者已查看状态
	 * 
	 * @param cmdId
	 *            请求接口命令ID
	 * @param data
	 *            列表数据
	 * 
	 */
	private void modifyMessage(int cmdId, List<SystemMessage> data) {
		MessagePushStatusParams params = new MessagePushStatusParams();
		String msgIds = "";
		// Message ids are joined with a trailing comma each, so ids 3 and 5 become "3,5,".
		for (SystemMessage item : data) {
			msgIds += item.getMessageID() + ",";
		}
		// An empty list leaves msgIds empty, and then nothing is sent.
		if (!TextUtils.isEmpty(msgIds)) {
			params.setObjectID(msgIds);
			// Only DEL_PUSHMESSAGE includes the customer id.
			if (cmdId == Constants.CmdId.DEL_PUSHMESSAGE) {
				User user = AppApplication.getUserDataManager().getUser();
				if (user != null) {
					params.setCustomerID(user.getCustomerid());
				}
				// After a clear, the next load starts again from page 1.
				mPage = 1;
			}
			// Uses MSG_TYPE_SYSTEM where the review list uses MSG_TYPE_REVIEWS, so the same status
			// request serves both screens.
			params.setMessageType(MessagePushStatusParams.MSG_TYPE_SYSTEM);
			MessagePushStatusReqHelper reqHelper = new MessagePushStatusReqHelper(this, cmdId);
			reqHelper.setParams(params);
			reqHelper.startRequest();
		}
	}

	/**
	 * 初始化List View
	 */
	private void initListView() {
		// If nothing has loaded yet, the prompt text is set here once, and onSuccess later only
		// toggles visibility.
		if (mListData.size() == 0) {
			mTextNothingPrompt.setVisibility(View.VISIBLE);
			mPullListView.setVisibility(View.GONE);
			mTextNothingPrompt.setText("暂时没有任何消息！");
		}
		mAdapter = new SystemMessageListAdapter(this, mListData);
		mPullListView.getRefreshableView().setHeaderDividersEnabled(false);
		mPullListView.setAdapter(mAdapter);

		// Pull-down reloads the first page, and pull-up asks for the next page with mPage + 1.
		mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPage = 1;
				requestListData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPage++;
				requestListData();
			}
		});
	}

	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
		// Message LIST_REFRESH_COMPLETE only ends the pull-to-refresh animation.
		case Constants.HandleMsg.LIST_REFRESH_COMPLETE:
			mPullListView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int cmdId, Object data) {
		super.onSuccess(cmdId, data);
		if (cmdId == Constants.CmdId.PUSH_STATUS) {
			LogUtils.i("已读状态");
		} else if (cmdId == Constants.CmdId.DEL_PUSHMESSAGE) {
			// After a load, this clears in place the list object the data manager returned, and
			// the adapter is then told to show it.
			mListData.clear();
			mAdapter.updataData(mListData);
		} else if (cmdId == Constants.CmdId.GET_SYS_MSG_LIST) {
			mPullListView.onRefreshComplete();
			// The request helper stores every page loaded so far under this id, later pages appended.
			mListData = (List<SystemMessage>) AppApplication.getDataManager().get(
					String.valueOf(Constants.CmdId.GET_SYS_MSG_LIST));
			// A null or empty result shows the prompt; only a non-empty list is reported as seen.
			if (mListData == null || mListData.size() <= 0) {
				mTextNothingPrompt.setVisibility(View.VISIBLE);
				mPullListView.setVisibility(View.GONE);
			} else {
				mTextNothingPrompt.setVisibility(View.GONE);
				mPullListView.setVisibility(View.VISIBLE);
				// A non-empty page is reported back at once with PUSH_STATUS.
				modifyMessage(Constants.CmdId.PUSH_STATUS, mListData);
			}
			// Guards the case where the load finishes before initListView has made the adapter.
			if (mAdapter != null) {
				mAdapter.updataData(mListData);
			}
		}
	}

	@Override
	public void onError(int cmdId, int code, String msg) {
		super.onError(cmdId, code, msg);
		// Ends the refresh animation for every failed command and shows the message the request
		// returned.
		mPullListView.onRefreshComplete();
		ToastUtils.showToast(msg);
	}

	@Override
	public void onDialogPositiveButtonClicked(SimpleAlertDialog dialog, int requestCode, View view) {
		if (requestCode == CLEAR_MESSAGEPUSH) {
			// With no items, the delete is skipped and only a toast is shown.
			if (mListData != null && mListData.size() != 0) {
				modifyMessage(Constants.CmdId.DEL_PUSHMESSAGE, mListData);
			} else {
				ToastUtils.showToast("已无可清楚的消息");
			}
		}
	}

	@Override
	public void onDialogNegativeButtonClicked(SimpleAlertDialog dialog, int requestCode, View view) {
	}

}
