/*
 * Checks the cold start of a fresh install. The launcher activity is looked up in the manifest
 * through the package manager rather than named in code. It is run through its delay on the main
 * looper's clock, and it must hand over to LoginActivity and finish itself.
 */
package com.mimevex.xhz;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mimevex.xhz.ui.acty.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestBase {

    /** Starts the launcher activity of the manifest and follows its route; prints the screen reached. */
    @Test
    public void freshInstallGoesFromSplashToLogin() throws Exception {
        // The launch intent comes from the package manager, so the test follows whatever activity
        // the manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // Clock steps: nothing has started after 500 ms, and the login start is queued by 1100 ms
        // in all, so the splash delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // next() empties the splash's start queues and builds the login screen from the intent it
        // sent.
        LoginActivity login = next(splash, LoginActivity.class);
        System.out.println("[app start] " + launcher.getSimpleName() + " -> " + login.getClass().getSimpleName());
        assertEquals("随便看看", ((TextView) login.findViewById(R.id.text_go_into)).getText().toString());
        // The splash finishes itself once it has routed.
        assertEquals(true, splash.isFinishing());
    }
}
