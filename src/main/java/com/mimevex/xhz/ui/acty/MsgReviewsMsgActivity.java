/*
 * Shows the signed-in user's replies to reviews as a paged pull-to-refresh list, and lets the user
 * answer one of them. requestListData asks for a page. onSuccess then reads the loaded list back
 * from the application data manager, switches between the empty prompt and the list, refreshes the
 * adapter and reports the shown items through modifyMessage with PUSH_STATUS. The navigation bar's
 * clear button opens a confirm dialog; its positive button sends DEL_PUSHMESSAGE for the current
 * items, and a successful delete empties the list. Tapping a row opens the send bar with a reply
 * prefix, and sendCommentClick posts the text, linked to that review only while the prefix is
 * still in it.
 */
package com.mimevex.xhz.ui.acty;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.alrarel.baselib.utils.log.LogUtils;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.simplealertdialog.SimpleAlertDialog;
import com.simplealertdialog.SimpleAlertDialogSupportFragment;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.PraiseOrComment;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.params.ContentOperateParams;
import com.mimevex.xhz.params.MessagePushParams;
import com.mimevex.xhz.params.MessagePushStatusParams;
import com.mimevex.xhz.request.BeLikeReviewsOrGoodsReqHelper;
import com.mimevex.xhz.request.ContentOperateReqHelper;
import com.mimevex.xhz.request.MessagePushStatusReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.adapter.ReviewsMsgAdapter;
import com.yixia.camera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 对评论的回复
 */
public class MsgReviewsMsgActivity extends NavigationBarActivity implements SimpleAlertDialog.OnClickListener,
		EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

	@ViewInject(R.id.list_praise_list)
	private PullToRefreshListView mPullListView;
	@ViewInject(R.id.text_nothing_prompt)
	private TextView mTextNothingPrompt;
	@ViewInject(R.id.edit_comment)
	private EditText mEditComment;
	@ViewInject(R.id.emotion_choose)
	private RelativeLayout mEmotionChoose;
	@ViewInject(R.id.send_bar)
	private View mViewEmotion;

	private ReviewsMsgAdapter mAdapter;

	/**
	 * Starts empty and is replaced, not filled, by the list the data manager returns after each
	 * successful load, so it can become null when nothing is stored; the null check in
	 * onDialogPositiveButtonClicked covers that.
	 */
	private List<PraiseOrComment> mListData = new ArrayList<PraiseOrComment>();
	/**
	 * Page index sent with each list request, starting at 1; pull-down and a clear reset it to 1,
	 * and pull-up adds one.
	 */
	private int mPage = 1;
	/**
	 * Row last tapped in onItemClick; sendCommentClick reads its review id as the parent and its
	 * record theme id.
	 */
	private PraiseOrComment curClickItem;
	/**
	 * Reply prefix built for the tapped row, without the " :" suffix that the text field also
	 * gets, so sendCommentClick can look for it inside the typed text.
	 */
	private String curResponse;
	/**
	 * Request code given to the clear dialog; onDialogPositiveButtonClicked acts only when this
	 * code comes back.
	 */
	protected static final int CLEAR_MESSAGEPUSH = 100;

	@Override
	protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
		inflater.inflate(R.layout.acty_reviews_content, root);
	}

	@Override
	protected void initializeData() {
		requestListData();
	}

	/**
	 * 请求评论消息列表数据
	 */
	private void requestListData() {
		// Page size is fixed at DEFAULT_PAGE_SIZE, and mPage picks the page, starting at 1.
		MessagePushParams params = new MessagePushParams();
		User user = AppApplication.getUserDataManager().getUser();
		params.setCurrCusID(user.getCustomerid());
		params.setPageIndex(mPage);
		params.setIsRead(2);
		params.setPageSize(Constants.DEFAULT_PAGE_SIZE);

		BeLikeReviewsOrGoodsReqHelper reqHelper = new BeLikeReviewsOrGoodsReqHelper(this,
				Constants.CmdId.GET_MY_BE_LIKE_REVIEWS_LIST, Constants.Url.GET_MY_BE_LIKE_REVIEWS_LIST);
		reqHelper.setParams(params);
		reqHelper.startRequest();
		getDialogUtils().showNormalLoading();
	}

	@Override
	protected void initializeViews() {
		getNavigationBar().setTitle("评论回复");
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
		// Runs after the navigation bar is set up, binding the adapter to mListData as it stands
		// now.
		initListView();
	}

	/**
	 * 根据ID修改消息为已读或者已查看状态
	 * 
	 * @param cmdId
	 *            请求接口命令ID
	 * @param data
	 *            列表数据
	 */
	private void modifyMessage(int cmdId, List<PraiseOrComment> data) {
		MessagePushStatusParams params = new MessagePushStatusParams();
		// Each id is followed by a comma, so reviews 7 and 9 give "7,9," with a trailing comma.
		String msgIds = "";
		for (PraiseOrComment item : data) {
			msgIds += item.getReviewID() + ",";
		}
		// An empty data list leaves msgIds empty, and then no request is sent at all.
		if (!TextUtils.isEmpty(msgIds)) {
			params.setObjectID(msgIds);
			// Only DEL_PUSHMESSAGE carries the customer id. PUSH_STATUS sends just the ids.
			if (cmdId == Constants.CmdId.DEL_PUSHMESSAGE) {
				User user = AppApplication.getUserDataManager().getUser();
				if (user != null) {
					params.setCustomerID(user.getCustomerid());
				}
				// After a clear, the next list request starts from the first page again.
				mPage = 1;
			}
			params.setMessageType(MessagePushStatusParams.MSG_TYPE_REVIEWS);
			MessagePushStatusReqHelper reqHelper = new MessagePushStatusReqHelper(this, cmdId);
			reqHelper.setParams(params);
			reqHelper.startRequest();
		}
	}

	private void initListView() {
		// If nothing has loaded yet, the prompt text is set here and kept for later empty results,
		// because onSuccess only toggles visibility.
		if (mListData.size() == 0) {
			mTextNothingPrompt.setVisibility(View.VISIBLE);
			mPullListView.setVisibility(View.GONE);
			mTextNothingPrompt.setText("暂时没有任何消息！");
		}
		mAdapter = new ReviewsMsgAdapter(this, mListData);
		mPullListView.getRefreshableView().setHeaderDividersEnabled(false);
		mPullListView.setAdapter(mAdapter);

		// BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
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
	public void onSuccess(int cmdId, Object data) {
		super.onSuccess(cmdId, data);
		if (cmdId == Constants.CmdId.PUSH_STATUS) {
			LogUtils.i("已读状态");
		} else if (cmdId == Constants.CmdId.DEL_PUSHMESSAGE) {
			// After a load, this clears in place the same list object the data manager returned,
			// and does not replace it.
			mListData.clear();
			mAdapter.updataData(mListData);
		} else if (cmdId == Constants.CmdId.GET_MY_BE_LIKE_REVIEWS_LIST) {
			// The request helper stores every page loaded so far under this id, later pages appended.
			mPullListView.onRefreshComplete();
			mListData = (List<PraiseOrComment>) AppApplication.getDataManager().get(
					String.valueOf(Constants.CmdId.GET_MY_BE_LIKE_REVIEWS_LIST));
			// A null or empty result hides the list and shows the prompt; only a non-empty one is
			// reported as seen.
			if (mListData == null || mListData.size() <= 0) {
				mTextNothingPrompt.setVisibility(View.VISIBLE);
				mPullListView.setVisibility(View.GONE);
			} else {
				mTextNothingPrompt.setVisibility(View.GONE);
				mPullListView.setVisibility(View.VISIBLE);
				// Every item of a non-empty page is reported with PUSH_STATUS as soon as it is
				// shown.
				modifyMessage(Constants.CmdId.PUSH_STATUS, mListData);
			}
			// Guards the case where a load finishes before initListView has created the adapter.
			if (mAdapter != null) {
				mAdapter.updataData(mListData);
			}

		}
		// Checked apart from the chain above; a successful reply hides the send bar, and the typed
		// text stays in the field.
		if (cmdId == Constants.CmdId.CONTENT_OPERATE) {
			ToastUtils.showToast("回复成功");
			if (mViewEmotion.isShown()) {
				mViewEmotion.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onError(int cmdId, int code, String msg) {
		super.onError(cmdId, code, msg);
		// Ends the refresh animation for every failed command, not only list loads, and shows the
		// message the request returned.
		mPullListView.onRefreshComplete();
		ToastUtils.showToast(msg);
	}

	@Override
	public void onDialogPositiveButtonClicked(SimpleAlertDialog dialog, int requestCode, View view) {
		if (requestCode == CLEAR_MESSAGEPUSH) {
			// With nothing loaded or everything already cleared, no delete is sent and the user
			// only gets a toast.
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

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(mEditComment, emojicon);
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(mEditComment);
	}

	@OnFocusChange(R.id.edit_comment)
	public void onSendMessageFocusChange(View v, boolean hasFocus) {
		// Gaining focus hides the emoji panel so it doesn't show along with the keyboard.
		if (hasFocus) {
			mEmotionChoose.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.edit_comment)
	public void onEditClick(View view) {
		if (mEmotionChoose.isShown()) {
			mEmotionChoose.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.btn_expression)
	public void onEmotionClick(View view) {
		// The keyboard is closed before the panel toggles, so the two never show at once.
		closeKeyBoard(mEditComment.getWindowToken());
		showFaceView();
	}

	/**
	 * 切换表情面板的显示状态
	 */
	private void showFaceView() {
		if (mEmotionChoose.isShown()) {
			mEmotionChoose.setVisibility(View.GONE);
		} else {
			mEmotionChoose.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 点击评论列表
	 */
	@OnItemClick(R.id.list_praise_list)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is taken as the pull-to-refresh header and the last position as the footer,
		// so data row i sits at position i + 1; for example, position 1 reads mListData.get(0).
		if (position == 0 || position == parent.getAdapter().getCount() - 1) {
			LogUtils.i("click header or fooder");
		} else {
			PraiseOrComment item = mListData.get(position - 1);
			curClickItem = item;
			if (item != null) {
				if (!mViewEmotion.isShown()) {
					mViewEmotion.setVisibility(View.VISIBLE);
				}
				String somebody = item.getNickname();
				// The nickname is put into the response_somebody format string, and the result is
				// kept in curResponse before " :" is added.
				String resopnse = String.format(getString(R.string.response_somebody), somebody);
				curResponse = resopnse;
				mEditComment.setText(resopnse + " :");
				// Puts the cursor after the prefix so typing continues the reply.
				mEditComment.setSelection(mEditComment.getText().length());
				mEditComment.requestFocusFromTouch();
				showKeyBoard(mEditComment);
			}
		}
	}

	/**
	 * 点击发送,添加评论
	 */
	@OnClick(R.id.button_send)
	public void sendCommentClick(View view) {
		closeKeyBoard(mEditComment.getWindowToken());
		String commentContent = mEditComment.getText().toString();
		// Text made only of whitespace counts as empty and is not sent.
		if (TextUtils.isEmpty(commentContent.trim())) {
			ToastUtils.showToast("请先输入评论内容！");
			return;
		} else {
			ContentOperateParams params = new ContentOperateParams();
			User user = AppApplication.getUserDataManager().getUser();
			if (user != null) {
				params.setCustomerID(user.getCustomerid());
				String resopnseContent = mEditComment.getText().toString().trim();
				// The parent id is set only when a row was tapped and its prefix still occurs
				// somewhere in the trimmed text; if the user deleted the prefix, the comment goes
				// out with no parent id.
				if (curClickItem != null && !TextUtils.isEmpty(curResponse)) {
					if (resopnseContent.indexOf(curResponse) != -1) {
						params.setParentID(curClickItem.getReviewID());
					}
				}
				params.setOperType(ContentOperateParams.OPERATE_COMMENT);
				// The record theme id always comes from the last tapped row.
				params.setRecordThemeID(curClickItem.getRecordthemeid());
				params.setReviewContent(resopnseContent);
				ContentOperateReqHelper reqHelper = new ContentOperateReqHelper(this);
				reqHelper.setParams(params);
				reqHelper.startRequest();
			} else {
				// Without a signed-in user, nothing is sent and the user is asked to log in.
				ToastUtils.showToast("登录后才能评论哦！");
				return;
			}

		}
	}
}
