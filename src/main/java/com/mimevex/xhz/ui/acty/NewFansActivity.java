/*
 * Shows the signed-in user's new fans in a pull-to-refresh list, loaded page by page from the
 * server, and lets the user clear them. initializeData sends the first page request. Results come
 * back in onSuccess under the NEW_FANS command id, which reads the list from the application data
 * manager, switches between the list and the empty prompt, gives the list to the adapter and then
 * sends a status request for the fans it holds. The navigation bar's right button opens a confirm
 * dialog whose positive button sends the same status request under DEL_PUSHMESSAGE, after which
 * onSuccess empties the adapter. mPage is shared by the refresh gestures and the clear path.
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
import com.mimevex.xhz.data.FollowOrFans;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.params.MessagePushParams;
import com.mimevex.xhz.params.MessagePushStatusParams;
import com.mimevex.xhz.request.MessagePushStatusReqHelper;
import com.mimevex.xhz.request.NewFansReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.adapter.NewFansAdapter;
import com.mimevex.xhz.utils.StringUtils;
import com.yixia.camera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NewFansActivity extends NavigationBarActivity implements SimpleAlertDialog.OnClickListener {
    @ViewInject(R.id.list_follow_fans_list)
    private PullToRefreshListView mPullListView;

    @ViewInject(R.id.text_nothing_prompt)
    private TextView mTextNothingPrompt;

    private NewFansAdapter mAdapter;
    /**
     * Command id sent with each list request; onSuccess matches callbacks against
     * Constants.CmdId.NEW_FANS, and its own cmdId parameter shadows this field.
     */
    private int cmdId = Constants.CmdId.NEW_FANS;
    private List<FollowOrFans> mListData = new ArrayList<FollowOrFans>();
    /**
     * Page index starting at 1: a pull-down resets it to 1, a pull-up increments it before
     * requesting, and a successful clear request resets it to 1.
     */
    private int mPage = 1;
    /**
     * Request code given to the clear dialog; the positive handler only logs it and clears
     * whatever code arrives.
     */
    private final int CLEAR_MESSAGEPUSH = 100;

    @Override
    protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
        inflater.inflate(R.layout.acty_follow_or_fans_list, root);
    }

    @Override
    protected void initializeData() {
        requestListData();
    }

    /**
     * [获取列表数据]
     */
    private void requestListData() {
        // Needs a signed-in user, since getUser() is dereferenced without a null check.
        MessagePushParams params = new MessagePushParams();
        User user = AppApplication.getUserDataManager().getUser();
        params.setCurrCusID(user.getCustomerid());
        params.setPageIndex(mPage);
        params.setIsRead(2);
        params.setPageSize(Constants.DEFAULT_PAGE_SIZE);

        NewFansReqHelper reqHelper = new NewFansReqHelper(this, cmdId, Constants.Url.GET_MYNEWFANSLIST);
        reqHelper.setParams(params);
        reqHelper.startRequest();
        getDialogUtils().showNormalLoading();
    }

    @Override
    protected void initializeViews() {
        getNavigationBar().setTitle("新的粉丝");
        getNavigationBar().setRightBtnTitle("清空");

        getNavigationBar().setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity implements SimpleAlertDialog.OnClickListener, so the dialog's
                // buttons come back through onDialogPositiveButtonClicked and
                // onDialogNegativeButtonClicked.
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
     * [修改消息列表状态]
     */
    private void modifyMessage(final int cmdid) {
        MessagePushStatusParams params = new MessagePushStatusParams();
        User user = AppApplication.getUserDataManager().getUser();
        // Builds a comma-terminated id list, for example fans with follow ids 5 and 9 give "5,9,".
        String followID = "";
        List<FollowOrFans> temp = (List<FollowOrFans>) AppApplication.getDataManager().get(String.valueOf(Constants.CmdId.NEW_FANS));
        // Nothing is stored before the first list load succeeds.
        if (temp != null) {
            for (FollowOrFans it : temp) {
                followID += it.getFollowID() + ",";
            }
        }
        params.setCustomerID(user.getCustomerid());

        // An empty id string means no fans are stored, so no request is sent.
        if (StringUtils.isNotEmpty(followID)) {
            params.setObjectID(followID);
            params.setMessageType(MessagePushStatusParams.MSG_TYPE_PAY_ATTENTION);

            MessagePushStatusReqHelper reqHelper = new MessagePushStatusReqHelper(this, cmdid);
            reqHelper.setParams(params);
            reqHelper.startRequest();
            // Paging starts again from the first page once the listed fans have been cleared.
            if (cmdid == Constants.CmdId.DEL_PUSHMESSAGE) {
                mPage = 1;
            }
        } else {
            // Only the prompt text changes here; the visibility of the prompt and the list is left
            // as it was.
            mTextNothingPrompt.setText("您没有未读消息！");
        }
    }

    /**
     * [初始化列表View]
     */
    private void initListView() {
        // Runs before any data arrives, so the list starts empty: the prompt is shown and the list
        // is hidden until a non-empty NEW_FANS result.
        if (mListData.size() == 0) {
            mTextNothingPrompt.setVisibility(View.VISIBLE);
            mPullListView.setVisibility(View.GONE);
            mTextNothingPrompt.setText("暂没有未读消息！");
        }
        // The adapter starts with this list; later results replace it through updataData.
        mAdapter = new NewFansAdapter(this, mListData, Constants.CmdId.NEW_FANS);
        mPullListView.getRefreshableView().setHeaderDividersEnabled(false);

        mPullListView.setAdapter(mAdapter);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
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
        // Only LIST_REFRESH_COMPLETE is handled; any other message is ignored.
        switch (msg.what) {
            case Constants.HandleMsg.LIST_REFRESH_COMPLETE:
                mPullListView.onRefreshComplete();
                break;
        }
    }

    @Override
    public void onSuccess(int cmdId, Object data) {
        super.onSuccess(cmdId, data);
        // Only the clear (DEL_PUSHMESSAGE) and list load (NEW_FANS) callbacks change the view.
        if (cmdId == Constants.CmdId.DEL_PUSHMESSAGE) {
            //网络请求成功以后再把消息从内存中清空
            mListData = null;
            // mListData stays null until the next NEW_FANS success reassigns it from the data
            // manager.
            mAdapter.updataData(mListData);
        } else if (cmdId == Constants.CmdId.NEW_FANS) {
            mPullListView.onRefreshComplete();

            // The response body comes from the data manager under the command id, not from the
            // data argument. The request helper appends later pages to the stored list.
            mListData = (List<FollowOrFans>) AppApplication.getDataManager().get(String.valueOf(cmdId));
            // A null or empty result hides the list and shows the prompt, and skips the status
            // request.
            if (mListData != null && mListData.size() > 0) {
                mTextNothingPrompt.setVisibility(View.GONE);
                mPullListView.setVisibility(View.VISIBLE);
                // Marks the fans just shown, using callback id PUSH_STATUS, which onSuccess does not
                // act on.
                modifyMessage(Constants.CmdId.PUSH_STATUS);
            } else {
                mTextNothingPrompt.setVisibility(View.VISIBLE);
                mPullListView.setVisibility(View.GONE);
            }
            // The adapter is created in initializeViews, so this guard only matters if a result
            // arrives before that.
            if (mAdapter != null) {
                mAdapter.updataData(mListData);
            }
        }
    }


    @Override
    public void onError(int cmdId, int code, String msg) {
        super.onError(cmdId, code, msg);
        // Stops the refresh indicator for a failure of any command, including the status and clear
        // requests, and shows the server's message.
        mPullListView.onRefreshComplete();
        ToastUtils.showToast(msg);
    }

    @Override
    public void onDialogPositiveButtonClicked(SimpleAlertDialog dialog, int requestCode, View view) {
        LogUtils.i("requestCode:" + requestCode);
        // Clears with callback id DEL_PUSHMESSAGE, which empties the list in onSuccess.
        modifyMessage(Constants.CmdId.DEL_PUSHMESSAGE);
    }

    @Override
    public void onDialogNegativeButtonClicked(SimpleAlertDialog dialog, int requestCode, View view) {
        // Declining leaves the list unchanged; nothing is sent.
        LogUtils.i("onDialogNegativeButtonClicked requestCode:" + requestCode);

    }
}
