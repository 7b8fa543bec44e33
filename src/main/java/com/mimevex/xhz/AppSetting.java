/*
 * Static get and set access to one private preferences file named by APP_SETTING, holding the
 * first-login, Wi-Fi-only upload and share-to-social values. Every accessor reopens that file from
 * sContext, so init must be called with a context before any of them; otherwise they throw a
 * NullPointerException.
 */
package com.mimevex.xhz;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSetting {
    private static Context sContext;
    public static final String APP_SETTING = "app_setting";
    public static final String SHARE_FOLLOW_KEY_TO_FIRSTLOGIN = "share_follow_key_to_firstlogin";
    public static final String SHARE_PREFERENCE_KEY_IS_WIFI_UPLOAD_ONLY = "share_preference_key_is_wifi_upload_only";
    public static final String SHARE_PREFERENCE_KEY_SHARE_TO_SOCIAL = "share_preference_key_share_to_social";

    private AppSetting() {

    }

    public static void init(Context context) {
        // The context is stored as given, and every later call opens preferences from it.
        sContext = context;
    }

    public static final String SHARE_PREFERENCE_KEY_IS_VOTE_CHAT_FUNCTION = "share_preference_key_is_vote_chat_function";

    public static void setFirstLogin(boolean fristLoginStatus) {
        SharedPreferences sp = sContext.getSharedPreferences(APP_SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SHARE_FOLLOW_KEY_TO_FIRSTLOGIN, fristLoginStatus);
        // commit writes synchronously and blocks the calling thread until the write finishes; the
        // other setters behave the same way.
        editor.commit();
    }

    public static boolean getFirstLogin() {
        SharedPreferences sp = sContext.getSharedPreferences(APP_SETTING, Context.MODE_PRIVATE);
        // Reads false when the key was never written, as on a fresh install.
        return sp.getBoolean(SHARE_FOLLOW_KEY_TO_FIRSTLOGIN, false);
    }

    public static void setWifiUploadOnly(boolean wifiUploadOnly) {
        SharedPreferences sp = sContext.getSharedPreferences(APP_SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SHARE_PREFERENCE_KEY_IS_WIFI_UPLOAD_ONLY, wifiUploadOnly);
        editor.commit();
    }

    public static boolean getIsWifiUploadOnly() {
        SharedPreferences sp = sContext.getSharedPreferences(APP_SETTING, Context.MODE_PRIVATE);
        // Also defaults to false, so uploads are not limited to Wi-Fi until the setter stores
        // true.
        return sp.getBoolean(SHARE_PREFERENCE_KEY_IS_WIFI_UPLOAD_ONLY, false);
    }

    public static void setShareToSocial(String shareToSocial) {
        SharedPreferences sp = sContext.getSharedPreferences(APP_SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SHARE_PREFERENCE_KEY_SHARE_TO_SOCIAL, shareToSocial);
        editor.commit();
    }

    public static String getShareToSocial() {
        SharedPreferences sp = sContext.getSharedPreferences(APP_SETTING, Context.MODE_PRIVATE);
        // Stored as a string rather than a boolean; an unset key reads as "1".
        return sp.getString(SHARE_PREFERENCE_KEY_SHARE_TO_SOCIAL, "1");
    }
}
