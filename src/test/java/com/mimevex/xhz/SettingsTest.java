/*
 * Drives settings, update checks, logout, the about web pages, third-party login, phone binding,
 * and the invite and vote pages against the test server. openSettings() logs in, launches to home,
 * switches to the mine tab and opens settings, setting me along the way. The update tests set the
 * store's latest version before launch, so the check runs as the app starts. They then find
 * dialogs by title through updateDialog, because several dialogs are shown over a test. get()
 * fetches served pages directly to show the links lead to real HTML.
 */
package com.mimevex.xhz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevex.xhz.ui.acty.BindPhoneFirstStepActivity;
import com.mimevex.xhz.ui.acty.BindPhoneSecondStepActivity;
import com.mimevex.xhz.ui.acty.ContentListActivity;
import com.mimevex.xhz.ui.acty.HomeActivity;
import com.mimevex.xhz.ui.acty.InventActivity;
import com.mimevex.xhz.ui.acty.WebViewActivity;
import com.mimevex.xhz.ui.acty.login.ChildInfoFillerActivity;
import com.mimevex.xhz.ui.acty.login.LoginActivity;
import com.mimevex.xhz.ui.acty.login.LoginDialogActivity;
import com.mimevex.xhz.ui.acty.setting.AboutActivity;
import com.mimevex.xhz.ui.acty.setting.FeedbackActivity;
import com.mimevex.xhz.ui.acty.setting.SettingActivity;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.ui.frgm.WebViewFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, new versions, log out, web pages, third-party login, bind phone, invite, vote (J4, J26–J30, J33–J35). */
public class SettingsTest extends AppTestBase {
    private String me;

    private SettingActivity openSettings() {
        me = storeLoggedInUser("13800000001", "我", 1).getCustomerid();
        final HomeActivity home = next(launch(), HomeActivity.class);
        click(home, R.id.btn_home_mine);
        // The settings button exists only after the mine tab has built its view, so the test waits
        // for it before clicking.
        waitUntil(() -> home.findViewById(R.id.imgbtn_setting) != null);
        click(home, R.id.imgbtn_setting);
        return next(home, SettingActivity.class);
    }

    /** The dialog with that title that was shown last, or null. */
    private static AlertDialog updateDialog(String title) {
        AlertDialog found = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog
                    && title.equals(String.valueOf(shadowOf(dialog).getTitle()))) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    /**
     * Reads the whole response as one string: the "\\A" delimiter matches only at the start of
     * input, so Scanner returns everything in one token; an empty body makes next() throw.
     */
    private static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String page = scanner.next();
        in.close();
        return page;
    }

    @Test
    public void sendFeedback() {
        SettingActivity settings = openSettings();
        click(settings, R.id.btn_feedback);
        final FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        // Trimmed, " 好的 " leaves two characters, under the minimum length, so nothing is
        // submitted.
        type(feedback, R.id.eidt_feedback_input, " 好的 ");
        click(feedback, R.id.btn_commit);
        assertEquals("最少需要5各字哦！", toast());
        type(feedback, R.id.eidt_feedback_input, "希望能加上相册功能");
        click(feedback, R.id.btn_commit);
        waitUntil(() -> feedback.isFinishing());
        assertEquals("提交成功，感谢您对熊孩子的稀罕！", toast());
        // The store keeps each feedback entry prefixed with the sender's customer id.
        assertEquals(me + ": 希望能加上相册功能", server.store().feedback.get(0));
    }

    @Test
    public void clearTheImageCache() {
        SettingActivity settings = openSettings();
        click(settings, R.id.btn_cleal_cache);
        assertEquals("图片缓存已清除", toast());
    }

    @Test
    public void checkForANewVersionWhenThereIsNone() {
        SettingActivity settings = openSettings();
        click(settings, R.id.btn_check_version);
        waitUntil(() -> "当前还没有更新版本可以下载！".equals(toast()));
    }

    /** A newer version: the home screen offers it, the APK is downloaded with progress, then checked before installing. */
    @Test
    public void downloadANewVersion() throws Exception {
        byte[] apk = new byte[300000];
        // Unlike the forced-update case below, this offer is set with 2 as its second argument.
        server.store().setLatestVersion(2, 2, apk);
        storeLoggedInUser("13800000001", "我", 1);
        final HomeActivity home = next(launch(), HomeActivity.class);
        waitUntil(() -> updateDialog("有新版本升级") != null);
        updateDialog("有新版本升级").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final TextView progress = (TextView) updateDialog("正在下载新版本").findViewById(R.id.label_update_progress);
        // The zero-filled APK downloads in full but fails the check made before installing, so the
        // error toast marks the end of the download.
        waitUntil(() -> "更新出错！".equals(toast()));
        // 300000 bytes / 1024 = 292.97 K, shown as both downloaded and total once the download has
        // completed.
        assertEquals("292.97K/292.97K", progress.getText().toString());
        // The downloaded file must keep the full APK length.
        File saved = new File(home.getExternalCacheDir(), "Laoyouza.apk");
        assertEquals(apk.length, saved.length());
    }

    /** A forced update comes back when its download is cancelled. */
    @Test
    public void cancellingAForcedUpdateAsksAgain() {
        server.store().setLatestVersion(2, 1, new byte[300000]);
        storeLoggedInUser("13800000001", "我", 1);
        next(launch(), HomeActivity.class);
        waitUntil(() -> updateDialog("有新版本升级") != null);
        final AlertDialog offer = updateDialog("有新版本升级");
        // A forced offer has an exit-app neutral button in place of a way to skip.
        assertEquals("退出应用", offer.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog download = updateDialog("正在下载新版本");
        // The negative button of the progress dialog cancels the download.
        download.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(download.isShowing());
        // A new offer dialog is shown, not the first one reopened.
        assertTrue(updateDialog("有新版本升级") != offer && updateDialog("有新版本升级").isShowing());
    }

    @Test
    public void logOut() {
        SettingActivity settings = openSettings();
        click(settings, R.id.btn_sign_out);
        // Logout starts its next screen in the background, so the test waits before expecting the
        // login screen.
        waitUntil(() -> startedClass(settings) != null);
        next(settings, LoginActivity.class);
        assertNull(AppApplication.getUserDataManager().getUser());
        // Logout clears the stored user and resets the first-login flag.
        assertFalse(AppSetting.getFirstLogin());
    }

    /** About: help, agreement and version pages open in the web view, and the server serves them. */
    @Test
    public void helpAgreementAndVersionPages() throws Exception {
        SettingActivity settings = openSettings();
        click(settings, R.id.btn_about);
        AboutActivity about = next(settings, AboutActivity.class);
        int[] buttons = {R.id.btn_help, R.id.btn_user_protocal, R.id.btn_version_introduct};
        // Each button opens its own WebViewActivity from the about screen, so next() is called
        // once per button.
        for (int button : buttons) {
            click(about, button);
            WebViewActivity web = next(about, WebViewActivity.class);
            String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.web_about)).getLastLoadedUrl();
            assertTrue(url.startsWith("http://api.host.example/view/"));
            assertTrue(get(url).startsWith("<!DOCTYPE html>"));
        }
    }

    /** New users who sign in with WeChat go on to the child info screen; the dialog's QQ button logs in too. */
    @Test
    public void thirdPartyLogin() {
        // New users who log in this way have no child info yet, so they go to the filler screen
        // first.
        final LoginActivity login = launchToLogin();
        click(login, R.id.layout_weixin_login);
        waitUntil(() -> startedClass(login) != null);
        next(login, ChildInfoFillerActivity.class);
        assertTrue(AppApplication.getUserDataManager().getUser().getNickname().startsWith("微信用户"));

        // The user is removed so the next login creates a fresh one.
        AppApplication.getUserDataManager().delete(AppApplication.getUserDataManager().getUser());
        final LoginDialogActivity dialog = open(LoginDialogActivity.class,
                new Intent().putExtra(LoginDialogActivity.KEY_INTENT_EXTRA_FROM, LoginDialogActivity.FROM_HOME));
        click(dialog, R.id.layout_qq_login);
        waitUntil(() -> dialog.isFinishing());
        assertTrue(AppApplication.getUserDataManager().getUser().getNickname().startsWith("QQ"));
    }

    /** Binding a phone: each step sends a code to its number and goes on only when the typed code checks out. */
    @Test
    public void bindPhoneScreens() {
        storeLoggedInUser("13800000001", "我", 1);
        final BindPhoneFirstStepActivity first = open(BindPhoneFirstStepActivity.class, new Intent());
        type(first, R.id.edit_old_phone, "13800000001");
        click(first, R.id.btn_send_captcha);
        waitUntil(() -> "验证码已发送".equals(toast()));
        // A three-digit code keeps the next button disabled, with no call to the server.
        type(first, R.id.edit_input_catcha, "123");
        assertFalse(first.findViewById(R.id.btn_next).isEnabled());
        // The code the test server last sent to that number; wrong() derives a different one from
        // it.
        String code = server.lastCode("13800000001");
        type(first, R.id.edit_input_catcha, wrong(code));
        click(first, R.id.btn_next);
        waitUntil(() -> "验证码错误，请重新输入".equals(toast()));
        // A wrong code starts nothing.
        assertNull(startedClass(first));
        type(first, R.id.edit_input_catcha, code);
        click(first, R.id.btn_next);
        waitUntil(() -> startedClass(first) != null);

        final BindPhoneSecondStepActivity second = next(first, BindPhoneSecondStepActivity.class);
        // A number containing letters is refused locally with a toast, so no wait is needed.
        type(second, R.id.edit_old_phone, "1390000abcd");
        click(second, R.id.btn_send_captcha);
        assertEquals("输入的不是手机号！", toast());
        type(second, R.id.edit_old_phone, "13900000001");
        click(second, R.id.btn_send_captcha);
        // Waiting for the server to record the code first avoids reading a null code below.
        waitUntil(() -> server.lastCode("13900000001") != null);
        waitUntil(() -> "验证码已发送".equals(toast()));
        code = server.lastCode("13900000001");
        type(second, R.id.edit_input_catcha, wrong(code));
        click(second, R.id.btn_next);
        waitUntil(() -> "验证码错误，请重新输入".equals(toast()));
        assertFalse(second.isFinishing());
        type(second, R.id.edit_input_catcha, code);
        click(second, R.id.btn_next);
        waitUntil(() -> second.isFinishing());
        // Finishing the second step also closes the first.
        assertTrue(first.isFinishing());
    }

    /**
     * Always differs from the given code: "0000" gives "1111", and any other code, even null,
     * gives "0000".
     */
    private static String wrong(String code) {
        return "0000".equals(code) ? "1111" : "0000";
    }

    @Test
    public void inviteAndVotePages() {
        me = storeLoggedInUser("13800000001", "我", 1).getCustomerid();
        InventActivity invite = open(InventActivity.class, new Intent());
        // The invite page must stay open when a user is logged in.
        assertFalse(invite.isFinishing());
        ContentListActivity host = open(ContentListActivity.class, new Intent());
        // The vote address is the fragment's constructor argument, the vote URL followed by the
        // customer id.
        host.changeFragment(R.id.layout_root, new WebViewFragment(Constants.VOTE_URL + me));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String url = shadowOf((android.webkit.WebView) host.findViewById(R.id.web_about)).getLastLoadedUrl();
        assertEquals("http://api.prod.example/view/vote.aspx?cusID=" + me, url);
        // Re-created by the system, the page's fragment comes back with its address.
        WebViewFragment restored = (WebViewFragment) android.support.v4.app.Fragment.instantiate(host,
                WebViewFragment.class.getName(), host.getCurrentFragment().getArguments());
        host.changeFragment(R.id.layout_root, restored);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        url = shadowOf((android.webkit.WebView) host.findViewById(R.id.web_about)).getLastLoadedUrl();
        assertEquals("http://api.prod.example/view/vote.aspx?cusID=" + me, url);
    }
}
