/*
 * Shared harness for the app's Robolectric tests. Setup points each fresh event bus at a pool that
 * counts requests, and teardown waits for that pool and the main looper to drain before it stops
 * the image loader's pools. In between, tests drive screens with the static helpers. next() takes
 * a started activity off the caller's queues, builds it and records lastStart, so that
 * returnResult() can hand a result back to the caller. answer() replies to the latest start for a
 * result. waitUntil() alternates main-looper time with real sleeps so that replies from worker
 * threads land. The list helpers assume a pull-to-refresh list whose ListView wraps its rows
 * between a header and a footer.
 */
package com.mimevex.xhz;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in (once per JVM) with an empty store, and gives the app a fresh event bus
 * for every test, since each test creates a new AppApplication that registers on it; the bus runs
 * the app's requests on a pool that counts them.
 */
@RunWith(XhzTestRunner.class)
public abstract class AppTestBase {
    /**
     * Assigned before each test; reset() empties the store so that data seeded by one test never
     * shows in another.
     */
    protected XhzServer server;

    @Before
    public void startServer() throws Exception {
        server = XhzServer.start();
        server.reset();
        // A device with about 400 MB free on its external storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // getDefault() builds a new bus after teardown nulls defaultInstance, so the counting pool
        // has to be put into each fresh bus. Without it, async requests would run on the bus's own
        // pool, where teardown could not see them.
        field(EventBus.class, "executorService").set(EventBus.getDefault(), REQUESTS);
    }

    /**
     * A test ends when the app's work that it started has ended, so that no thread of this test
     * posts to the main looper while the next test's application is being built: replies still on
     * their way come back to this test's screens (and may start further requests), and image loads
     * are stopped. The next test's application sets the image loader up again.
     */
    @After
    public void endAppWork() throws Exception {
        // Both conditions are needed: a request can end on its worker while its reply still waits
        // on the main looper, and running that reply may queue a new request.
        waitUntil(() -> REQUESTS.unfinished.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        ImageLoader images = ImageLoader.getInstance();
        // The image loader's internal pools are reached by reflection because teardown has to wait
        // for them to end, not just ask them to stop.
        Object engine = field(ImageLoader.class, "engine").get(images);
        ExecutorService distributor = (ExecutorService) field(engine.getClass(), "taskDistributor").get(engine);
        ExecutorService loads = (ExecutorService) field(engine.getClass(), "taskExecutor").get(engine);
        ExecutorService cachedLoads = (ExecutorService) field(engine.getClass(), "taskExecutorForCachedImages").get(engine);
        // Loads waiting for their pool are handed on first, then the pools stop.
        distributor.shutdown();
        assertTrue(distributor.awaitTermination(15, TimeUnit.SECONDS));
        // destroy() stops the load pools; waiting for them afterwards ensures no load still runs
        // when the next test builds its application.
        images.destroy();
        assertTrue(loads.awaitTermination(15, TimeUnit.SECONDS) && cachedLoads.awaitTermination(15, TimeUnit.SECONDS));
        // defaultInstance is a static field, hence the null owner; the next getDefault() then
        // creates the fresh bus that startServer() patches.
        field(EventBus.class, "defaultInstance").set(null, null);
    }

    /**
     * Finds only fields declared by owner itself, not inherited ones, and throws
     * NoSuchFieldException when the name is absent.
     */
    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs the request events in a pool like EventBus's own, and counts those that have not ended. */
    private static final class RequestExecutor extends ThreadPoolExecutor {
        /**
         * Raised before a task is handed to a thread and lowered after it ends, so it reads zero
         * only when no request is queued or running.
         */
        final AtomicInteger unfinished = new AtomicInteger();

        RequestExecutor() {
            // With no core threads and a SynchronousQueue, each task goes straight to an idle
            // thread or a new one, so requests never wait behind each other; idle threads end
            // after 60 seconds.
            super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }

        @Override
        public void execute(Runnable command) {
            unfinished.incrementAndGet();
            super.execute(command);
        }

        @Override
        protected void afterExecute(Runnable command, Throwable thrown) {
            // afterExecute runs on the worker after the task, even when the task threw, so a
            // failed request still lowers the count.
            unfinished.decrementAndGet();
        }
    }

    /**
     * Shared by every test in the JVM; its count must be back at zero at each teardown.
     */
    private static final RequestExecutor REQUESTS = new RequestExecutor();

    /** Runs the main looper until the condition holds: request replies arrive from other threads. */
    protected static void waitUntil(Callable<Boolean> condition) {
        // The deadline is 15 seconds of wall-clock time, while the looper clock moves only 10 ms
        // per turn.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // Moves the main looper's clock on by 10 ms, running replies already posted and
                // anything that falls due in that window.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    // fail() throws an AssertionError, which is not an Exception, so it passes the
                    // catch below unwrapped.
                    fail("timed out waiting");
                }
                // The real sleep gives worker threads time to finish and post; moving the
                // simulated clock alone would not advance them.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Callable.call() may throw checked exceptions this method does not declare, so they
            // are wrapped in an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** The activity of that class started last (for a result or not), created and shown; the start queues are emptied. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        ShadowActivity shadow = shadowOf(from);
        ShadowActivity.IntentForResult match = null;
        String started = "";
        // Drains every start for a result, keeping the last one of the expected class and
        // collecting all names for the failure message; if the same screen was started twice, the
        // second start is the match.
        for (ShadowActivity.IntentForResult each; (each = shadow.getNextStartedActivityForResult()) != null; ) {
            started += " " + each.intent.getComponent().getShortClassName();
            if (expected.getName().equals(each.intent.getComponent().getClassName())) {
                match = each;
            }
        }
        // The plain queue is drained too, so a later peek or next() on this activity sees only
        // starts made after this call.
        while (shadow.getNextStartedActivity() != null) {
            // the same starts, queued a second time
        }
        assertNotNull("expected " + expected.getSimpleName() + ", started:" + started, match);
        // Kept for returnResult(), which identifies the request by this exact intent.
        lastStart = match;
        // Built fresh from the started intent and set up through create, start, resume and
        // visible, so the new screen reads the same extras the app sent.
        return Robolectric.buildActivity(expected, match.intent).setup().get();
    }

    /**
     * Overwritten by every next() call, so returnResult() must come right after the next() that
     * opened the finished screen.
     */
    protected static ShadowActivity.IntentForResult lastStart;

    /** Answers the activity started last (for a result) with the given result. */
    protected static void answer(Activity caller, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(caller);
        ShadowActivity.IntentForResult last = null;
        // Only the latest start for a result is answered; earlier ones are dropped along with it.
        for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; ) {
            last = started;
        }
        while (shadow.getNextStartedActivity() != null) {
            // the same starts, queued a second time
        }
        // Delivers onActivityResult to the caller for the request that this intent was started
        // with.
        shadow.receiveResult(last.intent, resultCode, data);
    }

    /** Hands the finished activity's result back to the one that started it. */
    protected static void returnResult(Activity finished, Activity caller) {
        // The result code and intent are those the finished activity set for its result.
        shadowOf(caller).receiveResult(lastStart.intent, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** A finger drag over the view, down (pull to refresh) or up (pull to load more). */
    protected static void drag(View view, boolean down) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float from = view.getHeight() / 2f;
        // The travel is always 600 px, whatever the view's size: a view 800 px high gives 400 to
        // 1000 when dragging down and 400 to -200 when dragging up.
        float to = down ? from + 600 : from - 600;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves 10 ms apart, each covering a tenth of the way, give the view a steady gesture;
        // the up event at 120 ms ends it.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Scrolls a pull-to-refresh list to its last row (or its first). */
    protected static void scroll(Activity activity, int id, boolean toEnd) {
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        // Positions include the list's header and footer. With one of each, getCount() - 2 is the
        // last row of data: 11 rows give a count of 13, so the position is 11.
        showRow(list, toEnd ? list.getCount() - 2 : 0);
    }

    /** Scrolls a list to a row and lays it out at once. */
    protected static void showRow(ListView list, int position) {
        list.setSelection(position);
        // Measuring and laying out at the list's current size makes the selection take effect now
        // rather than on a later layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** The rows of a pull-to-refresh list, without its loading header and footer. */
    protected static ListAdapter rows(Activity activity, int id) {
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        // The cast holds only while the list has header or footer views, since that is when
        // ListView wraps its adapter.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Builds row {@code position} of a list, as the list would show it. */
    protected static View row(Activity activity, int id, int position) {
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        // A null convertView makes the adapter build a new row view, separate from the views the
        // list is showing.
        return rows(activity, id).getView(position, null, list);
    }

    protected static String startedClass(Activity from) {
        // Peeks without removing, so a following next() still finds the start.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static void click(Activity activity, int id) {
        // performClick() returns false when the view has no click listener, which fails the test.
        assertTrue(activity.findViewById(id).performClick());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Presses a button of the dialog shown last. */
    protected static void dialogButton(int buttonId) {
        // Idling first lets a dialog posted by the previous action show; idling afterwards runs
        // whatever the button queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(buttonId).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String md5(String text) {
        // Hashes the bytes of text in the default charset; tests pass the server's store the hash
        // of one fixed password.
        return Md5Encoder.toMd5(text.getBytes());
    }

    /** A user known to the server and stored on the device as after a login. */
    protected User storeLoggedInUser(String mobile, String nickname, int children) {
        // Every seeded user gets the same password, passed in hashed form.
        String id = server.store().register(mobile, md5("secret1"), nickname);
        for (int i = 0; i < children; i++) {
            // Children get numbered names and the same birthday.
            server.store().addChild(id, "孩子" + i, "2020-05-06", 1, 0);
        }
        User user = new User();
        user.setCustomerid(id);
        user.setMobile(mobile);
        user.setNickname(nickname);
        user.setChildrenCount(children);
        // Saved to the app's own database, so the splash screen finds a logged-in user without
        // going through login.
        AppApplication.getUserDataManager().saveToDb(user);
        // true keeps HomeActivity from opening the recommended-users screen; HomeTest sets it back
        // to false to reach that screen.
        AppSetting.setFirstLogin(true);
        return user;
    }

    /** SplashActivity from the launcher, through its delay, to the screen it routes to. */
    protected static Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // 1100 ms covers the splash delay, which AppStartTest shows has not run out at 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return splash;
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static LoginActivity launchToLogin() {
        // Valid only when no user is stored, because a stored user is routed to HomeActivity
        // instead.
        return next(launch(), LoginActivity.class);
    }
}
