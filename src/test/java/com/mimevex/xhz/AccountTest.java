/*
 * Drives the account screens end to end against server. Each test seeds server.store(), opens a
 * screen, types and clicks through views by id, and waits for the next activity or a toast. It
 * then checks both the app's UserDataManager and the server store. Screen changes are followed
 * with startedClass, which is null until a screen starts another, and next, which grabs the
 * started screen. Passwords are compared as md5 of the plain text, which is the form the store
 * holds.
 */
package com.mimevex.xhz;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.RadioButton;

import com.mimevex.xhz.data.User;
import com.mimevex.xhz.ui.acty.HomeActivity;
import com.mimevex.xhz.ui.acty.login.ChildInfoFillerActivity;
import com.mimevex.xhz.ui.acty.login.LoginActivity;
import com.mimevex.xhz.ui.acty.login.LoginDialogActivity;
import com.mimevex.xhz.ui.acty.login.PhoneVerifyActivity;
import com.mimevex.xhz.ui.acty.login.PhoneVerifyForLostPwdActivity;
import com.mimevex.xhz.ui.acty.login.PwdFillerActivity;
import com.mimevex.xhz.ui.acty.login.PwdResetActivity;
import com.mimevex.xhz.ui.acty.login.RegInfoFillerActivity;
import com.mimevex.xhz.ui.acty.login.RegisterHelper;
import com.mimevex.xhz.ui.acty.login.VerifyCodeFillerActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in, register, reset a lost password and fill the first child's info (J3, J5, J6, J7, J1). */
public class AccountTest extends AppTestBase {
    /**
     * Every test uses this one number, and enterSmsCode reads the code sent to it, so the phone
     * typed in a test must match.
     */
    private static final String PHONE = "13800000001";

    /**
     * Opens the password dialog from the login screen's login button.
     */
    private LoginDialogActivity openLoginDialog(LoginActivity login) {
        click(login, R.id.belle_main_btn_login);
        return next(login, LoginDialogActivity.class);
    }

    /** Asks for a code on the phone screen and types the code the server sent into the next screen. */
    private VerifyCodeFillerActivity enterSmsCode(final Activity verify) {
        // The phone must already be typed into verify. The wait ensures the server has answered
        // the code request before the code is read from it.
        click(verify, R.id.btn_get_code);
        waitUntil(() -> startedClass(verify) != null);
        final VerifyCodeFillerActivity code = next(verify, VerifyCodeFillerActivity.class);
        type(code, R.id.edit_fill_vertify_code, server.lastCode(PHONE));
        click(code, R.id.btn_vertify_code_go_next);
        // Returns only after the code screen has moved on, so callers can fetch the started screen
        // with next.
        waitUntil(() -> startedClass(code) != null);
        return code;
    }

    @Test
    public void logInWithPhoneAndPasswordGoesHome() {
        // The store holds md5("secret1"), the plain password is typed, and the check below expects
        // the saved user to keep the hashed form.
        server.store().register(PHONE, md5("secret1"), "小明");
        LoginActivity login = launchToLogin();
        final LoginDialogActivity dialog = openLoginDialog(login);
        type(dialog, R.id.edit_user_name, PHONE);
        type(dialog, R.id.edit_password, "secret1");
        click(dialog, R.id.btn_login);
        // The dialog finishing marks a successful login, and only then is the saved user read.
        waitUntil(() -> dialog.isFinishing());

        User user = AppApplication.getUserDataManager().getUser();
        assertEquals("小明", user.getNickname());
        assertEquals(md5("secret1"), user.getPwd());
        // Home starts only after the dialog's result is passed back to the login screen, so
        // startedClass(login) is checked after returnResult.
        returnResult(dialog, login);
        assertEquals(HomeActivity.class.getName(), startedClass(login));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        server.store().register(PHONE, md5("secret1"), "小明");
        final LoginDialogActivity dialog = openLoginDialog(launchToLogin());
        type(dialog, R.id.edit_user_name, PHONE);
        type(dialog, R.id.edit_password, "wrong12");
        click(dialog, R.id.btn_login);
        // Waits for the server's error text and matches it on 密码 rather than the exact message.
        waitUntil(() -> toast() != null && toast().contains("密码"));

        assertFalse(dialog.isFinishing());
        // A failed login leaves no user saved and keeps the dialog open.
        assertNull(AppApplication.getUserDataManager().getUser());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        LoginDialogActivity dialog = openLoginDialog(launchToLogin());
        // With both fields empty, the phone message comes first. These checks run before any
        // request, so the toast can be read at once without waiting.
        click(dialog, R.id.btn_login);
        assertEquals("请输入手机号", toast());
        type(dialog, R.id.edit_user_name, PHONE);
        click(dialog, R.id.btn_login);
        assertEquals("请输入密码", toast());
    }

    /** Phone, SMS code from the server's outbox, nickname and password; then the child info screen. */
    @Test
    public void registerWithPhoneAndSmsCode() {
        LoginActivity login = launchToLogin();
        click(login, R.id.belle_main_btn_register);
        final PhoneVerifyActivity verify = next(login, PhoneVerifyActivity.class);
        Button getCode = (Button) verify.findViewById(R.id.btn_get_code);
        // Ten digits must keep the get-code button disabled; the full PHONE is typed before a code
        // is requested.
        type(verify, R.id.edit_phone_input, "1380000000");
        assertFalse(getCode.isEnabled());
        type(verify, R.id.edit_phone_input, PHONE);
        final VerifyCodeFillerActivity code = enterSmsCode(verify);

        final RegInfoFillerActivity info = next(code, RegInfoFillerActivity.class);
        // Local checks run before any request. A space in the nickname, and then a three-character
        // password, are each refused with an immediate toast.
        type(info, R.id.et_nickname_input, "小 明");
        type(info, R.id.et_pwd_input, "secret1");
        click(info, R.id.btn_register);
        assertEquals("昵称不能包含空格", toast());
        type(info, R.id.et_nickname_input, "小明");
        type(info, R.id.et_pwd_input, "123");
        click(info, R.id.btn_register);
        assertEquals("密码长度为6-16位", toast());
        type(info, R.id.et_pwd_input, "secret1");
        click(info, R.id.btn_register);
        waitUntil(() -> startedClass(info) != null);

        assertEquals(ChildInfoFillerActivity.class.getName(), startedClass(info));
        assertEquals("小明", AppApplication.getUserDataManager().getUser().getNickname());
        // Confirms on the server side that the account exists, by logging in with the hashed
        // password.
        assertEquals("小明", server.store().login(PHONE, md5("secret1")).nickname);
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        // Seeds a code under the same type and uuid that the extras carry, so the code screen can
        // be opened directly without going through the phone screen.
        server.store().sendCode(PHONE, 1, "uuid-1");
        final VerifyCodeFillerActivity code = open(VerifyCodeFillerActivity.class,
                new Intent()
                        .putExtra(RegisterHelper.KEY_PHONE_NUMBER, PHONE)
                        .putExtra(RegisterHelper.KEY_REDIRECT_FROM, RegisterHelper.FROM_NORMAL_REG)
                        .putExtra(RegisterHelper.KEY_CAPTCHA_UUID, "uuid-1")
                        .putExtra(RegisterHelper.KEY_CAPTCHA_TYPE, 1));
        String right = server.lastCode(PHONE);
        // Picks a code that always differs from the real one: 1111, unless that is the real code,
        // in which case 2222.
        type(code, R.id.edit_fill_vertify_code, right.equals("1111") ? "2222" : "1111");
        click(code, R.id.btn_vertify_code_go_next);
        waitUntil(() -> toast() != null);
        // Refusal means a toast appears and no next screen is started.
        assertNull(startedClass(code));
    }

    /** A phone that is already registered gets code -2 and goes on to the password screen. */
    @Test
    public void registeringAKnownPhoneGoesToPasswordLogin() {
        server.store().register(PHONE, md5("secret1"), "小明");
        LoginActivity login = launchToLogin();
        click(login, R.id.belle_main_btn_register);
        final PhoneVerifyActivity verify = next(login, PhoneVerifyActivity.class);
        type(verify, R.id.edit_phone_input, PHONE);
        // The phone is already registered, so asking for a code here leads to the password screen
        // instead of the code screen.
        click(verify, R.id.btn_get_code);
        waitUntil(() -> startedClass(verify) != null);

        final PwdFillerActivity pwd = next(verify, PwdFillerActivity.class);
        type(pwd, R.id.edit_pwd, "secret1");
        click(pwd, R.id.btn_login);
        waitUntil(() -> startedClass(pwd) != null);
        assertEquals(HomeActivity.class.getName(), startedClass(pwd));
        assertEquals("小明", AppApplication.getUserDataManager().getUser().getNickname());
    }

    @Test
    public void resetALostPassword() {
        server.store().register(PHONE, md5("secret1"), "小明");
        LoginDialogActivity dialog = openLoginDialog(launchToLogin());
        // The forgotten-password path starts from the dialog's link and then reuses enterSmsCode.
        click(dialog, R.id.btn_aq_forget_pwd);
        final PhoneVerifyForLostPwdActivity verify = next(dialog, PhoneVerifyForLostPwdActivity.class);
        type(verify, R.id.edit_phone_input, PHONE);
        final VerifyCodeFillerActivity code = enterSmsCode(verify);

        final PwdResetActivity reset = next(code, PwdResetActivity.class);
        type(reset, R.id.et_pwd_input, "newpass1");
        click(reset, R.id.btn_register);
        waitUntil(() -> startedClass(reset) != null);

        // After a reset the app returns to the login screen, and the new password works on the
        // server.
        assertEquals(LoginActivity.class.getName(), startedClass(reset));
        assertEquals("小明", server.store().login(PHONE, md5("newpass1")).nickname);
    }

    /** A stored user without children starts at the child info screen and reaches home from it. */
    @Test
    public void storedUserWithoutChildrenFillsChildInfo() {
        // Stores a logged-in user with no children, so a plain launch routes straight to the child
        // info screen.
        String id = storeLoggedInUser(PHONE, "小明", 0).getCustomerid();
        final ChildInfoFillerActivity child = next(launch(), ChildInfoFillerActivity.class);
        type(child, R.id.et_nickname_input, "乐");
        click(child, R.id.btn_complete_reg);
        // A one-character nickname is refused locally, while the two-character one below passes.
        assertEquals("昵称要超过两个字哦！", toast());

        type(child, R.id.et_nickname_input, "乐乐");
        // Calls the date callback directly. The month argument is 0-based, so 4 is stored as 5,
        // and the birthday reads "2020-5-6" without zero padding.
        child.onDateSet(null, 2020, 4, 6);
        ((RadioButton) child.findViewById(R.id.radio_girl)).setChecked(true);
        ((RadioButton) child.findViewById(R.id.radio_mother)).setChecked(true);
        click(child, R.id.btn_complete_reg);
        waitUntil(() -> startedClass(child) != null);

        assertEquals(HomeActivity.class.getName(), startedClass(child));
        assertEquals(1, AppApplication.getUserDataManager().getUser().getChildrenCount());
        assertEquals("2020-5-6", server.store().children(id).get(0).birthday);
        // The girl and mother choices appear in the store as 2, for the child's sex and the user's
        // sex respectively.
        assertEquals(2, server.store().children(id).get(0).sex);
        assertEquals(2, server.store().user(id).sex);
        assertTrue(child.isFinishing());
    }
}
