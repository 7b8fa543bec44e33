/*
 * Shows a pull-to-refresh list of video content items for one store type and product category,
 * both kept in the fragment arguments so they survive re-creation. initializeViews creates the
 * browse-count helper, sends the first page request, then wires the adapter and pull listeners.
 * Pulling down resets mPage to 1 and pulling up increments it before requestListData sends the
 * next request. Replies come back through onSuccess or onError keyed by command id, and list
 * replies replace mListData and refresh the adapter. Clicking a video stores it in
 * curClickVideoDtl, sends a browse-count request and opens the detail screen; event-bus events
 * later patch that item, or every item by the same customer, in place.
 */
package com.mimevex.xhz.ui.frgm.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alrarel.baselib.app.EventBusWrapper;
import com.vellarex.umeng.SocialShareWrapper;
import com.vellarex.umeng.UmengCountEventHelper;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.ContentResult;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.event.UpdateCommentEvent;
import com.mimevex.xhz.event.UpdateFollowEventEvent;
import com.mimevex.xhz.params.AddBrowseCountParams;
import com.mimevex.xhz.params.ContentListParams;
import com.mimevex.xhz.request.AddBrowseCountReqHelper;
import com.mimevex.xhz.request.ContentListReqHelper;
import com.mimevex.xhz.ui.acty.VideoContentActivity;
import com.mimevex.xhz.ui.adapter.VideoListAdapter;
import com.mimevex.xhz.ui.frgm.BaseTitleFragment;
import com.yixia.camera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页视频列表
 *
 */
public class NewDiscoveryVideoListFragment extends BaseTitleFragment {

    /**
     * These two constants are not among the values requestListData compares mStoreType against, so
     * either one falls through to command GET_RECORD_LIST_PAGE_FOR_HOME_NEW with no sort type.
     */
    public static final int STORE_TYPE_NEW = 0x00000000;
    public static final int STORE_TYPE_HOT = 0x00000001;
    /**
     * Defaults to STORE_TYPE_NEW, but onCreate overwrites it from the arguments.
     */
    private int mStoreType = STORE_TYPE_NEW;
    /**
     * Created once in initializeViews and reused for every video click.
     */
    private AddBrowseCountReqHelper mAddBrowseCountReqHelper;

    @ViewInject(R.id.list_home_vieo_list)
    private PullToRefreshListView mPullListView;
    private VideoListAdapter mAdapter;
    /**
     * Shared with the adapter. A list reply replaces this reference rather than appending to it,
     * and the click handler and follow event read it.
     */
    private List<ContentResult> mListData = new ArrayList<>();
    /**
     * One-based page index sent with each list request: pull-down resets it to 1, and pull-up adds
     * one before requesting.
     */
    private int mPage = 1;
    private SocialShareWrapper shareWrapper;
    /**
     * Holds the last clicked item, which is the same object held in mListData at click time, so
     * updates made through it show after the adapter is notified.
     */
    private ContentResult curClickVideoDtl;
    /**
     * A value of -1 is turned into 0 by requestListData before it is sent.
     */
    private int productCataID;
    /**
     * Never read.
     */
    private boolean mFristRequest = true;

    /** Used when the system re-creates the fragment; both values come back from the arguments. */
    public NewDiscoveryVideoListFragment() {
    }

    /**
     * Writes both values into the arguments so that onCreate can restore them, including when the
     * system re-creates the fragment through the no-argument constructor.
     */
    public NewDiscoveryVideoListFragment(int storeType, int productCataID) {
        this.mStoreType = storeType;
        this.productCataID = productCataID;
        Bundle args = new Bundle();
        args.putInt("storeType", storeType);
        args.putInt("productCataID", productCataID);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the arguments rather than the fields, because a re-created instance has only its
        // arguments.
        mStoreType = getArguments().getInt("storeType");
        productCataID = getArguments().getInt("productCataID");
        // Registered here and unregistered in onDestroy, so both onEvent methods receive events
        // for the fragment's whole lifetime, even while its view is gone.
        EventBusWrapper.getInstance().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusWrapper.getInstance().unregister(this);

    }

    /**
     * Matches by record theme id, so only the item last opened from this list gets its like state,
     * praise count and comment count refreshed.
     */
    public void onEvent(UpdateCommentEvent event) {

        if (null != curClickVideoDtl && curClickVideoDtl.getRecordthemeid() == event.getRecordThemeId()) {
            curClickVideoDtl.setCurrIsGood(event.isCurIsGood());
            curClickVideoDtl.setGoodscount(event.getPraiseCount());
            curClickVideoDtl.setReviewcount(event.getCommentCount());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the follow state to every item whose customer id equals the event item's, because one
     * customer can appear several times in the list.
     */
    public void onEvent(UpdateFollowEventEvent event) {
        ContentResult operateData = event.getmContent();
        if (null != mListData) {
            for (ContentResult item : mListData) {
                if (item.getCustomerid().equals(operateData.getCustomerid())) {
                    item.setIsFollow(operateData.getIsFollow());
                }

            }
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected int getFragmentViewResId() {
        return R.layout.frgm_home_video_list;
    }

    @Override
    protected void initializeViews(View rootView, LayoutInflater inflater) {
        // The helper has to exist before initListView installs the click listener that uses it.
        mAddBrowseCountReqHelper = new AddBrowseCountReqHelper(this);
        requestListData();
        initListView();

    }

    /**
     * Left empty because initializeViews requests the first page itself.
     */
    @Override
    public void firstRequestData() {
    }

    private void requestListData() {
        ContentListParams params = new ContentListParams();
        // A customer id is added only when the user data manager returns a user.
        User user = AppApplication.getUserDataManager().getUser();
        if (user != null)
            params.setCurrCusID(user.getCustomerid());
        params.setPageIndex(mPage);
        int cmdId = Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_HOME_NEW;
        // Each known store type sets its own sort type and uses its own value as the command id,
        // which onSuccess and onError list. Any other value keeps command
        // GET_RECORD_LIST_PAGE_FOR_HOME_NEW and sends no sort type.
        if (mStoreType == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_HOT) {
            params.setSortType(ContentListParams.SORT_TYPE_HOT);
            cmdId = Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_HOT;
        } else if (mStoreType == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEW) {
            params.setSortType(ContentListParams.SORT_TYPE_NEW);
            cmdId = Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEW;
        } else if (mStoreType == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEWPEOPLE) {
            params.setSortType(ContentListParams.SORT_Type_NEWPEOPLE);
            cmdId = Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEWPEOPLE;
        } else if (mStoreType == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_RECOM) {
            params.setSortType(ContentListParams.SORT_TYPE_RECOM);
            cmdId = Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_RECOM;
        } else if (mStoreType == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_SAMEAGE) {
            params.setSortType(ContentListParams.SORT_TYPE_SAMEAGE);
            cmdId = Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_SAMEAGE;
        } else if (mStoreType == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_GOOD) {
            params.setSortType(ContentListParams.SORT_TYPE_GOOD);
            cmdId = Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_GOOD;
        }

        params.setThemeType(ContentListParams.THEME_TYPE_VIDEO);
        // The field itself is rewritten, so later pages also send 0 instead of -1.
        if (productCataID == -1) {
            productCataID = 0;
        }
        params.setProductCataID(productCataID);

        // A new helper is built for each request with the chosen cmdId, which onSuccess and
        // onError switch on.
        ContentListReqHelper reqHelper = new ContentListReqHelper(this, cmdId);
        reqHelper.setParams(params);
        reqHelper.startRequest();
    }

    private void initListView() {

        shareWrapper = new SocialShareWrapper(getActivity());
        mAdapter = new VideoListAdapter(getActivity(), mListData, shareWrapper, false);
        mAdapter.setOnVideoClickListener(new VideoListAdapter.OnVideoClidkListener() {
            @Override
            public void onVideoClick(int position) {
                UmengCountEventHelper.onClickToShow(getActivity().getApplication(), "discovery_list");
                // The position is used directly as an index into mListData.
                curClickVideoDtl = mListData.get(position);
                // The browse count is requested before leaving, and its success reply raises this
                // item's local count.
                addBrowseCountReq();
                Intent intent = new Intent(getActivity(), VideoContentActivity.class);
                intent.putExtra(VideoContentActivity.KEY_INTENT_EXTRA_VIDEO_DETAILS, curClickVideoDtl);
                getAppActivity().gotoNextActivity(intent);
            }
        });
        mPullListView.getRefreshableView().setHeaderDividersEnabled(false);
        mPullListView.setAdapter(mAdapter);

        // BOTH enables pull-down to reload the first page and pull-up to load the next one.
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                requestListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after pages 1 and 2 have loaded, a pull-up sets mPage to 3 and requests
                // page 3.
                mPage++;
                requestListData();
            }
        });
    }


    private void addBrowseCountReq() {
        AddBrowseCountParams params = new AddBrowseCountParams();
        params.setRecordThemeID(curClickVideoDtl.getRecordthemeid());
        mAddBrowseCountReqHelper.setParams(params);
        mAddBrowseCountReqHelper.startRequest();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share wrapper created in initListView.
        shareWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(int cmdId, Object data) {
        super.onSuccess(cmdId, data);

        switch (cmdId) {
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_HOME_NEW:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_HOME_HOT:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEW:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_HOT:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEWPEOPLE:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_SAMEAGE:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_RECOM:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_FOLLOW:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_GOOD:
                // Called on every list reply, success or error, so the pull indicator stops
                // spinning. A reply without data keeps the list, which the request helper has
                // emptied for a first page.
                mPullListView.onRefreshComplete();
                if (null != data) {
                    // The reply list becomes the fragment's list, so later clicks and follow
                    // events index into it.
                    mListData = (List<ContentResult>) data;
                }
                mAdapter.updateData(mListData);
                break;
            case Constants.CmdId.ADD_BROWSE_COUNT:
                // Only the clicked item's local count is raised by one, and nothing is refetched.
                curClickVideoDtl.setBrowseCount(curClickVideoDtl.getBrowseCount() + 1);
                mAdapter.updateData(mListData);
                break;

        }
    }

    @Override
    public void onError(int cmdId, int code, String msg) {
        super.onError(cmdId, code, msg);
        switch (cmdId) {
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_HOME_NEW:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_HOME_HOT:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEW:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_HOT:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEWPEOPLE:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_SAMEAGE:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_RECOM:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_FOLLOW:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_GOOD:
                mPullListView.onRefreshComplete();
                // Shows the reply message while the current list stays unchanged.
                ToastUtils.showToast(msg);
                break;
        }
    }
}
