/*
 * Drives the home screen end to end against the seeded server. Most tests call seedFeed() to get a
 * logged-in viewer, a followed author with 12 videos and one stranger, launch through the splash,
 * and then wait for the feed's rows, which arrive from worker threads. Row counts follow from that
 * seed: 11 rows are the stranger's recommended row plus the first 10 of the author's videos,
 * newest first, and 13 rows are all 12 after one more page. Clicks on rows go to views built by
 * row(), and starts are taken with next(), which empties the queues between checks.
 */
package com.mimevex.xhz;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mimevex.xhz.data.ContentResult;
import com.mimevex.xhz.ui.acty.DiscoveryContentListActivity;
import com.mimevex.xhz.ui.acty.HomeActivity;
import com.mimevex.xhz.ui.acty.RecommdFollowActivity;
import com.mimevex.xhz.ui.acty.VideoContentActivity;
import com.mimevex.xhz.ui.acty.login.LoginActivity;
import com.mimevex.xhz.ui.acty.login.LoginDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home screen: routes, looking around as a guest, the feeds, discovery, following, the Mine tab. */
public class HomeTest extends AppTestBase {
    private static final String FEED = "list_home_vieo_list";

    /**
     * Set by seedFeed(); the follow and count checks compare against this id.
     */
    private String viewer;

    /** The viewer follows the author, who has 12 videos; a stranger has one. */
    private String seedFeed() {
        // The viewer is stored on the device as well as registered, so launch() skips the login
        // screen.
        viewer = storeLoggedInUser("13800000001", "我", 1).getCustomerid();
        String author = server.store().register("13800000002", md5("secret1"), "作者");
        for (int i = 1; i <= 12; i++) {
            // Numbered in creation order, so the feed lists the twelfth video first and the first
            // one last.
            server.store().addRecord(author, "视频" + i, "走路", "a/" + i + ".mp4", "a/" + i + ".jpg");
        }
        server.store().follow(viewer, author);
        String stranger = server.store().register("13800000003", md5("secret1"), "陌生人");
        // The stranger's video has a different tag from the author's, so the list for the author's
        // tag leaves it out.
        server.store().addRecord(stranger, "陌生人的视频", "唱歌", "s/1.mp4", "s/1.jpg");
        return stranger;
    }

    @Test
    public void guestSeesDiscoveryAndGatedTabsAskForLogin() {
        String author = server.store().register("13800000002", md5("secret1"), "作者");
        server.store().addRecord(author, "第一次走路", "走路", "v/1.mp4", "v/1.jpg");

        LoginActivity login = launchToLogin();
        click(login, R.id.text_go_into);
        final HomeActivity home = next(login, HomeActivity.class);
        final LinearLayout newRow = (LinearLayout) home.findViewById(R.id.LiViewNew);
        // As a guest, the new row loads from the server without a login; its second child carries
        // the more link.
        waitUntil(() -> newRow.getChildCount() == 2);
        assertEquals(View.VISIBLE, newRow.getChildAt(1).findViewById(R.id.layout_more).getVisibility());

        // Each gated control opens LoginDialogActivity; next() empties the queues after each one,
        // so every check sees only its own start.
        click(home, R.id.btn_home);
        next(home, LoginDialogActivity.class);
        click(home, R.id.btn_home_msg);
        next(home, LoginDialogActivity.class);
        click(home, R.id.btn_home_create);
        next(home, LoginDialogActivity.class);
        newRow.getChildAt(1).findViewById(R.id.layout_more).performClick();
        next(home, LoginDialogActivity.class);
    }

    /** A stored user with children lands on the feed of the people followed; pull down, then load more. */
    @Test
    public void homeFeedShowsFollowedUsersWithPagingAndARecommendedRow() {
        seedFeed();
        final HomeActivity home = next(launch(), HomeActivity.class);
        final int feed = R.id.list_home_vieo_list;
        // 11 rows: the stranger's recommended row first, then the first page of 10 author videos.
        waitUntil(() -> rows(home, feed).getCount() == 11);
        ContentResult top = (ContentResult) rows(home, feed).getItem(0);
        assertEquals("陌生人", top.getNickname());
        assertFalse(top.getIsFollow());
        assertEquals("视频12", ((ContentResult) rows(home, feed).getItem(1)).getDescription());

        scroll(home, feed, true);
        // Scrolling to the last row before dragging up is what makes the list load its next page;
        // the 13 rows are the recommended row plus all 12 videos, with the oldest last.
        drag(home.findViewById(feed), false);
        waitUntil(() -> rows(home, feed).getCount() == 13);
        assertEquals("视频1", ((ContentResult) rows(home, feed).getItem(12)).getDescription());
        // Back from a video the feed starts again from its first page, with no row twice.
        row(home, feed, 1).findViewById(R.id.img_album).performClick();
        returnResult(next(home, VideoContentActivity.class), home);
        waitUntil(() -> rows(home, feed).getCount() == 11);
        // A page that failed to load is asked for again by the next pull.
        server.setOffline(true);
        scroll(home, feed, true);
        drag(home.findViewById(feed), false);
        waitUntil(() -> "Service Unavailable".equals(toast()));
        server.setOffline(false);
        scroll(home, feed, true);
        // The retry loads the page that failed, so the list grows from 11 to 13 and no further.
        drag(home.findViewById(feed), false);
        waitUntil(() -> rows(home, feed).getCount() == 13);
        // Past the last page nothing is added twice.
        scroll(home, feed, true);
        drag(home.findViewById(feed), false);
        final PullToRefreshListView ptr = (PullToRefreshListView) home.findViewById(feed);
        // Waits for the pull to end, then checks that nothing was appended.
        waitUntil(() -> !ptr.isRefreshing());
        assertEquals(13, rows(home, feed).getCount());

        scroll(home, feed, false);
        // Pulling down at the top refreshes the list back to its first page.
        drag(home.findViewById(feed), true);
        // The loading frames run while the list refreshes, and stop when it is done.
        AnimationDrawable loading = (AnimationDrawable) ptr.getRefreshableView().getAdapter().getView(0, null, null)
                .findViewById(R.id.pull_to_refresh_image_bg).getBackground();
        // Position 0 of the wrapping adapter is the loading header, so its background is the
        // animation that shows while refreshing.
        assertTrue(loading.isRunning());
        // 11 rows again, since the refresh keeps only the first page.
        waitUntil(() -> rows(home, feed).getCount() == 11 && !ptr.isRefreshing());
        assertFalse(loading.isRunning());
    }

    /** Re-created by the system (a rotation), the home feed and a discovery list show again. */
    @Test
    public void screensShowAgainWhenRecreated() {
        seedFeed();
        // Built directly rather than through the splash, using the stored user from seedFeed().
        final ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        final int feed = R.id.list_home_vieo_list;
        waitUntil(() -> rows(home.get(), feed).getCount() == 11);
        // recreate() replaces the activity, so home.get() returns the new instance, whose views
        // have to be built again, hence the null check.
        home.recreate();
        waitUntil(() -> home.get().findViewById(feed) != null && rows(home.get(), feed).getCount() == 11);
        assertEquals("陌生人", ((ContentResult) rows(home.get(), feed).getItem(0)).getNickname());

        // The sort-type extra chooses which discovery list loads; this one shows 10 rows of the
        // seed and uses the same list id as the feed.
        final ActivityController<DiscoveryContentListActivity> list = Robolectric.buildActivity(DiscoveryContentListActivity.class,
                new Intent().putExtra(DiscoveryContentListActivity.KEY_INTENT_EXTRA_SORTTYPE, 196626)).setup();
        waitUntil(() -> rows(list.get(), feed).getCount() == 10);
        list.recreate();
        waitUntil(() -> list.get().findViewById(feed) != null && rows(list.get(), feed).getCount() == 10);
    }

    /** Back on the home tab from another tab, the feed shows and asks for its data again. */
    @Test
    public void homeFeedShowsAgainAfterAnotherTab() {
        seedFeed();
        final HomeActivity home = next(launch(), HomeActivity.class);
        final int feed = R.id.list_home_vieo_list;
        waitUntil(() -> rows(home, feed).getCount() == 11);
        // userByMobile() finds the ids of the users registered in seedFeed().
        String author = server.store().userByMobile("13800000002").id;
        String[] fans = {author, server.store().userByMobile("13800000003").id};
        for (int i = 0; i < 2; i++) {
            // Each turn adds one fan of the viewer, so the Mine tab's count reads 1, then 2.
            server.store().follow(fans[i], viewer);
            click(home, R.id.btn_home_mine);
            // The Mine tab has drawn the fresh counts, so its request has come back.
            final String fansText = "粉丝 " + (i + 1);
            // The feed view is gone while Mine is shown, so its return below proves that the home
            // tab rebuilt it.
            waitUntil(() -> home.findViewById(feed) == null
                    && fansText.equals(((TextView) home.findViewById(R.id.text_fans)).getText().toString()));
            final String newest = "回来" + i;
            // A new video by the author becomes the newest, so it must show right after the
            // recommended row when the feed loads again; the count stays 11 because only the first
            // page loads.
            server.store().addRecord(author, newest, "走路", "b/" + i + ".mp4", "b/" + i + ".jpg");
            click(home, R.id.btn_home);
            waitUntil(() -> home.findViewById(feed) != null && home.findViewById(feed).isShown()
                    && rows(home, feed).getCount() == 11
                    && newest.equals(((ContentResult) rows(home, feed).getItem(1)).getDescription()));
        }
    }

    /** The follow button of the recommended row follows its author; the row then shows in full. */
    @Test
    public void followAUserFromTheFeed() {
        String stranger = seedFeed();
        final HomeActivity home = next(launch(), HomeActivity.class);
        final int feed = R.id.list_home_vieo_list;
        waitUntil(() -> rows(home, feed).getCount() == 11);
        // Row 0 is the stranger's recommended row, shown with its title.
        View row = row(home, feed, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.textView_title).getVisibility());
        // click2 is used because the button belongs to a row view built by row(), not to the
        // activity's view tree.
        click2(row.findViewById(R.id.btn_follow));
        // Both sides are checked: first the server's follow, then the list item's flag, which
        // changes only after the reply is handled.
        waitUntil(() -> server.store().isFollowing(viewer, stranger));
        waitUntil(() -> ((ContentResult) rows(home, feed).getItem(0)).getIsFollow());
    }

    @Test
    public void discoveryMoreOpensTheFullListOfARow() {
        seedFeed();
        final HomeActivity home = next(launch(), HomeActivity.class);
        click(home, R.id.btn_home_discovery);
        // LiViewHot exists only once the discovery tab has loaded; its seventh child holds the
        // more link.
        waitUntil(() -> home.findViewById(R.id.LiViewHot) != null
                && ((LinearLayout) home.findViewById(R.id.LiViewHot)).getChildCount() == 7);
        ((LinearLayout) home.findViewById(R.id.LiViewHot)).getChildAt(6).findViewById(R.id.layout_more).performClick();
        final DiscoveryContentListActivity list = next(home, DiscoveryContentListActivity.class);
        // 10 rows, the first page of that list.
        waitUntil(() -> rows(list, R.id.list_home_vieo_list).getCount() == 10);
    }

    /** A tag under a video opens the videos of that tag. */
    @Test
    public void aTagShowsTheVideosOfThatTag() {
        seedFeed();
        final HomeActivity home = next(launch(), HomeActivity.class);
        final int feed = R.id.list_home_vieo_list;
        waitUntil(() -> rows(home, feed).getCount() == 11);
        // Added after the feed loaded and with another tag, so it must not appear in this tag's
        // list.
        server.store().addRecord(viewer, "我的视频", "唱歌", "m/1.mp4", "m/1.jpg");
        LinearLayout tags = (LinearLayout) row(home, feed, 1).findViewById(R.id.layout_tags);
        assertEquals("走路", ((TextView) tags.getChildAt(0)).getText().toString());
        // The first tag of the author's newest video.
        click2(tags.getChildAt(0));
        final DiscoveryContentListActivity list = next(home, DiscoveryContentListActivity.class);
        // 10 of the author's 12 videos, newest first; the stranger's and the viewer's videos carry
        // a different tag.
        waitUntil(() -> rows(list, R.id.list_home_vieo_list).getCount() == 10);
        assertEquals("视频12", ((ContentResult) rows(list, R.id.list_home_vieo_list).getItem(0)).getDescription());
    }

    @Test
    public void mineTabShowsTheUserAndCounts() {
        seedFeed();
        final HomeActivity home = next(launch(), HomeActivity.class);
        click(home, R.id.btn_home_mine);
        // Waits for the Mine tab's request to come back and draw its count; the nickname comes
        // from the stored user, and the login button is hidden for a logged-in user.
        waitUntil(() -> home.findViewById(R.id.text_pay_action) != null
                && "稀罕 1".equals(((TextView) home.findViewById(R.id.text_pay_action)).getText().toString()));
        assertEquals("我", ((TextView) home.findViewById(R.id.text_nickname)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.btn_login_now).getVisibility());
    }

    /** On the first login the recommended users show: follow one, next batch, follow all. */
    @Test
    public void firstLoginFollowsRecommendedUsers() {
        seedFeed();
        // false makes HomeActivity open RecommdFollowActivity as soon as it arrives.
        AppSetting.setFirstLogin(false);
        HomeActivity home = next(launch(), HomeActivity.class);
        final RecommdFollowActivity recommend = next(home, RecommdFollowActivity.class);
        final int list = R.id.list_follow_fans_list;
        // One recommended user, the stranger, since the author is already followed.
        waitUntil(() -> rows(recommend, list).getCount() == 1);
        click2(row(recommend, list, 0).findViewById(R.id.btn_follow));
        // Following a user removes their row from the list.
        waitUntil(() -> rows(recommend, list).getCount() == 0);
        assertTrue(server.store().isFollowing(viewer, server.store().userByMobile("13800000003").id));

        // Registered after the first list was fetched, so only the next batch can show this user.
        server.store().register("13800000004", md5("secret1"), "新朋友");
        click(recommend, R.id.btn_next);
        waitUntil(() -> rows(recommend, list).getCount() == 1);
        // Pulling the list down loads it again.
        server.store().register("13800000005", md5("secret1"), "又一个新朋友");
        // Dragging the list down reloads it and picks up the user just registered, giving 2 rows.
        drag(recommend.findViewById(list), true);
        waitUntil(() -> rows(recommend, list).getCount() == 2);
        click(recommend, R.id.btn_allFollow);
        // Following all follows every listed user, then finishes the screen and marks the first
        // login as done.
        waitUntil(() -> recommend.isFinishing());
        assertTrue(server.store().isFollowing(viewer, server.store().userByMobile("13800000004").id));
        assertTrue(server.store().isFollowing(viewer, server.store().userByMobile("13800000005").id));
        assertTrue(AppSetting.getFirstLogin());
    }

    @Test
    public void skippingTheRecommendationsEndsTheFirstLogin() {
        seedFeed();
        AppSetting.setFirstLogin(false);
        RecommdFollowActivity recommend = next(next(launch(), HomeActivity.class), RecommdFollowActivity.class);
        // The title bar's right button skips the recommendations, finishing at once while still
        // marking the first login as done.
        recommend.findViewById(R.id.btn_right).performClick();
        assertTrue(recommend.isFinishing());
        assertTrue(AppSetting.getFirstLogin());
    }

    /**
     * Same as click(), but for a view already in hand.
     */
    private static void click2(View view) {
        assertTrue(view.performClick());
    }
}
