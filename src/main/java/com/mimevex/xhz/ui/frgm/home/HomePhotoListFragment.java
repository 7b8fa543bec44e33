/*
 * Shows a pull-to-refresh list of photos that is filled once from a bundled JSON test file, and
 * opens a detail screen when a row is tapped. initializeViews parses the test data into mListData
 * before initListView hands that list to the adapter. The order matters: the other way round, the
 * adapter would be given the empty starting list. Pulling in either direction fetches nothing and
 * only posts a delayed message, and handleMsg closes the refresh indicator when that message
 * arrives.
 */
package com.mimevex.xhz.ui.frgm.home;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alrarel.baselib.utils.log.LogUtils;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.test.PhotoDtl;
import com.mimevex.xhz.ui.acty.PhotoContentActivity;
import com.mimevex.xhz.ui.adapter.PhotoListAdapter;
import com.mimevex.xhz.ui.frgm.BaseTitleFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomePhotoListFragment extends BaseTitleFragment {

    @ViewInject(R.id.list_home_photo_list)
    private PullToRefreshListView mPullListView;
    private PhotoListAdapter mAdapter;
    /**
     * Starts empty and is replaced by the parsed list when the test file yields text; if the text
     * is empty the list stays empty.
     */
    private List<PhotoDtl> mListData = new ArrayList<PhotoDtl>();

    public HomePhotoListFragment() {
    }


    /**
     * Left empty because this list makes no server request; its rows come from parseTestData
     * during view setup.
     */
    @Override
    public void firstRequestData() {

    }

    private void parseTestData() {
        String json = getAppActivity().getTestData("photo_list.json");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            // TypeToken captures the generic ArrayList<PhotoDtl> type, which a plain class literal
            // cannot express, so Gson builds PhotoDtl elements for the list.
            Type listType = new TypeToken<ArrayList<PhotoDtl>>() {
            }.getType();
            mListData = gson.fromJson(json, listType);
        }

    }

    @Override
    protected int getFragmentViewResId() {
        return R.layout.frgm_home_photo_list;
    }

    @Override
    protected void initializeViews(View view, LayoutInflater inflater) {
        parseTestData();
        initListView();
    }

    private void initListView() {
        mAdapter = new PhotoListAdapter(getActivity(), mListData);
        mPullListView.getRefreshableView().setHeaderDividersEnabled(false);
        mPullListView.setAdapter(mAdapter);
        // BOTH enables the pull-down and pull-up gestures, and each is answered by a listener
        // below.
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No data is fetched. Message LIST_REFRESH_COMPLETE only closes the refresh
                // indicator one second later, in handleMsg().
                sendMessageDelayed(Constants.HandleMsg.LIST_REFRESH_COMPLETE, 1000L);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                sendMessageDelayed(Constants.HandleMsg.LIST_REFRESH_COMPLETE, 1000L);
            }
        });
        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.i("onItemClick:" + position);
                // The refreshable ListView places the pull-to-refresh header at position 0, so a
                // tap on position 1 reads index 0 of mListData.
                PhotoDtl photoDel = mListData.get(position - 1);
                Intent it = new Intent(getAppActivity(), PhotoContentActivity.class);
                it.putExtra(PhotoContentActivity.KEY_INTENT_EXTRA_PHOTO_DETAILS, photoDel);
                getAppActivity().gotoNextActivity(it);
            }
        });
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case Constants.HandleMsg.LIST_REFRESH_COMPLETE:
                // Stops the refresh animation started by either pull.
                mPullListView.onRefreshComplete();
                break;
            default:
                break;

        }
    }
}
