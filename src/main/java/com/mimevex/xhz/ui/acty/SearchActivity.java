/*
 * Lets the user search by keyword and shows the response as a list whose header holds a grid of
 * matching users and whose rows are matching videos. The keyword comes from an edit box in a
 * custom navigation bar. Both the bar's search button and the keyboard's search action go through
 * onSearchClick to doSearch, which starts one request for the first page of 30 results. onSuccess
 * swaps in the new SearchResult and pushes its user list and video list into the two adapters
 * built once in initResultView. Tapping a user opens that person's page, and tapping a video sends
 * a browse-count request and then opens the video details.
 */
package com.mimevex.xhz.ui.acty;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.alrarel.baselib.app.AppActivityManager;
import com.vellarex.umeng.SocialShareWrapper;
import com.vellarex.umeng.UmengCountEventHelper;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.ContentResult;
import com.mimevex.xhz.data.SearchResult;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.params.AddBrowseCountParams;
import com.mimevex.xhz.params.SearchParams;
import com.mimevex.xhz.request.AddBrowseCountReqHelper;
import com.mimevex.xhz.request.SearchReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.adapter.GridSearchUserAdapter;
import com.mimevex.xhz.ui.adapter.VideoListAdapter;
import com.mimevex.xhz.ui.adapter.VideoListAdapter.OnVideoClidkListener;
import com.mimevex.xhz.ui.frgm.PersonalPageFragment;
import com.yixia.camera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends NavigationBarActivity {

	@ViewInject(R.id.btn_search)
	private Button mBtnSearch;
	@ViewInject(R.id.list_vieo_list)
	private ListView mListResult;
	@ViewInject(R.id.text_prompt)
	private TextView mTextPrompt;

	private EditText mEditSearchInput;
	/**
	 * Latest search response. It starts as an empty SearchResult whose lists seed the adapters, is
	 * replaced on each successful search, and may become null if the response carries no data, so
	 * readers check it first.
	 */
	private SearchResult mResult;
	private SearchReqHelper mSearchReqHelper;
	private LinearLayout mLayoutUserResult;
	private TextView mTextVideoTitle;
	private GridView mGridUser;
	private TextView mTextMore;
	private GridSearchUserAdapter mUserAdapter;
	private VideoListAdapter mVideoListAdapter;
	private SocialShareWrapper mShareWrapper;
	private TextView mTextUserTitle;
	/**
	 * Video last tapped; the browse-count success handler increments the count on this object, and
	 * the same object is passed to the details screen.
	 */
	private ContentResult curClickVideoDtl;

	// 搜索输入框监听
	private OnEditorActionListener actionListener = new OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId,
				KeyEvent event) {
			switch (v.getId()) {
			case R.id.edit_search_input:
				// Only the keyboard's search action on the search box triggers a search; other
				// actions and other views fall through.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 搜索
					onSearchClick(v);
				}
				break;
			default:
				break;
			}
			return false;
		}
	};

	@Override
	protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
		inflater.inflate(R.layout.acty_search, root);
	}

	@Override
	protected void initializeData() {
		// Records one analytics search event each time the screen's data is initialized.
		UmengCountEventHelper.onSearch(getApplication());
		mResult = new SearchResult();
		mSearchReqHelper = new SearchReqHelper(this);
	}

	@Override
	protected void initializeViews() {
		// 设置自定义导航栏
		initNavigationBar();
		initResultView();

	}

	/**
	 * Builds the list header once and attaches both adapters; the list starts hidden behind the
	 * prompt until a search succeeds.
	 */
	private void initResultView() {
		View headView = LayoutInflater.from(this).inflate(
				R.layout.item_search_result_head, null);
		mLayoutUserResult = (LinearLayout) headView
				.findViewById(R.id.layout_user);
		mTextVideoTitle = (TextView) headView.findViewById(R.id.text_video_title);
		mTextUserTitle = (TextView) headView.findViewById(R.id.text_user_title);
		mGridUser = (GridView) headView.findViewById(R.id.grid_user);
		// The adapters receive the initial empty lists here; later results reach them only through
		// updateData in onSuccess.
		mUserAdapter = new GridSearchUserAdapter(this, mResult.getData1());
		mGridUser.setAdapter(mUserAdapter);
		mGridUser.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SearchActivity.this,
						PersonalPageActivity.class);
				// The customer id is taken from the User that the grid adapter returns for the
				// tapped position.
				intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_CUSTOMERID,
						((User) parent.getAdapter().getItem(position))
								.getCustomerid());
				// 来源：搜索结果用户列表
				intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_FROM_WHERE, PersonalPageFragment.FROM_OTHER);
				gotoNextActivity(intent);
			}
		});
		mTextMore = (TextView) headView.findViewById(R.id.text_more);
		mTextMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the full user list only when the current result has at least one user, and
				// passes the whole list rather than just the users visible in the grid.
				if (mResult != null && mResult.getData1() != null
						&& mResult.getData1().size() > 0) {
					Intent intent = new Intent(SearchActivity.this,
							UserListActivity.class);
					intent.putExtra(UserListActivity.KEY_INTENT_EXTRA_USER_LIST,
							mResult.getData1());
					gotoNextActivity(intent);
				}

			}
		});
		// The header is added before the adapter is set below, which older ListView
		// implementations require for headers to appear.
		mListResult.addHeaderView(headView);

		mShareWrapper = new SocialShareWrapper(this);
		mVideoListAdapter = new VideoListAdapter(this, mResult.getData2(),
				mShareWrapper, false);
		mVideoListAdapter
				.setOnVideoClickListener(new OnVideoClidkListener() {

					@Override
					public void onVideoClick(int position) {
						// The position is used as an index into the current result's video list; a
						// click when there are no videos does nothing.
						List<ContentResult> datas = mResult.getData2();
						if (datas != null && datas.size() > 0) {
							curClickVideoDtl = datas.get(position);
							// Command ADD_BROWSE_COUNT succeeding increments the count on whatever
							// curClickVideoDtl holds at that moment.
							addBrowseCountReq();
							UmengCountEventHelper.onClickToShow(getApplication(), "search");
							Intent intent = new Intent(SearchActivity.this,
									VideoContentActivity.class);
							intent.putExtra(
									VideoContentActivity.KEY_INTENT_EXTRA_VIDEO_DETAILS,
									curClickVideoDtl);
							gotoNextActivity(intent);
						}
					}
				});
		mListResult.setAdapter(mVideoListAdapter);
		mListResult.setVisibility(View.INVISIBLE);
		mTextPrompt.setVisibility(View.VISIBLE);

	}

	/**
	 * @Description : 请求增加视频浏览量
	 */
	private void addBrowseCountReq() {
		AddBrowseCountParams params = new AddBrowseCountParams();
		params.setRecordThemeID(curClickVideoDtl.getRecordthemeid());
		AddBrowseCountReqHelper addBrowseCountReqHelper = new AddBrowseCountReqHelper(
				this);
		addBrowseCountReqHelper.setParams(params);
		addBrowseCountReqHelper.startRequest();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the share wrapper receives results from screens it started.
		mShareWrapper.onActivityResult(requestCode, resultCode, data);
	}

	private void initNavigationBar() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.search_custom_nav_bar, null);
		// 初始化返回按钮
		Button btnBack = (Button) view.findViewById(R.id.btn_left);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppActivityManager.getInstance().finishActivity();
			}
		});

		// 初始化 搜索 按钮
		Button btnSearch = (Button) view.findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onSearchClick(v);
			}
		});

		// 初始化搜索输入框
		mEditSearchInput = (EditText) view.findViewById(R.id.edit_search_input);
		mEditSearchInput.setOnEditorActionListener(actionListener);

		getNavigationBar().setCustomNavigationBar(view);
	}

	public void onSearchClick(View view) {
		// Whitespace is trimmed, so input of only spaces counts as empty and shows the prompt
		// toast instead of searching.
		String input = mEditSearchInput.getText().toString().trim();
		if (!TextUtils.isEmpty(input)) {
			closeKeyBoard(mEditSearchInput.getWindowToken());
			doSearch(input);
		} else {
			ToastUtils.showToast("请先输入搜索关键字");
		}
	}

	/**
	 * @Description : 执行搜索
	 */
	private void doSearch(String input) {
		SearchParams params = new SearchParams();
		// The current user's id is sent when someone is logged in; without a user that parameter
		// stays unset.
		User user = AppApplication.getUserDataManager().getUser();
		if (user != null) {
			params.setCurrCusID(user.getCustomerid());
		}
		params.setKeyWorld(input);
		// Every search asks for page 1 with 30 items; no further pages are requested from this
		// screen.
		params.setPageIndex(1);
		params.setPageSize(30);
		params.setType(0);
		mSearchReqHelper.setParams(params);
		mSearchReqHelper.startRequest();
		// The loading dialog is shown after the request has been started.
		getDialogUtils().showNormalLoading();
	}

	@Override
	public void onSuccess(int cmdId, Object data) {
		super.onSuccess(cmdId, data);
		switch (cmdId) {
		case Constants.CmdId.ADD_BROWSE_COUNT: // 增加视频浏览量
			// Adds one to the locally held count so the tapped video object reflects the view
			// without fetching it again.
			curClickVideoDtl.setBrowseCount(curClickVideoDtl.getBrowseCount() + 1);
			break;
		case Constants.CmdId.SEARCH: // 搜索结果
			mResult = (SearchResult) data;
			// An absent result, or one that isEmptyResult reports as empty, hides the list and
			// shows the no-result prompt; the adapters keep the data of the previous search.
			if (mResult == null || mResult.isEmptyResult()) {
				mListResult.setVisibility(View.INVISIBLE);
				mTextPrompt.setText(R.string.search_no_result_prompt);
				mTextPrompt.setVisibility(View.VISIBLE);
			} else {
				if (mResult != null) {
					mListResult.setVisibility(View.VISIBLE);
					mTextPrompt.setVisibility(View.INVISIBLE);
					List<User> userList = mResult.getData1();
					// When there are no users, the user section is set to GONE so it takes no
					// space in the header.
					if (userList == null || userList.isEmpty()) {
						mLayoutUserResult.setVisibility(View.GONE);
					} else {
						mLayoutUserResult.setVisibility(View.VISIBLE);
						// The title carries the count: for example, five users give the user title
						// string followed by "(5)".
						mTextUserTitle.setText(getString(R.string.user_list_title) + "(" + userList.size()+")");
						mUserAdapter.updateData(userList);
						// The more link appears from four users upward: three users hide it, four
						// show it.
						if (userList.size() >= 4) {
							mTextMore.setVisibility(View.VISIBLE);
						} else {
							mTextMore.setVisibility(View.GONE);
						}
					}
					List<ContentResult> contentList = mResult.getData2();
					if (contentList == null || contentList.isEmpty()) {
						mTextVideoTitle.setVisibility(View.GONE);
						// An empty list is passed instead of null so the adapter clears rows left
						// from an earlier search.
						mVideoListAdapter.updateData(new ArrayList<ContentResult>());
					} else {
						mTextVideoTitle.setVisibility(View.VISIBLE);
						mTextVideoTitle.setText(getString(R.string.video_list_title) + "(" + contentList.size()+")");
						mVideoListAdapter.updateData(contentList);
					}
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(int cmdId, int code, String msg) {
		super.onError(cmdId, code, msg);
		// A failed search hides the list and shows the no-result prompt; a failed browse count
		// leaves the results.
		ToastUtils.showToast(msg);
		// The toast above appears for an error on any command; only the search command also
		// changes the views.
		if (cmdId == Constants.CmdId.SEARCH) {
			mListResult.setVisibility(View.INVISIBLE);
			mTextPrompt.setText(R.string.search_no_result_prompt);
			mTextPrompt.setVisibility(View.VISIBLE);
		}
	}

}
