/*
 * Robolectric tests that fill the in-process server's store with users, follows, praises, comments
 * and system messages, then drive the app's message and social screens by clicks and typing and
 * wait until lists, counts and unread dots match the store. Data must be in the store before the
 * app is launched or a screen is opened, because each screen loads from the server when it starts.
 * seed builds the shared scene and returns the home screen. openMessages switches that home screen
 * to the message tab. pageToTheEnd checks the paged loading that the four message lists share. The
 * fields me, fan and myVideo are set while seeding and read later by store queries and assertions.
 */
package com.mimevex.xhz;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mimevex.xhz.data.FollowOrFans;
import com.mimevex.xhz.data.NotificationData;
import com.mimevex.xhz.data.PraiseOrComment;
import com.mimevex.xhz.data.SystemMessage;
import com.mimevex.xhz.ui.acty.BeLikeGoodsActivity;
import com.mimevex.xhz.ui.acty.FollowOrFansActivity;
import com.mimevex.xhz.ui.acty.HomeActivity;
import com.mimevex.xhz.ui.acty.MsgReviewsMsgActivity;
import com.mimevex.xhz.ui.acty.MsgSystemMsgActivity;
import com.mimevex.xhz.ui.acty.NewFansActivity;
import com.mimevex.xhz.ui.acty.SearchActivity;
import com.mimevex.xhz.ui.acty.UserListActivity;
import com.mimevex.xhz.ui.acty.VideoContentActivity;
import com.mimevex.xhz.ui.frgm.home.HomeMessageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Follows and fans, search, the message lists with their unread dots, a notification (J17, J18, J24, J25). */
public class SocialTest extends AppTestBase {
    /**
     * Customer id of the logged-in user; store queries such as unread(me, 5) and messages(me, 5,
     * 2) are made for this id.
     */
    private String me;
    private String fan;
    /**
     * Record id that addRecord returns; the reply test counts the comments stored under it.
     */
    private int myVideo;

    /** A fan follows me, praises my video and comments on it. */
    private HomeActivity seed() {
        // Only this user is logged in on the device; the fan exists only in the server's store.
        me = storeLoggedInUser("13800000001", "我", 1).getCustomerid();
        fan = server.store().register("13800000002", md5("secret1"), "粉丝");
        // The video's bytes are stored under the same key that the record below names as its file.
        server.store().putFile("m/1.mp4", new byte[8192]);
        myVideo = server.store().addRecord(me, "第一次走路", "走路", "m/1.mp4", "m/1.jpg");
        // Each of these three calls gives me one entry in a different message list: new fans,
        // likes and reviews.
        server.store().follow(fan, me);
        server.store().praise(fan, myVideo, true);
        server.store().comment(fan, myVideo, "好可爱", 0);
        // Seeding comes before launch, so the first loads on the home screen already see the
        // follow, praise and comment.
        return next(launch(), HomeActivity.class);
    }

    /**
     * The wait is needed because img_system_message_notify exists only once the message fragment
     * has inflated its views; home is returned so calls can be chained.
     */
    private HomeActivity openMessages(final HomeActivity home) {
        click(home, R.id.btn_home_msg);
        waitUntil(() -> home.findViewById(R.id.img_system_message_notify) != null);
        return home;
    }

    @Test
    public void myFollowsAndMyFansFromTheMineTab() {
        final HomeActivity home = seed();
        // Following a third user gives me one fan and one follow with different nicknames, so the
        // two lists can be told apart.
        String other = server.store().register("13800000003", md5("secret1"), "别人");
        server.store().follow(me, other);
        click(home, R.id.btn_home_mine);
        waitUntil(() -> home.findViewById(R.id.layout_fans) != null);

        click(home, R.id.layout_fans);
        // The same activity class serves both lists, and the layout that was clicked decides which
        // one it shows.
        final FollowOrFansActivity fans = next(home, FollowOrFansActivity.class);
        waitUntil(() -> rows(fans, R.id.list_follow_fans_list).getCount() == 1);
        assertEquals("粉丝", ((FollowOrFans) rows(fans, R.id.list_follow_fans_list).getItem(0)).getNickName());

        click(home, R.id.layout_follow);
        final FollowOrFansActivity follows = next(home, FollowOrFansActivity.class);
        waitUntil(() -> rows(follows, R.id.list_follow_fans_list).getCount() == 1);
        assertEquals("别人", ((FollowOrFans) rows(follows, R.id.list_follow_fans_list).getItem(0)).getNickName());
    }

    @Test
    public void searchUsersAndVideos() {
        final HomeActivity home = seed();
        // Only these four nicknames contain the keyword, so four users match; the one seeded video
        // matches by its title.
        for (int i = 1; i <= 4; i++) {
            server.store().register("1390000000" + i, md5("secret1"), "走路达人" + i);
        }
        click(home, R.id.btn_home);
        waitUntil(() -> home.findViewById(R.id.btn_search) != null);
        click(home, R.id.btn_search);
        final SearchActivity search = next(home, SearchActivity.class);
        // Searching with an empty box only shows a toast.
        click(search, R.id.btn_search);
        assertEquals("请先输入搜索关键字", toast());

        type(search, R.id.edit_search_input, "没有这个");
        click(search, R.id.btn_search);
        final TextView prompt = (TextView) search.findViewById(R.id.text_prompt);
        waitUntil(() -> prompt.getVisibility() == View.VISIBLE && "没有搜到相关内容".equals(prompt.getText().toString()));

        type(search, R.id.edit_search_input, "走路");
        click(search, R.id.btn_search);
        final GridView users = (GridView) search.findViewById(R.id.grid_user);
        // The grid shows three users while the title below reports all four; text_more opens the
        // full list.
        waitUntil(() -> users.getAdapter().getCount() == 3);
        assertEquals("用户(4)", ((TextView) search.findViewById(R.id.text_user_title)).getText().toString());
        assertEquals("视频(1)", ((TextView) search.findViewById(R.id.text_video_title)).getText().toString());
        click(search, R.id.text_more);
        UserListActivity all = next(search, UserListActivity.class);
        assertEquals(4, rows(all, R.id.list_user).getCount());
    }

    /** The service's unread counts light the tab dot and the row dots; each list marks its messages read. */
    @Test
    public void messageListsWithUnreadDots() {
        final HomeActivity home = seed();
        // Robolectric records started services instead of running them, so the test takes the
        // intent that launching the app sent and builds AppService from it.
        Intent service = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppService.class.getName(), service.getComponent().getClassName());
        // Only onCreate is run, and the dot is expected to appear from that alone.
        Robolectric.buildService(AppService.class, service).create();
        waitUntil(() -> home.findViewById(R.id.img_new_msg_notify).getVisibility() == View.VISIBLE);

        openMessages(home);
        assertTrue(home.getCurrentFragment() instanceof HomeMessageFragment);
        // The test waits for the likes dot only; the other three are asserted at once, so they
        // must already be visible by then.
        waitUntil(() -> home.findViewById(R.id.img_system_goods_notify).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_system_message_notify).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_system_newfuns_notify).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_system_reviews_notify).getVisibility());

        click(home, R.id.layout_msg_system_message);
        final MsgSystemMsgActivity system = next(home, MsgSystemMsgActivity.class);
        // Opening the list must both show the one system message (the welcome message counted in
        // the paging test) and clear kind 5 unread in the store.
        waitUntil(() -> rows(system, R.id.list_system_msg_list).getCount() == 1
                && server.store().unread(me, 5) == 0);
        assertTrue(((SystemMessage) rows(system, R.id.list_system_msg_list).getItem(0)).getTitle().length() > 0);
        click(system, R.id.btn_right);
        // The positive button confirms the clear; the rows must go and the store query for kind 5
        // must come back empty.
        dialogButton(android.R.id.button1);
        waitUntil(() -> rows(system, R.id.list_system_msg_list).getCount() == 0);
        assertTrue(server.store().messages(me, 5, 2).isEmpty());

        click(home, R.id.layout_msg_newfuns);
        final NewFansActivity fans = next(home, NewFansActivity.class);
        // Opening the new-fans list must reset kind 3 unread to zero, just as the likes list does
        // for kind 1 below.
        waitUntil(() -> rows(fans, R.id.list_follow_fans_list).getCount() == 1 && server.store().unread(me, 3) == 0);

        click(home, R.id.layout_msg_goods);
        final BeLikeGoodsActivity likes = next(home, BeLikeGoodsActivity.class);
        waitUntil(() -> rows(likes, R.id.list_follow_fans_list).getCount() == 1 && server.store().unread(me, 1) == 0);
        // The album click starts the video screen only after an asynchronous step, so the test
        // first waits until some activity has been started.
        row(likes, R.id.list_follow_fans_list, 0).findViewById(R.id.img_album).performClick();
        waitUntil(() -> startedClass(likes) != null);
        VideoContentActivity video = next(likes, VideoContentActivity.class);
        assertEquals("第一次走路", ((TextView) video.videoContentView.findViewById(R.id.text_content)).getText().toString());
    }

    /** With 25 messages of each kind, every message list pages on to its third page, no row twice. */
    @Test
    public void messageListsPagePastTheSecondPage() {
        me = storeLoggedInUser("13800000001", "我", 1).getCustomerid();
        server.store().putFile("m/1.mp4", new byte[8192]);
        myVideo = server.store().addRecord(me, "第一次走路", "走路", "m/1.mp4", "m/1.jpg");
        // i runs from 10 to 34, which gives 25 fans with two-digit suffixes, so each phone number
        // is distinct. Each fan adds one follow, praise and comment, and each pass adds one system
        // message.
        for (int i = 10; i < 35; i++) {
            fan = server.store().register("139000000" + i, md5("secret1"), "粉丝" + i);
            server.store().follow(fan, me);
            server.store().praise(fan, myVideo, true);
            server.store().comment(fan, myVideo, "好可爱", 0);
            server.store().addSystemMessage(me, "通知" + i, "内容");
        }
        // The welcome message makes 26 system messages.
        pageToTheEnd(open(MsgSystemMsgActivity.class, new Intent()), R.id.list_system_msg_list, 26);
        // The reviews list has 25 rows, one for each comment; the praises are counted in the likes
        // list instead.
        pageToTheEnd(open(MsgReviewsMsgActivity.class, new Intent()), R.id.list_praise_list, 25);
        pageToTheEnd(open(NewFansActivity.class, new Intent()), R.id.list_follow_fans_list, 25);
        pageToTheEnd(open(BeLikeGoodsActivity.class, new Intent()), R.id.list_follow_fans_list, 25);
    }

    /**
     * Expects a first page of 10 rows, then for each step scrolls to the end and drags the list to
     * ask for the next page. With total 26 the counts must go 10, 20, 26. A page loaded twice or
     * skipped would give another count, and the wait would never be met.
     */
    private static void pageToTheEnd(final Activity screen, final int list, int total) {
        waitUntil(() -> rows(screen, list).getCount() == 10);
        for (final int count : new int[] {20, total}) {
            scroll(screen, list, true);
            drag(screen.findViewById(list), false);
            waitUntil(() -> rows(screen, list).getCount() == count);
        }
    }

    /** Clearing the fans or likes before any list has loaded (the load failed) sends nothing. */
    @Test
    public void clearingBeforeAListLoadedSendsNothing() {
        storeLoggedInUser("13800000001", "我", 1);
        // The login is stored before the reset, so the screens open as logged in; the reset is
        // what makes their first load fail.
        server.reset();
        for (Activity screen : new Activity[] {open(NewFansActivity.class, new Intent()), open(BeLikeGoodsActivity.class, new Intent())}) {
            click(screen, R.id.btn_right);
            dialogButton(android.R.id.button1);
            // Confirming the clear only shows the empty prompt; with no rows loaded there is
            // nothing to clear.
            assertEquals("您没有未读消息！", ((TextView) screen.findViewById(R.id.text_nothing_prompt)).getText().toString());
        }
    }

    /** A review message: tap it, reply, and the reply is stored under that comment. */
    @Test
    public void replyToACommentFromTheMessages() {
        final HomeActivity home = openMessages(seed());
        click(home, R.id.layout_msg_reviews);
        final MsgReviewsMsgActivity reviews = next(home, MsgReviewsMsgActivity.class);
        waitUntil(() -> rows(reviews, R.id.list_praise_list).getCount() == 1);
        assertEquals("好可爱", ((PraiseOrComment) rows(reviews, R.id.list_praise_list).getItem(0)).getReviewcontent());
        // Sending before any row is tapped is refused with a toast.
        click(reviews, R.id.button_send);
        assertEquals("请先输入评论内容！", toast());
        ((com.handmark.pulltorefresh.library.PullToRefreshListView) reviews.findViewById(R.id.list_praise_list))
                .getRefreshableView().performItemClick(null, 1, 0);
        // Position 1 is the first comment row, because the pull-to-refresh list's own header takes
        // position 0; tapping it shows the send bar.
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.send_bar).getVisibility());
        TextView input = (TextView) reviews.findViewById(R.id.edit_comment);
        // Keeps whatever the row tap put in the box and appends the reply text.
        type(reviews, R.id.edit_comment, input.getText() + "谢谢");
        click(reviews, R.id.button_send);
        waitUntil(() -> "回复成功".equals(toast()));
        // The seeded comment plus the reply makes 2.
        assertEquals(2, server.store().commentCount(myVideo));
        // The stored list comes newest first, so element 0 is the reply, and a positive parentId
        // ties it to the comment it answers.
        assertTrue(server.store().comments(myVideo).get(0).parentId > 0);
    }

    /** A notification's intent carries the message type; it opens the message tab. */
    @Test
    public void aNotificationOpensTheMessageTab() {
        storeLoggedInUser("13800000001", "我", 1);
        NotificationData data = new NotificationData();
        // The test checks only that a notification of this type lands on the message tab.
        data.setNotify_type(3);
        // The extra's key must match the one HomeActivity reads the notification from.
        HomeActivity home = open(HomeActivity.class, new Intent().putExtra("intent_key_extra_notify_data", data));
        // Running the main looper's queued tasks lets the tab switch happen before the assertions.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.getCurrentFragment() instanceof HomeMessageFragment);
        assertTrue(home.findViewById(R.id.btn_home_msg).isSelected());
    }
}
