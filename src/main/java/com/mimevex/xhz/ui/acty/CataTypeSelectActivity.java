/*
 * Shows a list of content categories and returns the one the user taps. Startup reads the caller's
 * current category ID and starts a category request. When the request succeeds, the list is read
 * from the app data cache, the matching item is marked, and the adapter is refreshed. A tap marks
 * only that item, puts its ID and name in a RESULT_OK intent and closes the screen.
 */
package com.mimevex.xhz.ui.acty;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.alrarel.baselib.app.AppActivityManager;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.CataTypeItem;
import com.mimevex.xhz.request.CataTypeReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.adapter.CataTypeSelectListAdapter;
import com.yixia.camera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CataTypeSelectActivity extends NavigationBarActivity {

    public static final String KEY_INTENT_EXTRA_CUR_SELECT_ITEM_ID = "key_intent_extra_cur_select_item_id";
    public static final String KEY_INTENT_EXTRA_CUR_SELECT_ITEM_NAME = "key_intent_extra_cur_select_item_name";

    public static final String DEFAULT_CATA_TYPE_NAME = "秀才艺";
    /**
     * The ID assumed when the caller passes none; while it is in effect, updataCulSelected marks
     * nothing.
     */
    public static final int DEFAULT_CATA_TYPE_ID = -1;


    private CataTypeReqHelper mListRequestHelper;

    // 请求页面索引
    private int mPage = 1;

    private CataTypeSelectListAdapter mAdapter;

    @ViewInject(R.id.listview_content)
    private ListView mPullDownList;

    /**
     * Starts as an empty list so the adapter can be built before any response arrives; onSuccess
     * and updateList later swap in the cached list.
     */
    private List<CataTypeItem> mListSelectItem = new ArrayList<CataTypeItem>();

    private CataTypeItem mCurSelectedItem;

    /**
     * Holds the caller's ID until a tap, then the tapped item's ID.
     */
    private int mCurSelectedItemId;

    @Override
    protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
        inflater.inflate(R.layout.acty_publish_group_list, root);

        getNavigationBar().setTitle("选择分类");
    }

    @Override
    protected void initializeData() {
        initListdata();
        mListRequestHelper = new CataTypeReqHelper(this);
        // The response comes back through onSuccess or onError with Constants.CmdId.CATA_LIST as
        // the command ID.
        mListRequestHelper.startRequest();
        this.getDialogUtils().showNormalLoading();
    }

    private void initListdata() {
        mCurSelectedItemId = getIntent().getIntExtra(KEY_INTENT_EXTRA_CUR_SELECT_ITEM_ID, DEFAULT_CATA_TYPE_ID);
    }

    @Override
    protected void initializeViews() {
        initPullDownList();
    }

    public void updateList() {
        // Reads the same cache entry as onSuccess but does not re-mark the current selection.
        mListSelectItem = (ArrayList<CataTypeItem>) AppApplication.getDataManager().get("" + Constants.CmdId.CATA_LIST);
        updataListView(mListSelectItem);
    }

    /**
     * 初始化列表
     */
    private void initPullDownList() {

        mPullDownList.setOnItemClickListener(circleListItemClickListener);

        mAdapter = new CataTypeSelectListAdapter(this, mListSelectItem);

        mPullDownList.setAdapter(mAdapter);
    }

    protected void updataListView(List<CataTypeItem> listCircleInfo) {
        // Skips the refresh if initPullDownList has not built the adapter yet.
        if (mAdapter != null) {
            mAdapter.updateList(listCircleInfo);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(int cmdId, Object t) {
        super.onSuccess(cmdId, t);
        switch (cmdId) {
            case Constants.CmdId.CATA_LIST:
                // The helper's result is read from the data manager, keyed by the command ID as a
                // string; the cast expects an ArrayList.
                mListSelectItem = (ArrayList<CataTypeItem>) AppApplication.getDataManager().get("" + Constants.CmdId.CATA_LIST);
                updataCulSelected();
                updataListView(mListSelectItem);
                break;

            default:
                break;
        }

    }

    private void updataCulSelected() {
        // Leaves every flag untouched when no ID was passed or the list is null or empty;
        // otherwise only items whose ID matches end up selected.
        if (mCurSelectedItemId != DEFAULT_CATA_TYPE_ID && mListSelectItem != null && mListSelectItem.size() > 0) {
            for (CataTypeItem item : mListSelectItem) {
                if (item.getCataID() == mCurSelectedItemId) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        }
    }

    @Override
    public void onError(int cmdId, int code, String msg) {
        super.onError(cmdId, code, msg);
        ToastUtils.showToast(msg);
    }

    AdapterView.OnItemClickListener circleListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Reads the item from the adapter, so the position counts rows as the ListView reports
            // them.
            CataTypeItem item = (CataTypeItem) parent.getItemAtPosition(position);
            if (null != item) {
                changeSeleted(item);
                updataListView(mListSelectItem);
                // changeSeleted must run first because setSelectResult reads mCurSelectedItem,
                // which is null until a tap.
                setSelectResult();
                AppActivityManager.getInstance().finishActivity();

            }
        }
    };

    protected void setSelectResult() {
        Intent intent = new Intent();
        intent.putExtra(KEY_INTENT_EXTRA_CUR_SELECT_ITEM_ID, mCurSelectedItem.getCataID());
        intent.putExtra(KEY_INTENT_EXTRA_CUR_SELECT_ITEM_NAME, mCurSelectedItem.getCataName());
        setResult(RESULT_OK, intent);
    }

    protected void changeSeleted(CataTypeItem item) {
        // 状态置为未选
        for (int index = 0; index < mListSelectItem.size(); index++) {
            mListSelectItem.get(index).setSelected(false);
        }
        item.setSelected(true);
        mCurSelectedItem = item;
        mCurSelectedItemId = mCurSelectedItem.getCataID();
    }

}
