// Stand-in for the Umeng social SDK controller (third-party OAuth and posting are remote services, not rebuilt):
// authorises as a user who said yes, shows a share board and reports posts as sent.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {
    public static final int STATUS_OK = 200;
    public static final int STATUS_NO_CONTENT = 400;

    public interface AuthListener {
        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);
    }

    public interface ShareListener {
        void onComplete(SHARE_MEDIA platform, int statusCode);
    }

    private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String title, content, targetUrl, imageUrl;

    public static synchronized UMSocialService getService(String descriptor) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new UMSocialService();
            SERVICES.put(descriptor, service);
        }
        return service;
    }

    public void setShareContent(String title, String content, String targetUrl, String imageUrl) {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
    }

    /** Answers on the main thread with "uid" (stable per platform and install) and a fresh "access_token". */
    public void doOauthVerify(final Activity activity, final SHARE_MEDIA platform, final AuthListener listener) {
        // Unlike the real SDK, no platform sign-in screen opens and nothing goes over the network.
        // The uid is the lower-case platform name plus an install id kept in SharedPreferences,
        // for example "qq_" followed by 32 hex digits. It stays the same across calls until app
        // data is cleared, while the token is new on every call.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    listener.onError(new SocializeException("authorisation cancelled"), platform);
                    return;
                }
                Bundle value = new Bundle();
                value.putString("uid", platform.name().toLowerCase(Locale.US) + "_" + installId(activity));
                value.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
                listener.onComplete(value, platform);
            }
        });
    }

    public void openShare(final Activity activity, final ShareListener listener) {
        final SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
        String[] labels = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            labels[i] = platforms[i].getLabel();
        }
        new AlertDialog.Builder(activity).setTitle(title).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postShare(activity, platforms[which], listener);
            }
        }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /** Reports the post as sent (STATUS_OK) on the main thread, or STATUS_NO_CONTENT when nothing was set. */
    public void postShare(Context context, final SHARE_MEDIA platform, final ShareListener listener) {
        final int status = TextUtils.isEmpty(targetUrl) && TextUtils.isEmpty(content) ? STATUS_NO_CONTENT : STATUS_OK;
        Log.d("UMSocialService", "post to " + platform + ": " + title + " | " + content + " | " + targetUrl + " | " + imageUrl);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(platform, status);
                }
            }
        });
    }

    private static synchronized String installId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("umeng_socialize_standin", Context.MODE_PRIVATE);
        String id = sp.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("install_id", id).commit();
        }
        return id;
    }
}
