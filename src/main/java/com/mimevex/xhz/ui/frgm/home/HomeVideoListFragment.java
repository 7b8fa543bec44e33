/*
 * Shows one feed of video posts (new, hot or follow, for one product category) as a paged
 * pull-to-refresh list, and keeps its rows in step with server replies and app events.
 * requestListData builds each page request from mStoreType, productCataID and mPage. onSuccess and
 * onError sort the replies by cmdId, swap in the returned list or step the page back. On the
 * follow feed a first page also calls reqRecommendData, whose reply puts one recommended row at
 * index 0. Tapping a video counts a view and opens the detail screen, and returning reloads page
 * 1; event-bus callbacks patch the tapped item and follow states in place.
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
import com.mimevex.xhz.data.FollowOrFans;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.event.UpdateCommentEvent;
import com.mimevex.xhz.event.UpdateFollowEventEvent;
import com.mimevex.xhz.params.AddBrowseCountParams;
import com.mimevex.xhz.params.ContentListParams;
import com.mimevex.xhz.request.AddBrowseCountReqHelper;
import com.mimevex.xhz.request.ContentListReqHelper;
import com.mimevex.xhz.request.RecommendContentReqHelper;
import com.mimevex.xhz.ui.acty.VideoContentActivity;
import com.mimevex.xhz.ui.adapter.VideoListAdapter;
import com.mimevex.xhz.ui.frgm.BaseTitleFragment;
import com.yixia.camera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeVideoListFragment extends BaseTitleFragment {

    @ViewInject(R.id.list_home_vieo_list)
    private PullToRefreshListView mPullListView;

    /**
     * Request code for the detail screen, which lets onActivityResult tell that return apart from
     * share results.
     */
    public static final int SAVE_FOLLOW = 101;

    private VideoListAdapter mAdapter;
    private SocialShareWrapper shareWrapper;
    private AddBrowseCountReqHelper mAddBrowseCountReqHelper;

    /**
     * Picks both the sort type and the cmdId in requestListData.
     */
    private int mStoreType = 0;//0:最新 1:最热 2：关注
    public static final int STORE_TYPE_NEW = 0;
    public static final int STORE_TYPE_HOT = 1;
    public static final int STORE_TYPE_FOLLOW = 2;

    private List<ContentResult> mListData = new ArrayList<ContentResult>();
    /**
     * One-based page index sent to the server; pulls and reloads set it, and onError steps it
     * back.
     */
    private int mPage = 1;
    /**
     * Lets firstRequestData load only once for each fragment instance.
     */
    private boolean mFristRequest = true;
    /**
     * True once a recommended row sits at index 0 of mListData, so the next recommendation
     * replaces it instead of stacking on top.
     */
    private boolean hasRecommendData = false;

    private ContentResult curClickVideoDtl;
    private int productCataID;

    /** Used when the system re-creates the fragment; both values come back from the arguments. */
    public HomeVideoListFragment() {
    }

    /**
     * The values go into the arguments as well as the fields, because onCreate reads them back
     * from the arguments.
     */
    public HomeVideoListFragment(int productCataID, int storeType) {
        super();
        this.productCataID = productCataID;
        this.mStoreType = storeType;
        Bundle args = new Bundle();
        args.putInt("productCataID", productCataID);
        args.putInt("storeType", storeType);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        productCataID = getArguments().getInt("productCataID");
        mStoreType = getArguments().getInt("storeType");
        // Registered before super.onCreate and removed in onDestroy, so the onEvent methods
        // receive events for the fragment's whole lifetime.
        EventBusWrapper.getInstance().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusWrapper.getInstance().unregister(this);
    }

    /**
     * Only the last tapped item is updated, matched by record theme id; events for any other
     * record are ignored.
     */
    public void onEvent(UpdateCommentEvent commentEvent) {
        if (curClickVideoDtl != null && curClickVideoDtl.getRecordthemeid() == commentEvent.getRecordThemeId()) {
            curClickVideoDtl.setCurrIsGood(commentEvent.isCurIsGood());
            curClickVideoDtl.setGoodscount(commentEvent.getPraiseCount());
            curClickVideoDtl.setReviewcount(commentEvent.getCommentCount());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every row by the same customer takes the new follow state, because one author can appear on
     * several rows.
     */
    public void onEvent(UpdateFollowEventEvent updateFollowEventEvent) {
        ContentResult operateData = updateFollowEventEvent.getmContent();
        if (mListData != null) {
            for (ContentResult item : mListData) {
                if (item.getCustomerid().equals(operateData.getCustomerid())) {
                    item.setIsFollow(operateData.getIsFollow());
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void firstRequestData() {
        if (mFristRequest) {
            mFristRequest = false;
            requestListData();
            // The loading dialog appears only for this first load; later pulls rely on the list's
            // own refresh indicator.
            getAppActivity().getDialogUtils().showNormalLoading();
        }
    }

    @Override
    protected int getFragmentViewResId() {
        return R.layout.frgm_home_video_list;
    }

    @Override
    protected void initializeViews(View view, LayoutInflater inflater) {
        // Created once and reused for the browse-count request of each tap.
        mAddBrowseCountReqHelper = new AddBrowseCountReqHelper(this);
        initListView();
    }

    private void requestListData() {
        ContentListParams params = new ContentListParams();
        // A customer id is sent only when a user is logged in; otherwise the request goes without
        // one.
        User user = AppApplication.getUserDataManager().getUser();
        if (user != null) {
            params.setCurrCusID(user.getCustomerid());
        }
        params.setPageIndex(mPage);
        // STORE_TYPE_HOT sets no sort type and keeps cmdId GET_RECORD_LIST_PAGE_FOR_HOME_NEW below.
        if (mStoreType == STORE_TYPE_FOLLOW) {
            params.setSortType(ContentListParams.SORT_TYPE_FOLLOW);
        } else if (mStoreType == STORE_TYPE_NEW) {
            params.setSortType(ContentListParams.SORT_TYPE_NEW);
        }
        params.setThemeType(ContentListParams.THEME_TYPE_VIDEO);
        // Example: mStoreType 2 sends SORT_TYPE_FOLLOW with GET_RECORD_LIST_PAGE_FOR_DIS_FOLLOW,
        // and mStoreType 0 sends SORT_TYPE_NEW with GET_RECORD_LIST_PAGE_FOR_DIS_NEW.
        int cmdId = Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_HOME_NEW;
        if (mStoreType == STORE_TYPE_FOLLOW) {
            cmdId = Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_FOLLOW;
        } else if (mStoreType == STORE_TYPE_NEW) {
            cmdId = Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEW;
        }
        // -1 is sent to the server as 0
        if (productCataID == -1) {
            // The field itself is overwritten, so every later request also sends 0.
            productCataID = 0;
        }

        params.setProductCataID(productCataID);
        // A new helper is built for each page request and tagged with cmdId, which onSuccess and
        // onError switch on.
        ContentListReqHelper contentListReqHelper = new ContentListReqHelper(this, cmdId);
        contentListReqHelper.setParams(params);
        contentListReqHelper.startRequest();
    }

    private void initListView() {
        shareWrapper = new SocialShareWrapper(getActivity());
        mAdapter = new VideoListAdapter(getActivity(), mListData, shareWrapper, true);
        mAdapter.setOnVideoClickListener(new VideoListAdapter.OnVideoClidkListener() {

            @Override
            public void onVideoClick(int position) {
                UmengCountEventHelper.onClickToShow(getActivity().getApplication(), "video_list");
                // Held so that the browse-count reply (ADD_BROWSE_COUNT) and the comment events
                // update this same object.
                curClickVideoDtl = mListData.get(position);
                addBrowseCountReq();
                Intent it = new Intent(getActivity(), VideoContentActivity.class);
                it.putExtra(VideoContentActivity.KEY_INTENT_EXTRA_VIDEO_DETAILS, curClickVideoDtl);
                // Started for a result so that the return arrives in onActivityResult with
                // SAVE_FOLLOW.
                startActivityForResult(it, SAVE_FOLLOW);
            }
        });

        mAdapter.setOnFollowSucListener(new VideoListAdapter.OnFollowSucListener() {
            @Override
            public void onFollowSuc(FollowOrFans data) {
                // After a follow succeeds the recommendation is fetched again, and its reply
                // replaces any row already at index 0.
                reqRecommendData();
            }
        });

        mPullListView.getRefreshableView().setHeaderDividersEnabled(false);
        mPullListView.setAdapter(mAdapter);
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down goes back to page 1. Pull-up asks for the next page (1 → 2 → 3 …), and
                // the request helper appends it to the pages already stored.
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

    private void reqRecommendData() {
        ContentListParams params = new ContentListParams();
        User user = AppApplication.getUserDataManager().getUser();
        if (user != null) {
            params.setCurrCusID(user.getCustomerid());
        }
        // Always uses the follow sort type, whatever mStoreType is, and sets no page index.
        params.setSortType(ContentListParams.SORT_TYPE_FOLLOW);
        params.setThemeType(ContentListParams.THEME_TYPE_VIDEO);
        RecommendContentReqHelper recommendContentReqHelper = new RecommendContentReqHelper(this);
        recommendContentReqHelper.setParams(params);
        recommendContentReqHelper.startRequest();
    }

    private void addBrowseCountReq() {
        AddBrowseCountParams addBrowseCountParams = new AddBrowseCountParams();
        // Reads curClickVideoDtl, so this must run after onVideoClick has set it.
        addBrowseCountParams.setRecordThemeID(curClickVideoDtl.getRecordthemeid());
        mAddBrowseCountReqHelper.setParams(addBrowseCountParams);
        mAddBrowseCountReqHelper.startRequest();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SAVE_FOLLOW) {
            // Coming back from the detail screen reloads from the first page, since a later page
            // would be appended to the pages already shown. Any other request code is passed to
            // the share wrapper.
            mPage = 1;
            requestListData();
        } else {
            shareWrapper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSuccess(int cmdId, Object result) {
        super.onSuccess(cmdId, result);
        switch (cmdId) {
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_HOME_NEW:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_HOME_HOT:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEW:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_HOT:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_FOLLOW:
                // A fresh first page of the follow feed has no recommended row at index 0 yet. The
                // flag is cleared so the coming reply GET_FOLLOW_CUSTOMER inserts rather than
                // replaces.
                if (mStoreType == STORE_TYPE_FOLLOW && mPage == 1) {
                    reqRecommendData();
                    hasRecommendData = false;
                }
                mPullListView.onRefreshComplete();
                // mListData now points at the list from the server, and later inserts, removes and
                // follow updates change that list. A reply without data keeps the list, which the
                // request helper has emptied for a first page.
                if (result != null) {
                    mListData = (List<ContentResult>) result;
                }
                mAdapter.updateData(mListData);
                break;
            case Constants.CmdId.ADD_BROWSE_COUNT:
                // The tapped item is counted up by one locally instead of the list being reloaded.
                curClickVideoDtl.setBrowseCount(curClickVideoDtl.getBrowseCount() + 1);
                mAdapter.updateData(mListData);
                break;
            case Constants.CmdId.GET_FOLLOW_CUSTOMER:
                List<ContentResult> datas = (List<ContentResult>) result;
                if (datas != null && !datas.isEmpty()) {
                    ContentResult recommendData = datas.get(0);
                    if (mListData != null && !mListData.isEmpty()) {
                        // Example: [A, B, C] with no recommendation becomes [R, A, B, C]; a later
                        // reply R2 first removes R, giving [R2, A, B, C]. An empty mListData gets
                        // no recommended row, and a reply that is null or empty changes nothing.
                        if (hasRecommendData) {
                            mListData.remove(0);
                        }
                        mListData.add(0, recommendData);
                        hasRecommendData = true;
                        if (mListData != null) {
                            mAdapter.updateData(mListData);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int cmdId, int errorCode, String error) {
        super.onError(cmdId, errorCode, error);
        // Only feed requests are handled here; failures of the browse-count and recommendation
        // requests fall to default and reach only the base class.
        switch (cmdId) {
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_HOME_NEW:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_HOME_HOT:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEW:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_HOT:
            case Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_FOLLOW:
                mPullListView.onRefreshComplete();
                // A failed page is asked for again by the next pull-up.
                if (mPage > 1) {
                    mPage--;
                }
                ToastUtils.showToast(error);
                break;
            default:
                break;
        }
    }


}
