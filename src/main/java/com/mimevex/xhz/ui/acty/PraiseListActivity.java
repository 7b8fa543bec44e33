/*
 * Shows a paged list of the users who praised one record theme, whose id must come in the
 * launching intent. requestListData sends the theme id and current page through PraiseReqHelper,
 * and the results arrive in onSuccess or onError. Pulling down resets to page 1, pulling up moves
 * to the next page, and tapping a row opens that user's personal page.
 */
package com.mimevex.xhz.ui.acty;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alrarel.baselib.utils.asert.AppAssert;
import com.vellarex.umeng.UmengCountEventHelper;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.PraiseOrComment;
import com.mimevex.xhz.params.PraiseParams;
import com.mimevex.xhz.request.PraiseReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.adapter.PraiseListAdapter;
import com.mimevex.xhz.ui.frgm.PersonalPageFragment;
import com.yixia.camera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞人列表
 */
public class PraiseListActivity extends NavigationBarActivity {
    /**
     * The caller must put an int theme id under this key. Leaving it out yields -1, which the
     * assertion rejects.
     */
    public static final String KEY_INTENT_EXTRA_RECORD_THEME_ID = "key_intent_extra_record_theme_id";
    //从父界面传递过来的数据
    private int mRecordThemeId = -1;
    //本界面需要的数据
    private int mPage = 1;
    @ViewInject(R.id.list_praise)
    private PullToRefreshListView mPullListView;
    private PraiseListAdapter mAdapter;
    private List<PraiseOrComment> mListData = new ArrayList<PraiseOrComment>();

    @Override
    protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
        inflater.inflate(R.layout.acty_praise_list, root);
    }

    @Override
    protected void initializeData() {
        // 友盟事件
        UmengCountEventHelper.onPraiseList(this.getApplication());
        mRecordThemeId = getIntent().getIntExtra(KEY_INTENT_EXTRA_RECORD_THEME_ID, -1);
        // -1 is the default from getIntExtra, so it marks the extra as absent.
        AppAssert.assertTrue("Can not get intent extra of KEY_INTENT_EXTRA_RECORD_THEME_ID！", mRecordThemeId != -1);
        requestListData();
        getDialogUtils().showNormalLoading();
    }

    /**
     * The params are built fresh from the current mRecordThemeId and mPage on every call, so
     * callers change mPage first.
     */
    private void requestListData() {
        PraiseParams params = new PraiseParams();
        params.setRecordThemeID(mRecordThemeId);
        params.setPageIndex(mPage);
        PraiseReqHelper reqHelper = new PraiseReqHelper(this);
        reqHelper.setParams(params);
        reqHelper.startRequest();
    }

    private void initListView() {
        mAdapter = new PraiseListAdapter(this, mListData);
        //禁止listview分割线
        mPullListView.getRefreshableView().setHeaderDividersEnabled(false);
        mPullListView.setAdapter(mAdapter);
        // BOTH enables pull-down and pull-up, the two callbacks below.
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, from page 3 a pull-down goes back to page 1.
                mPage = 1;
                requestListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, from page 1 a pull-up requests page 2.
                mPage++;
                requestListData();
            }
        });
        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's own adapter is asked, not mAdapter, because positions include header
                // rows. For those rows a HeaderViewListAdapter returns null, which the check
                // skips.
                PraiseOrComment p = (PraiseOrComment) parent.getAdapter().getItem(position);
                if (p != null) {
                    Intent intent = new Intent(PraiseListActivity.this, PersonalPageActivity.class);
                    intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_CUSTOMERID, p.getCustomerid());
                    intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_FROM_WHERE, PersonalPageFragment.FROM_OTHER);
                    gotoNextActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initializeViews() {
        getNavigationBar().setTitle(R.string.praise_list_title);
        initListView();
    }

    @Override
    public void onSuccess(int cmdId, Object data) {
        super.onSuccess(cmdId, data);
        // The refresh indicator is stopped here and in onError, so a pull never stays spinning.
        mPullListView.onRefreshComplete();
        // This is an unchecked cast, and the adapter receives only this reply's list.
        mListData = (List<PraiseOrComment>) data;
        // mAdapter is null until initListView runs, and a null reply leaves the adapter untouched.
        if (mListData != null && mAdapter != null) {
            mAdapter.updateData(mListData);
        }
    }

    @Override
    public void onError(int cmdId, int code, String msg) {
        super.onError(cmdId, code, msg);
        mPullListView.onRefreshComplete();
        // A failed page is asked for again by the next pull-up.
        if (mPage > 1) {
            // For example, a failed request for page 2 returns mPage to 1. A failure on page 1
            // leaves it at 1.
            mPage--;
        }
        // The message from the failed request is shown to the user as given.
        ToastUtils.showToast(msg);
    }
}
