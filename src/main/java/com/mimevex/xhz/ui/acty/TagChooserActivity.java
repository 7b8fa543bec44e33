/*
 * Lets the user pick up to MAX_TAG_COUNT tags and returns the picks to the caller. Tags can come
 * from a paged server list, from keyword search results, or be created from the typed text. Tags
 * arriving in the start intent are re-added through the same addTag path, so the duplicate check
 * and the limit apply to them too. Each chosen tag becomes a removable button in mLayoutTags and
 * an entry in mResultTags; addTagToView and the button's click handler keep the two in step.
 * Responses are read from the application data manager under the command id's string rather than
 * from the callback argument.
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alrarel.baselib.app.AppActivityManager;
import com.alrarel.baselib.utils.log.LogUtils;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.CataTypeItem;
import com.mimevex.xhz.params.CataTypeParams;
import com.mimevex.xhz.params.TagSearchParams;
import com.mimevex.xhz.request.CataTypeReqHelper;
import com.mimevex.xhz.request.TagSearchReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.adapter.TagListAdapter;
import com.mimevex.xhz.widget.GridLinearLayout;
import com.yixia.camera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TagChooserActivity extends NavigationBarActivity {
	protected static final int MAX_TAG_COUNT = 5;
	public static final String KEY_INTENT_HAD_CHOOSE = "key_intent_had_choose";
	public static final String KEY_INTENT_RESULT = "key_intent_result";
	@ViewInject(R.id.layout_tags)
	private GridLinearLayout mLayoutTags;
	@ViewInject(R.id.list_tag_list)
	private PullToRefreshListView mTagList;
	@ViewInject(R.id.edit_search)
	private EditText mEditSearch;
	@ViewInject(R.id.text_add_tag)
	private TextView mTextAddTag;
	@ViewInject(R.id.btn_search)
	private Button mBtnSearch;
	@ViewInject(R.id.scroll_tags)
	private ScrollView mScrollTags;
	private TagListAdapter mAdapter;
	/**
	 * Current page of the browse list, replaced by each list response.
	 */
	private ArrayList<CataTypeItem> mTypeItem = new ArrayList<CataTypeItem>();
	/**
	 * Last tag search response.
	 */
	private ArrayList<CataTypeItem> mSearchItem = new ArrayList<CataTypeItem>();
	/**
	 * Tags chosen so far, at most MAX_TAG_COUNT; returned as the activity result.
	 */
	private ArrayList<CataTypeItem> mResultTags = new ArrayList<CataTypeItem>();
	/**
	 * Tags passed in by the caller; replaced by the intent's list when one is present.
	 */
	private ArrayList<CataTypeItem> mHadChooseTags = new ArrayList<CataTypeItem>();
	private CataTypeReqHelper mListRequestHelper;
	/**
	 * The page index is 1-based, and each pull from the end advances it once, when the pull
	 * reaches the release state (the list has no refresh listener, so it never refreshes).
	 */
	private int mPage = 1;

	private OnPullEventListener<ListView> onPullEvent = new OnPullEventListener<ListView>() {

		@Override
		public void onPullEvent(PullToRefreshBase<ListView> refreshView,
				State state, Mode direction) {
			LogUtils.i("dir:" + (direction == Mode.PULL_FROM_END));
			// Only a pull from the end that reaches the release state loads the next page, for
			// example page 2 after page 1; other pull states are only logged.
			if (direction == Mode.PULL_FROM_END && state == State.RELEASE_TO_REFRESH) {
				mPage++;
				requestTags(mPage);
			}
		}
	};

	@Override
	protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
		inflater.inflate(R.layout.acty_tag_chooser, root);
	}

	@Override
	protected void initializeData() {
		// Unchecked cast: the caller must put an ArrayList of CataTypeItem under
		// KEY_INTENT_HAD_CHOOSE.
		@SuppressWarnings("unchecked")
		ArrayList<CataTypeItem> intentData = (ArrayList<CataTypeItem>) getIntent()
				.getSerializableExtra(KEY_INTENT_HAD_CHOOSE);
		if (intentData != null) {
			mHadChooseTags = intentData;
		}
		// The adapter starts on the empty mTypeItem and is later fed through updateList;
		// initListView depends on it having been built here.
		mAdapter = new TagListAdapter(this, mTypeItem);
		requestTags(mPage);
		getDialogUtils().showNormalLoading();
	}

	/**
	 * @Description : 请求标签列表
	 * @param page
	 */
	private void requestTags(int page) {
		// A new helper is built for each page request, and only the page index is set on its
		// params.
		mListRequestHelper = new CataTypeReqHelper(this);
		CataTypeParams params = new CataTypeParams();
		params.setPageIndex(page);
		mListRequestHelper.setParams(params);
		mListRequestHelper.startRequest();
	}

	@Override
	protected void initializeViews() {
		initNavigation();
		initListView();
		initSearch();
	}

	@OnClick(R.id.btn_search)
	public void clickSearch(View view) {
		doSearch();
	}

	/**
	 * @Description : 初始化搜索
	 */
	private void initSearch() {
		mEditSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch();
				}
				return false;
			}
		});
	}

	/**
	 * @Description : 执行搜索
	 */
	protected void doSearch() {
		String input = mEditSearch.getText().toString();
		// Only the trimmed text is checked, so input of spaces alone shows the toast.
		if (input == null || TextUtils.isEmpty(input.trim())) {
			ToastUtils.showToast("请输入标签搜索");
		} else {
			closeKeyBoard(mEditSearch.getWindowToken());
			request();
		}
	}

	/**
	 * @Description : 请求标签搜索
	 */
	private void request() {
		TagSearchReqHelper reqHelper = new TagSearchReqHelper(this);
		TagSearchParams params = new TagSearchParams();
		// Searches with the trimmed keyword; the response is handled in onSuccess under
		// SEARCH_TAG.
		params.setKeyWorld(mEditSearch.getText().toString().trim());
		reqHelper.setParams(params);
		reqHelper.startRequest();
		getDialogUtils().showNormalLoading();
	}

	/**
	 * @Description : 初始化导航栏
	 */
	private void initNavigation() {
		getNavigationBar().setTitle(R.string.title_tags_chooser);
		getNavigationBar().setRightBtnTitle("确定");
		getNavigationBar().setOnRightBtnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Returns the chosen tags, possibly an empty list, with RESULT_OK.
				intent.putExtra(KEY_INTENT_RESULT, mResultTags);
				setResult(RESULT_OK, intent);
				AppActivityManager.getInstance().finishActivity();
			}
		});
	}

	/**
	 * @Description : 初始化列表
	 */
	private void initListView() {
		mTagList.setAdapter(mAdapter);
		mTagList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CataTypeItem item = (CataTypeItem) parent.getAdapter().getItem(
						position);
				addTag(item);
			}
		});
		// Only pulling from the end is enabled, which drives paging through onPullEvent.
		mTagList.setMode(Mode.PULL_FROM_END);
		mTagList.setOnPullEventListener(onPullEvent);
		// Preselected tags go through addTag, so the same limits apply: for example, six distinct
		// tags passed in give five buttons and a limit toast.
		if (mHadChooseTags != null && !mHadChooseTags.isEmpty()) {
			for (CataTypeItem item : mHadChooseTags) {
				addTag(item);
			}
		}
	}

	/**
	 * @Description : 添加一个标签
	 * @param item
	 */
	private void addTag(CataTypeItem item) {
		if (item != null) {
			// The duplicate check uses the list's contains and so depends on CataTypeItem's
			// equals; once five tags are chosen, any new tag is refused.
			if (mResultTags.contains(item)) {
				ToastUtils.showToast("该标签已经选过了！");
			} else if (mResultTags.size() >= MAX_TAG_COUNT) {
				ToastUtils.showToast("最多可选择" + MAX_TAG_COUNT + "个标签！");
			} else if (item != null) {
				addTagToView(item);
			}
		}
	}

	/**
	 * @Description : 将标签加入界面
	 * @param item
	 */
	private void addTagToView(CataTypeItem item) {
		Button btnTag = mLayoutTags.createTagBtn(item, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The handler reads the item back from the button's tag, so createTagBtn must
				// store it there; the view and the list are both updated so they stay in step.
				CataTypeItem item = (CataTypeItem) v.getTag();
				mLayoutTags.removeView(v);
				mResultTags.remove(item);
			}
		});
		mLayoutTags.addView(btnTag);
		mResultTags.add(item);
		if (getHandler() != null) {
			// Posted so the scroll runs after the new button has been laid out, bringing it into
			// view at the bottom.
			getHandler().post(new Runnable() {

				@Override
				public void run() {
					mScrollTags.fullScroll(ListView.FOCUS_DOWN);
				}
			});
		}
	}

	/**
	 * @Description : 创建标签，并把该标签添加到选定的标签中
	 * @param view
	 */
	@OnClick(R.id.text_add_tag)
	public void onCreateTagClick(View view) {
		// Creates a tag carrying only the trimmed name, with no other fields set.
		if (TextUtils.isEmpty(mEditSearch.getText().toString().trim())) {
			ToastUtils.showToast("请输入标签搜索");
			return;
		}
		CataTypeItem item = new CataTypeItem();
		item.setCataName(mEditSearch.getText().toString().trim());
		addTag(item);
		mTextAddTag.setVisibility(View.GONE);
		// After a tag is created, the list shows the last browse page again instead of the search
		// results.
		updataListView(mTypeItem);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int cmdId, Object t) {
		super.onSuccess(cmdId, t);
		switch (cmdId) {
		case Constants.CmdId.CATA_LIST: // 标签列表
			// Ends the pull animation so that another pull can fire.
			mTagList.onRefreshComplete();
			// Reads the data manager entry keyed by the decimal text of CATA_LIST. The list is
			// replaced, not appended to, so each page is shown on its own.
			mTypeItem = (ArrayList<CataTypeItem>) AppApplication
					.getDataManager().get("" + Constants.CmdId.CATA_LIST);
			updataListView(mTypeItem);
			break;
		case Constants.CmdId.SEARCH_TAG: // 标签搜索
			mSearchItem = (ArrayList<CataTypeItem>) AppApplication
					.getDataManager().get("" + Constants.CmdId.SEARCH_TAG);
			updataListView(mSearchItem);
			break;

		default:
			break;
		}
	}

	/**
	 * @Description : 更新列表
	 * @param listCircleInfo
	 */
	protected void updataListView(List<CataTypeItem> listCircleInfo) {
		// A null or empty list shows the add-tag prompt with the current raw input formatted into
		// the add_tag string; the prompt is hidden again only in onCreateTagClick.
		if (listCircleInfo == null || listCircleInfo.size() == 0) {
			mTextAddTag.setVisibility(View.VISIBLE);
			String addTag = String.format(getString(R.string.add_tag),
					mEditSearch.getText().toString());
			mTextAddTag.setText(addTag);
		}
		if (mAdapter != null) {
			mAdapter.updateList(listCircleInfo);
		}
	}

	@Override
	public void onError(int cmdId, int code, String msg) {
		super.onError(cmdId, code, msg);
		// Every error ends the pull animation and shows the message as a toast, whichever command
		// failed.
		mTagList.onRefreshComplete();
		ToastUtils.showToast(msg);
	}

}
