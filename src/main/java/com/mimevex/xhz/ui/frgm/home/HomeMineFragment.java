/*
 * Shows the current user's profile summary, or a login button when no user is cached, and opens
 * the profile, draft, settings, follow and fans screens. On each resume it starts a request for
 * fresh user info by customer id and then immediately draws the cached user. When the request
 * succeeds, only the follow and fans counts are copied into the cached user, saved back to the
 * user data manager and drawn again. A successful login started from here also triggers a redraw
 * from the cache.
 */
package com.mimevex.xhz.ui.frgm.home;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alrarel.baselib.app.ImageLoaderWrapper;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.vellarex.umeng.UmengCountEventHelper;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.AppFragment;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.data.UserDataManager;
import com.mimevex.xhz.params.UserInfoModifyParams;
import com.mimevex.xhz.request.GetUserInfoReqHelper;
import com.mimevex.xhz.ui.acty.DraftActivity;
import com.mimevex.xhz.ui.acty.FollowOrFansActivity;
import com.mimevex.xhz.ui.acty.PersonalInfoActivity;
import com.mimevex.xhz.ui.acty.PersonalPageActivity;
import com.mimevex.xhz.ui.acty.login.LoginDialogActivity;
import com.mimevex.xhz.ui.acty.setting.SettingActivity;
import com.mimevex.xhz.ui.frgm.PersonalPageFragment;

public class HomeMineFragment extends AppFragment implements OnViewUpdateListener{

    /**
     * Request code for the login dialog; onActivityResult reacts only to this one.
     */
    private static final int REQUEST_CODE_LOGIN = 100;

    @ViewInject(R.id.text_publish)
    private TextView mTextPublish;
    @ViewInject(R.id.text_store)
    private TextView mTextStore;
    @ViewInject(R.id.text_pay_action)
    private TextView mTextFollow;
    @ViewInject(R.id.text_fans)
    private TextView mTextFans;


    @ViewInject(R.id.img_head)
    private ImageView mHead;
    @ViewInject(R.id.text_nickname)
    private TextView mTextNickname;

    @ViewInject(R.id.layout_personal_info)
    private RelativeLayout mLayoutPersonalInfo;

    @ViewInject(R.id.btn_login_now)
    private Button mBtnLogin;

    @ViewInject(R.id.layout_follow_fans)
    private LinearLayout mLayoutFollowFans;

    /**
     * Cached user as last read from the user data manager. onSuccess updates this same object, so
     * it relies on getNewUserInfo having set it.
     */
    private User mUser;


    @Override
    protected int getFragmentViewResId() {
        return R.layout.frgm_home_mine;
    }

    @Override
    protected void initializeViews(View rootView, LayoutInflater inflater) {
    }

    /**
     * With no cached user, no request is made, so a logged-out screen never reaches onSuccess.
     */
    private void getNewUserInfo() {
        UserDataManager dataMgr = AppApplication.getUserDataManager();
        mUser = dataMgr.getUser();
      if (mUser != null) {
          UserInfoModifyParams params = new UserInfoModifyParams();
          params.setCustomerID(mUser.getCustomerid());
          GetUserInfoReqHelper reqHelper = new GetUserInfoReqHelper(this, Constants.CmdId.GET_USER_INFO_BY_CUSTOMERID, Constants.Url.GET_USER_INFO_BY_CUSTOMERID);
          reqHelper.setParams(params);
          reqHelper.startRequest();
      }
    }

    /**
     * Reads the user afresh on each call, so changes saved by other screens show up the next time
     * this runs.
     */
    private void updataUserInfo(){
        UserDataManager dataMgr=AppApplication.getUserDataManager();
        mUser=dataMgr.getUser();
        if(mUser != null){
            mLayoutPersonalInfo.setClickable(true);
            mBtnLogin.setVisibility(View.GONE);
            mTextNickname.setVisibility(View.VISIBLE);
            mTextStore.setVisibility(View.VISIBLE);
            mLayoutFollowFans.setVisibility(View.VISIBLE);
            mTextNickname.setText(mUser.getNickname());
            // Storage reads used/total; for example, 20 and 100 give 空间:20/100.
            mTextStore.setText("空间:"+mUser.getUsesize()+"/"+mUser.getTotalsize());
            ImageLoaderWrapper.getInstance().displayImage(mUser.getHeadpic(),mHead,ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());
            // Each counter shows its label, a space and the number.
            mTextPublish.setText(getString(R.string.mine_publish )+" "+mUser.getRecordCount());
            mTextFollow.setText(getString(R.string.mine_pay_attentiaon )+" "+mUser.getFollowCount());
            mTextFans.setText(getString(R.string.mine_fans )+" "+mUser.getFansCount());
        }else{
            mLayoutPersonalInfo.setClickable(false);
            mBtnLogin.setVisibility(View.VISIBLE);
            mTextNickname.setVisibility(View.GONE);
            mTextStore.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_login_now)
    public void onLoginClick(View v) {
        showLoginDialog();
    }

    @Override
    public void onSuccess(int cmdId, Object data) {
        super.onSuccess(cmdId, data);
        // The response is cast to User whatever the command id. Only its follow and fans counts
        // are used; the rest of the cached user stays as it was.
        User userData = (User)data;
        if (userData != null) {
            int followCount = userData.getFollowCount();
            int fansCount = userData.getFansCount();
            mUser.setFollowCount(followCount);
            mUser.setFansCount(fansCount);
            // Saving before the redraw matters because updataUserInfo reads the user back from the
            // data manager, not from mUser.
            AppApplication.getUserDataManager().update(mUser);
            updataUserInfo();
        }
    }

    @Override
    public void onError(int cmdId, int status, String msg) {
        super.onError(cmdId,status,msg);
    }

    private void showLoginDialog(){
        Intent intent = new Intent(getActivity(), LoginDialogActivity.class);
        intent.putExtra(LoginDialogActivity.KEY_INTENT_EXTRA_FROM, LoginDialogActivity.FROM_HOME);
        startActivityForResult(intent, REQUEST_CODE_LOGIN);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached user is drawn right after the request starts, so the screen shows the stored
        // counts until onSuccess redraws with the new follow and fans counts.
        getNewUserInfo();
        updataUserInfo();
    }

    @OnClick(R.id.img_head)
    public void onPersonlPageClick(View v) {
        UmengCountEventHelper.onTimeLife(getActivity().getApplication());
        User user = AppApplication.getUserDataManager().getUser();
        // Without a cached user, the avatar opens the login dialog instead of the personal page.
        if(user == null){
            showLoginDialog();
        }else{
            Intent intent=new Intent(getActivity(),PersonalPageActivity.class);
            // The personal page gets the current user's own customer id, with FROM_OTHER as where
            // it was opened from.
            intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_CUSTOMERID, user.getCustomerid());
            intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_FROM_WHERE, PersonalPageFragment.FROM_OTHER);
            getAppActivity().gotoNextActivity(intent);
        }
    }

    /**
     * Reached only while the row is clickable, which updataUserInfo allows only when a user is
     * cached.
     */
    @OnClick(R.id.layout_personal_info)
    public void onClick(View v) {
        UmengCountEventHelper.onProfiles(getActivity().getApplication());
        gotoNextActivity(PersonalInfoActivity.class);
    }

    @OnClick(R.id.imgbtn_draft)
    public void onDraftClick(View v) {
        UmengCountEventHelper.onDraft(getActivity().getApplication());
        gotoNextActivity(DraftActivity.class);
    }

    @OnClick(R.id.imgbtn_setting)
    public void onSettingClick(View v) {
        UmengCountEventHelper.onSetting(getActivity().getApplication());
        gotoNextActivity(SettingActivity.class);
    }

    @OnClick(R.id.layout_publish)
    public void onPublishClick(View v) {
    }

    @OnClick(R.id.layout_follow)
    public void onFollowClick(View v) {
        Intent intent = new Intent(getActivity(), FollowOrFansActivity.class);
        // Command FOLLOW with the follow URL. The fans list opens the same screen with FANS.
        intent.putExtra(FollowOrFansActivity.KEY_INTENT_EXTRA_CMD_ID, Constants.CmdId.FOLLOW);
        intent.putExtra(FollowOrFansActivity.KEY_INTENT_EXTRA_URL, Constants.Url.FOLLOW);
        intent.putExtra(FollowOrFansActivity.KEY_INTENT_EXTRA_TITLE, "我的稀罕");
        gotoNextActivity(intent);
    }

    @OnClick(R.id.layout_fans)
    public void onFansClick(View v) {
        Intent intent = new Intent(getActivity(), FollowOrFansActivity.class);
        intent.putExtra(FollowOrFansActivity.KEY_INTENT_EXTRA_CMD_ID, Constants.CmdId.FANS);
        intent.putExtra(FollowOrFansActivity.KEY_INTENT_EXTRA_URL, Constants.Url.FANS);
        intent.putExtra(FollowOrFansActivity.KEY_INTENT_EXTRA_TITLE, "我的粉丝");
        gotoNextActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                // Only a successful login redraws; any other result leaves the logged-out view as
                // it is.
                if (resultCode == Activity.RESULT_OK) {
                    updataUserInfo();
                }
                break;
            default:

                break;
        }
    }
}
