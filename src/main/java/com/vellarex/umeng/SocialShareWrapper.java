/*
 * Wraps the controller obtained under the key com.umeng.share for a single activity. login runs
 * OAuth and turns its callbacks into OnThirdPartLoginListener calls. Sharing sets content on the
 * same controller and then opens the panel or posts to one platform. Every share result is
 * reported as a toast through mShareListener. showShareView passes no content itself, so
 * setShareContent is expected before it.
 */
package com.vellarex.umeng;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.exception.SocializeException;

/**
 * Third-party sign-in (WeChat, QQ, Weibo) and sharing through the Umeng social SDK, bound to one activity.
 */
public class SocialShareWrapper {

    public interface OnThirdPartLoginListener {
        void onError(SHARE_MEDIA platform, SocializeException e);

        void onLoginSuc(SHARE_MEDIA platform, Bundle value);
    }

    private final Activity mActivity;
    /**
     * Obtained once per wrapper, at construction, under a fixed service key.
     */
    private final UMSocialService mController = UMSocialService.getService("com.umeng.share");
    private OnThirdPartLoginListener mLoginListener;

    private final UMSocialService.ShareListener mShareListener = new UMSocialService.ShareListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int statusCode) {
            // Any status other than STATUS_OK is shown together with its code; for example, status
            // 5 reads "分享失败 [5]".
            String msg = statusCode == UMSocialService.STATUS_OK ? "分享成功" : "分享失败 [" + statusCode + "]";
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
    };

    public SocialShareWrapper(Activity activity) {
        mActivity = activity;
    }

    public void setOnThridPartLoginListener(OnThirdPartLoginListener listener) {
        mLoginListener = listener;
    }

    /** Authorises with the platform; the listener hears on the main thread, with "uid" and "access_token". */
    public void login(SHARE_MEDIA platform) {
        // The anonymous AuthListener reads mLoginListener when each callback arrives, rather than
        // capturing it, so a listener set or replaced after login starts is still the one used.
        mController.doOauthVerify(mActivity, platform, new UMSocialService.AuthListener() {
            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // With no listener the authorisation result is dropped silently.
                if (mLoginListener == null) {
                    return;
                }
                // A completed authorisation without a non-empty uid is reported through onError
                // with a new exception. As a result, onLoginSuc always receives a Bundle with a
                // non-empty uid.
                if (value == null || TextUtils.isEmpty(value.getString("uid"))) {
                    mLoginListener.onError(platform, new SocializeException("authorisation returned no uid"));
                } else {
                    mLoginListener.onLoginSuc(platform, value);
                }
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                if (mLoginListener != null) {
                    mLoginListener.onError(platform, e);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Authorisation here opens no SSO activity of the platform apps, so no result needs handing on.
    }

    public void setShareContent(String title, String content, String targetUrl, String imageUrl) {
        mController.setShareContent(title, content, targetUrl, imageUrl);
    }

    public void showShareView() {
        // The panel's share result arrives in mShareListener, which toasts either success or the
        // failure code.
        mController.openShare(mActivity, mShareListener);
    }

    public void shareToWeixinCircle(String title, String content, String url, String imageUrl) {
        // Sets the content first and then posts to WEIXIN_CIRCLE, with the same toast feedback as
        // the panel.
        setShareContent(title, content, url, imageUrl);
        mController.postShare(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, mShareListener);
    }
}
