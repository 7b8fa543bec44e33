/*
 * Shows a paged, pull-to-refresh list of received likes. requestListData sends a page request
 * under BELIKE_GOOD. onSuccess then reads the result from the app data manager, keyed by that
 * command id as a string, shows it and passes the review IDs to modifyMessage with PUSH_STATUS.
 * The right navigation button opens a confirm dialog, and its positive button sends the same IDs
 * with DEL_PUSHMESSAGE. mPage is shared by both pull listeners and the request builder.
 * mTextNothingPrompt and the list swap visibility depending on whether rows are present.
 */
package com.mimevex.xhz.ui.acty;

import android.os.Message;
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
import com.mimevex.xhz.data.PraiseOrComment;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.params.MessagePushParams;
import com.mimevex.xhz.params.MessagePushStatusParams;
import com.mimevex.xhz.request.BeLikeReviewsOrGoodsReqHelper;
import com.mimevex.xhz.request.MessagePushStatusReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.adapter.BeLikeGoodsAdapter;
import com.mimevex.xhz.utils.StringUtils;
import com.yixia.camera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BeLikeGoodsActivity extends NavigationBarActivity implements SimpleAlertDialog.OnClickListener {

    /*赞的命令词*/
    private int cmdId = 37;
    @ViewInject(R.id.list_follow_fans_list)
    private PullToRefreshListView mPullListView;
    @ViewInject(R.id.text_nothing_prompt)
    private TextView mTextNothingPrompt;
    private BeLikeGoodsAdapter mAdapter;
    private List<PraiseOrComment> mListData = new ArrayList<>();
    private int mPage = 1;
    /**
     * Request code given to the clear dialog. The positive handler below logs the code it gets
     * back but does not compare it, so any positive click clears.
     */
    private final int CLEAR_MESSAGEPUSH = 100;

    @Override
    protected void attachToRoot(LayoutInflater inflater, ViewGroup rootView) {
        inflater.inflate(R.layout.acty_follow_or_fans_list, rootView);
    }

    @Override
    protected void initializeData() {
        requestListData();
    }

    /**
     * Builds the page request from the current user and mPage, with page size
     * Constants.DEFAULT_PAGE_SIZE. The reply comes back through onSuccess or onError under
     * BELIKE_GOOD. The loading dialog is shown after the request has started.
     */
    private void requestListData() {
        MessagePushParams params = new MessagePushParams();
        User user = AppApplication.getUserDataManager().getUser();
        params.setCurrCusID(user.getCustomerid());
        params.setPageIndex(mPage);
        params.setIsRead(2);
        params.setPageSize(Constants.DEFAULT_PAGE_SIZE);
        BeLikeReviewsOrGoodsReqHelper reviewReqHelper = new BeLikeReviewsOrGoodsReqHelper(this, Constants.CmdId.BELIKE_GOOD, Constants.Url.GET_MYBELIKEGOODLIST);
        reviewReqHelper.setParams(params);
        reviewReqHelper.startRequest();
        getDialogUtils().showNormalLoading();
    }

    @Override
    protected void initializeViews() {
        getNavigationBar().setTitle("收到的赞");

		/*此时的右键为清空*/
        getNavigationBar().setRightBtnTitle("清空");
        getNavigationBar().setOnRightBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SimpleAlertDialogSupportFragment dialog = new SimpleAlertDialogSupportFragment.Builder()
                        .setMessage("是否需要清空该内容？")
                        .setPositiveButton("是")
                        .setNegativeButton("否")
                        .setRequestCode(CLEAR_MESSAGEPUSH)
                        .create();
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });

        initListView();
    }

    /**
     * Joins the review IDs of the list stored under BELIKE_GOOD and sends them under the given
     * command id. A load uses PUSH_STATUS; confirming the clear dialog uses DEL_PUSHMESSAGE.
     */
    private void modifyMessage(int cmdId) {
        MessagePushStatusParams params = new MessagePushStatusParams();
        User user = AppApplication.getUserDataManager().getUser();
        String msgIds = "";
        // Reads the list held in the data manager, not mListData, so it uses whatever the last
        // BELIKE_GOOD load stored there.
        List<PraiseOrComment> listData = (List<PraiseOrComment>) AppApplication.getDataManager().get(String.valueOf(Constants.CmdId.BELIKE_GOOD));
        // Nothing is stored before the first list load succeeds.
        if (listData != null) {
            for (PraiseOrComment item : listData) {
                // Each ID is appended with a trailing comma, so IDs 5 and 9 give "5,9,". The
                // string is sent as it is.
                msgIds += item.getReviewID() + ",";
            }
        }
        params.setCustomerID(user.getCustomerid());
        if (StringUtils.isNotEmpty(msgIds)) {//有可能为空
            params.setObjectID(msgIds);
            params.setMessageType(MessagePushStatusParams.MSG_TYPE_GOODS);

            MessagePushStatusReqHelper messagePushStatusReqHelper = new MessagePushStatusReqHelper(this, cmdId);
            messagePushStatusReqHelper.setParams(params);
            messagePushStatusReqHelper.startRequest();

            // After a clear, the next pull-down or load starts again from the first page.
            if (cmdId == Constants.CmdId.DEL_PUSHMESSAGE) {
                mPage = 1;
            }
        } else {
            // With no IDs nothing is sent. Only the prompt text changes, and its visibility is
            // left as it was.
            mTextNothingPrompt.setText("您没有未读消息！");
        }
    }

    private void initListView() {
        // While no rows are loaded, the prompt is shown and the list hidden. onSuccess reverses
        // this once a load returns rows.
        if (mListData.size() == 0) {
            mTextNothingPrompt.setVisibility(View.VISIBLE);
            mPullListView.setVisibility(View.GONE);
            mTextNothingPrompt.setText("暂没有未读消息！");
        }
        // The adapter starts with the current mListData list. Later loads reach it only through
        // updataData.
        mAdapter = new BeLikeGoodsAdapter(BeLikeGoodsActivity.this, mListData, Constants.CmdId.BELIKE_GOOD);
        mPullListView.getRefreshableView().setHeaderDividersEnabled(false);
        mPullListView.setAdapter(mAdapter);
        // BOTH turns on pull-down and pull-up, which feed the two callbacks below.
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always reloads from page 1.
                mPage = 1;
                requestListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // mPage only goes up here and back to 1 on pull-down or a clear. A failed
                // request does not step it back.
                mPage++;
                requestListData();
            }
        });
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case Constants.HandleMsg.LIST_REFRESH_COMPLETE:
                // Message LIST_REFRESH_COMPLETE only stops the refresh indicator.
                mPullListView.onRefreshComplete();
                break;
        }
    }

    @Override
    public void onSuccess(int cmdId, Object msg) {
        super.onSuccess(cmdId, msg);
        if (cmdId == Constants.CmdId.DEL_PUSHMESSAGE) {
            // A clear success sets the field to null and hands null to the adapter. The prompt and
            // list visibility are left as they were.
            mListData = null;
            mAdapter.updataData(mListData);
        } else if (cmdId == Constants.CmdId.BELIKE_GOOD) {
            mPullListView.onRefreshComplete();
            // The rows come from the data manager under the BELIKE_GOOD key, not from msg, and
            // they replace mListData as a whole.
            mListData = (List<PraiseOrComment>) AppApplication.getDataManager().get(String.valueOf(Constants.CmdId.BELIKE_GOOD));
            if (mListData != null && mListData.size() > 0) {
                mTextNothingPrompt.setVisibility(View.GONE);
                mPullListView.setVisibility(View.VISIBLE);
                // Every non-empty load immediately sends the shown review IDs with PUSH_STATUS.
                modifyMessage(Constants.CmdId.PUSH_STATUS);
            } else {
                mTextNothingPrompt.setVisibility(View.VISIBLE);
                mPullListView.setVisibility(View.GONE);
            }
            // The adapter exists only after initListView has run, hence the check.
            if (mAdapter != null) {
                mAdapter.updataData(mListData);
            }
        }
    }

    @Override
    public void onError(int cmdId, int code, String msg) {
        super.onError(cmdId, code, msg);
        // Every failure, whether of the list, status or clear request, stops the refresh indicator
        // and toasts the server message. mPage is not changed here.
        mPullListView.onRefreshComplete();
        ToastUtils.showToast(msg);
    }

/*********************************************************************
 ******************       界面点击事件         *****************
 *********************************************************************/

    @Override
    public void onDialogPositiveButtonClicked(SimpleAlertDialog dialog, int requestCode, View fragmentTag) {
        LogUtils.i("requestCode:" + requestCode);
        // The clear request goes out through modifyMessage. When it succeeds, onSuccess empties
        // the adapter.
        modifyMessage(Constants.CmdId.DEL_PUSHMESSAGE);
    }

    @Override
    public void onDialogNegativeButtonClicked(SimpleAlertDialog dialog, int requestCode, View fragmentTag) {
        LogUtils.i("onDialogNegativeButtonClicked requestCode:" + requestCode);
    }
}
