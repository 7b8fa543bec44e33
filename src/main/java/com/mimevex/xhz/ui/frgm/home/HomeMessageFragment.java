/*
 * Shows the message centre with one dot per message kind: system, new fans, goods and reviews.
 * Unread counts arrive as UnreadMsgNotifyEvent from the event bus, which this fragment joins as a
 * sticky subscriber while its view exists. The latest counts are kept in mMsgCount and redrawn on
 * each event and on every resume. Tapping a row logs an analytics event, resets that kind's count
 * in the kept object and opens that kind's list screen.
 */
package com.mimevex.xhz.ui.frgm.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alrarel.baselib.app.EventBusWrapper;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.vellarex.umeng.UmengCountEventHelper;
import com.mimevex.xhz.AppFragment;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.UnreadMsgCount;
import com.mimevex.xhz.event.UnreadMsgNotifyEvent;
import com.mimevex.xhz.ui.acty.BeLikeGoodsActivity;
import com.mimevex.xhz.ui.acty.MsgReviewsMsgActivity;
import com.mimevex.xhz.ui.acty.MsgSystemMsgActivity;
import com.mimevex.xhz.ui.acty.NewFansActivity;
import com.mimevex.xhz.ui.acty.login.LoginDialogActivity;
import com.yixia.camera.utils.ToastUtils;

public class HomeMessageFragment extends AppFragment implements OnViewUpdateListener{

    private static final int REQUEST_CODE_LOGIN=100;
    
    @ViewInject(R.id.img_system_message_notify)
    private ImageView mSystemMsgNotify;
    @ViewInject(R.id.img_system_newfuns_notify)
    private ImageView mNewFansNotify;
    @ViewInject(R.id.img_system_goods_notify)
    private ImageView mGoodsNotify;
    @ViewInject(R.id.img_system_reviews_notify)
    private ImageView mReviewsNotify;

    /**
     * Shared by event handling and the row clicks. It stays null until the first event, which
     * keeps every dot hidden.
     */
    private UnreadMsgCount mMsgCount;
    
    @Override
    protected int getFragmentViewResId() {
        return R.layout.frgm_home_message;
    }


    @Override
    public void onDestroyView() {
        EventBusWrapper.getInstance().unregister(this);
        super.onDestroyView();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the kept counts, so a count reset by a row click shows when the user
        // returns from that screen.
        updateMsgNotify(mMsgCount);
    }
    
    @Override
    protected void initializeViews(View rootView, LayoutInflater inflater) {
        // Paired with the unregister in onDestroyView, so each new view registers once and a
        // destroyed view stops receiving events.
        EventBusWrapper.getInstance().registerSticky(this);
    }


    public void onEvent(UnreadMsgNotifyEvent event) {
        LogUtils.i("notify msg event");
        // A null event is ignored and leaves the dots as they are.
        if (event != null) {
            UnreadMsgCount msgCount = event.getmMsgCount();
            LogUtils.i(msgCount.toString());
            mMsgCount = msgCount;
            updateMsgNotify(mMsgCount);
        }
    }

    private void updateMsgNotify(UnreadMsgCount msgCount) {
        // Unknown counts hide all four dots rather than leaving old ones showing.
        if (msgCount == null) {
            removeAllNotify();
        } else {
            msgNotify(msgCount);
        }
    }

    private void msgNotify(UnreadMsgCount msgCount) {
        setMsgNotify(msgCount.getSystemCount(), mSystemMsgNotify);
        setMsgNotify(msgCount.getFansCount(), mNewFansNotify);
        setMsgNotify(msgCount.getGoodsCount(), mGoodsNotify);
        setMsgNotify(msgCount.getReviewCount(), mReviewsNotify);
    }

    /**
     * Only a positive count shows the dot; zero or a negative count hides it. For example, 3 new
     * fans show the dot and 0 hide it.
     */
    private void setMsgNotify(int count, ImageView notify) {
        if (count > 0) {
            notify.setVisibility(View.VISIBLE);
        } else {
            notify.setVisibility(View.GONE);
        }
    }

    private void removeAllNotify() {
        mSystemMsgNotify.setVisibility(View.GONE);
        mNewFansNotify.setVisibility(View.GONE);
        mGoodsNotify.setVisibility(View.GONE);
        mReviewsNotify.setVisibility(View.GONE);
    }

    @OnClick(R.id.layout_msg_system_message)
    public void onSystemMsgClick(View v) {
        UmengCountEventHelper.onSystemMsg(getActivity());
        // The reset happens before the screen opens, so onResume on the way back draws this dot
        // from the reset count. If no counts have arrived yet, nothing is reset.
        if (mMsgCount  != null) {
            mMsgCount.resetSysCount();
        }
        gotoNextActivity(MsgSystemMsgActivity.class);
    }
    
    @OnClick(R.id.layout_msg_newfuns)
    public void onSystemFansClick(View v) {
        UmengCountEventHelper.onNewFans(getActivity());
        if (mMsgCount  != null) {
            mMsgCount.resetFansCount();
        }
        gotoNextActivity(NewFansActivity.class);
    }
    
    @OnClick(R.id.layout_msg_goods)
    public void onSystemGoodsClick(View v) {
        UmengCountEventHelper.onNewPraise(getActivity());
        if (mMsgCount  != null) {
            mMsgCount.resetGoodsCount();
        }
        gotoNextActivity(BeLikeGoodsActivity.class);
    }
    
    @OnClick(R.id.layout_msg_reviews)
    public void onSystemReviewsClick(View v) {
        UmengCountEventHelper.onNewReviews(getActivity());
        if (mMsgCount  != null) {
            mMsgCount.resetReviewCount();
        }
        gotoNextActivity(MsgReviewsMsgActivity.class);
    }

    @Override
    public void onSuccess(int cmdId, Object data) {
        super.onSuccess(cmdId, data);
    }

    @Override
    public void onError(int cmdId, int status, String msg) {
        super.onError(cmdId, status, msg);
        // After the base handling, the failed request's message is shown to the user.
        ToastUtils.showToast(msg);
    }

    private void showLoginDialog(){
        Intent intent = new Intent(getActivity(), LoginDialogActivity.class);
        intent.putExtra(LoginDialogActivity.KEY_INTENT_EXTRA_FROM, LoginDialogActivity.FROM_HOME);
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
