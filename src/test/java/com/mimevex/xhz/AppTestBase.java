package com.mimevex.xhz;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import com.alrarel.baselib.utils.Md5Encoder;
import com.mimevex.server.XhzServer;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.ui.acty.SplashActivity;
import com.mimevex.xhz.ui.acty.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in (once per JVM) with an empty store, and gives the app a fresh event bus
 * for every test, since each test creates a new AppApplication that registers on it.
 */
@RunWith(XhzTestRunner.class)
public abstract class AppTestBase {
    protected XhzServer server;

    @Before
    public void startServer() {
        server = XhzServer.start();
        server.reset();
    }

    @After
    public void dropEventBus() throws Exception {
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
    }

    /** Runs the main looper until the condition holds: request replies arrive from other threads. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity that the given one started, created and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The activity started for a result, created and shown; the request code is kept in the intent. */
    protected static <T extends Activity> T nextForResult(Activity from, Class<T> expected) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for result", started);
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        // The same start is also queued as a plain one: take it off too.
        shadowOf(from).getNextStartedActivity();
        lastForResult = started;
        return Robolectric.buildActivity(expected, started.intent).setup().get();
    }

    protected static ShadowActivity.IntentForResult lastForResult;

    /** Hands the finished activity's result back to the one that started it. */
    protected static void returnResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(lastForResult.intent, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    protected static String startedClass(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String md5(String text) {
        return Md5Encoder.toMd5(text.getBytes());
    }

    /** A user known to the server and stored on the device as after a login. */
    protected User storeLoggedInUser(String mobile, String nickname, int children) {
        String id = server.store().register(mobile, md5("secret1"), nickname);
        for (int i = 0; i < children; i++) {
            server.store().addChild(id, "孩子" + i, "2020-05-06", 1, 0);
        }
        User user = new User();
        user.setCustomerid(id);
        user.setMobile(mobile);
        user.setNickname(nickname);
        user.setChildrenCount(children);
        AppApplication.getUserDataManager().saveToDb(user);
        AppSetting.setFirstLogin(true);
        return user;
    }

    /** SplashActivity from the launcher, through its delay, to the screen it routes to. */
    protected static Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return splash;
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static LoginActivity launchToLogin() {
        return next(launch(), LoginActivity.class);
    }
}
