/*
 * Robolectric tests of the video detail screen. seedAndOpenHome stores a video by another user,
 * with 12 comments and one praise, and launches the app as a viewer who follows that user.
 * openFromFeed then opens the video from the single feed row. The tests check the header's texts
 * and counts, how the tag row wraps, comment paging, turning a praise on and off, posting comments
 * and replies, the share panel and what a guest is refused. comments() counts only comment rows,
 * leaving out the list's header, so the paging numbers can be read directly. The fields viewer,
 * author and record are set by seeding and read by store checks.
 */
package com.mimevex.xhz;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevex.server.Store;
import com.mimevex.xhz.data.ContentResult;
import com.mimevex.xhz.data.PraiseOrComment;
import com.mimevex.xhz.ui.acty.HomeActivity;
import com.mimevex.xhz.ui.acty.PraiseListActivity;
import com.mimevex.xhz.ui.acty.VideoContentActivity;
import com.mimevex.xhz.ui.acty.login.LoginDialogActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Watching a video: details, browse count, comments, praise, who praised, share (J12–J15). */
public class VideoTest extends AppTestBase {
    private String viewer;
    private String author;
    private int record;

    /** The viewer follows the author of one video, which 12 users commented on and one praised. */
    private HomeActivity seedAndOpenHome() {
        viewer = storeLoggedInUser("13800000001", "我", 1).getCustomerid();
        author = server.store().register("13800000002", md5("secret1"), "作者");
        server.store().putFile("a/1.mp4", new byte[8192]);
        // The three comma-separated tags become the three children of layout_tags asserted below.
        record = server.store().addRecord(author, "第一次走路", "户外运动,走路,唱歌", "a/1.mp4", "a/1.jpg");
        server.store().follow(viewer, author);
        for (int i = 1; i <= 12; i++) {
            // Twelve comments fill a first page of 10 and leave 2 for the load-more button.
            server.store().comment(author, record, "评论" + i, 0);
        }
        String fan = server.store().register("13800000003", md5("secret1"), "粉丝");
        // A single praiser makes the praise count "1" and puts one face in the praise grid.
        server.store().praise(fan, record, true);
        return next(launch(), HomeActivity.class);
    }

    private VideoContentActivity openFromFeed(final HomeActivity home) {
        final int feed = R.id.list_home_vieo_list;
        // The feed must hold exactly this one record before row 0 is tapped.
        waitUntil(() -> rows(home, feed).getCount() == 1);
        row(home, feed, 0).findViewById(R.id.img_album).performClick();
        return next(home, VideoContentActivity.class);
    }

    /**
     * mListView has the video header added, so its adapter is a HeaderViewListAdapter; the wrapped
     * adapter's count holds comment rows only.
     */
    private static int comments(VideoContentActivity video) {
        return ((HeaderViewListAdapter) video.mListView.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void watchAVideoWithItsCommentsAndWhoPraisedIt() {
        final VideoContentActivity video = openFromFeed(seedAndOpenHome());
        waitUntil(() -> comments(video) == 10);
        // Opening the video once has to add exactly one browse to the stored record.
        assertEquals(1, server.store().record(record).browse);
        View header = video.videoContentView;
        assertEquals("第一次走路", ((TextView) header.findViewById(R.id.text_content)).getText().toString());
        assertEquals("1", ((TextView) header.findViewById(R.id.text_praise_count)).getText().toString());
        assertEquals("12", ((TextView) header.findViewById(R.id.text_comment_count)).getText().toString());
        // On a screen where the second tag starts a row and the third only just misses it (by
        // less than a margin), each tag keeps its measured size and the layout is tall enough for all.
        ViewGroup tags = (ViewGroup) header.findViewById(R.id.layout_tags);
        assertEquals(3, tags.getChildCount());
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tags.measure(unspecified, unspecified);
        android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) tags.getChildAt(1).getLayoutParams();
        int margins = lp.leftMargin + lp.rightMargin;
        // The margins of child 1 are used for both tags. For example, with tag widths 100 and 80
        // and margins of 10 on each side, width = 100 + 80 + 20 + 10 = 210: wide enough for tags 1
        // and 2 together with one set of margins, but short of the 220 they need with both sets,
        // so tag 2 has to wrap.
        int width = tags.getChildAt(1).getMeasuredWidth() + tags.getChildAt(2).getMeasuredWidth() + margins + margins / 2;
        tags.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), unspecified);
        tags.layout(0, 0, width, tags.getMeasuredHeight());
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            // After layout at that width no tag may be squeezed narrower than it measured, and no
            // tag may reach below the measured height.
            assertEquals(tag.getMeasuredWidth(), tag.getWidth());
            assertTrue(tag.getBottom() <= tags.getMeasuredHeight());
        }

        Button loadMore = (Button) video.findViewById(R.id.btn_load_more);
        assertEquals("点击加载更多评论", loadMore.getText().toString());
        loadMore.performClick();
        waitUntil(() -> comments(video) == 12);
        // After the last 2 comments load, the button's text says that no more comments remain.
        assertEquals("无更多评论", loadMore.getText().toString());

        final android.widget.GridView grid = (android.widget.GridView) header.findViewById(R.id.grid_prise_people);
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        // A fresh item view is made through the adapter, and its click is what starts the praisers
        // list.
        grid.getAdapter().getView(0, null, grid).performClick();
        final PraiseListActivity praisers = next(video, PraiseListActivity.class);
        waitUntil(() -> rows(praisers, R.id.list_praise).getCount() == 1);
        assertEquals("粉丝", ((PraiseOrComment) rows(praisers, R.id.list_praise).getItem(0)).getNickname());
    }

    @Test
    public void praiseAndCancelIt() {
        HomeActivity home = seedAndOpenHome();
        final VideoContentActivity video = openFromFeed(home);
        final TextView count = (TextView) video.videoContentView.findViewById(R.id.text_praise_count);
        video.videoContentView.findViewById(R.id.layout_praise).performClick();
        // The viewer's praise takes the count from 1 to 2.
        waitUntil(() -> "2".equals(count.getText().toString()));
        assertTrue(server.store().record(record).praises.containsKey(viewer));
        // The feed row that was opened takes the new count and state from the event.
        ContentResult row = (ContentResult) rows(home, R.id.list_home_vieo_list).getItem(0);
        assertEquals(2, row.getGoodscount());
        assertTrue(row.isCurrIsGood());

        video.videoContentView.findViewById(R.id.layout_praise).performClick();
        // A second click cancels it: the count goes back to 1 and the store drops the viewer's
        // praise.
        waitUntil(() -> "1".equals(count.getText().toString()));
        assertEquals(false, server.store().record(record).praises.containsKey(viewer));
    }

    @Test
    public void commentAndReplyToAComment() {
        final VideoContentActivity video = openFromFeed(seedAndOpenHome());
        waitUntil(() -> comments(video) == 10);
        click(video, R.id.bt_send_message);
        assertEquals("请先输入评论内容！", toast());

        click(video, R.id.btn_emoji);
        assertEquals(View.VISIBLE, video.findViewById(R.id.emotion_choose).getVisibility());
        // The same address appears twice, so link detection has to mark both places.
        type(video, R.id.edit_comment, "真棒 http://x.example/a 再看 http://x.example/a");
        click(video, R.id.bt_send_message);
        final TextView count = (TextView) video.videoContentView.findViewById(R.id.text_comment_count);
        // The app's answer counts the comment and loads the list again, newest first.
        waitUntil(() -> "13".equals(count.getText().toString()) && comments(video) == 10);
        assertEquals(13, server.store().commentCount(record));
        // Position 0 is the video header, so position 1 is the newest comment.
        PraiseOrComment newest = (PraiseOrComment) video.mListView.getAdapter().getItem(1);
        assertEquals("真棒 http://x.example/a 再看 http://x.example/a", newest.getReviewcontent());
        // The address that shows twice is a link at each place.
        TextView shown = (TextView) video.mListView.getAdapter().getView(1, null, video.mListView)
                .findViewById(R.id.text_comment_content);
        // Runs of spaces are collapsed and the ends trimmed before comparing, so only the words
        // and their order are checked.
        assertEquals("真棒 http://x.example/a 再看 http://x.example/a", shown.getText().toString().replaceAll(" +", " ").trim());
        assertEquals(2, ((android.text.Spanned) shown.getText()).getSpans(0, shown.length(), android.text.style.URLSpan.class).length);

        video.mListView.performItemClick(null, 1, 0);
        String text = ((TextView) video.findViewById(R.id.edit_comment)).getText().toString();
        // The newest comment was the viewer's own, so the reply prefix names the nickname the
        // viewer was stored with.
        assertEquals("回复我 :", text);
        type(video, R.id.edit_comment, text + "谢谢");
        click(video, R.id.bt_send_message);
        // 13 plus the reply makes 14.
        waitUntil(() -> server.store().commentCount(record) == 14);
        Store.Comment reply = server.store().comments(record).get(0);
        // The stored reply, first in the newest-first list, must point at the tapped comment's
        // review id.
        assertEquals(newest.getReviewID(), reply.parentId);
    }

    @Test
    public void shareAVideoThroughTheSharePanel() {
        VideoContentActivity video = openFromFeed(seedAndOpenHome());
        video.videoContentView.findViewById(R.id.layout_share).performClick();
        // Tapping share opens a dialog, the latest one shown; choosing its first item must end
        // with the success toast.
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        org.robolectric.Shadows.shadowOf(board).clickOnItem(0);
        waitUntil(() -> "分享成功".equals(toast()));
    }

    @Test
    public void aGuestIsAskedToLogInToPraiseOrComment() {
        // No user is stored as logged in here, so the screen runs as a guest.
        String author = server.store().register("13800000002", md5("secret1"), "作者");
        server.store().putFile("a/1.mp4", new byte[8192]);
        int id = server.store().addRecord(author, "第一次走路", "走路", "a/1.mp4", "a/1.jpg");
        ContentResult content = new ContentResult();
        content.setRecordthemeid(id);
        content.setCustomerid(author);
        // The details are built by hand with only an id, an author and the file's full address,
        // rather than taken from the feed.
        content.setFilekey(Store.FILE_BASE + "a/1.mp4");
        VideoContentActivity video = open(VideoContentActivity.class,
                new Intent().putExtra(VideoContentActivity.KEY_INTENT_EXTRA_VIDEO_DETAILS, content));
        video.videoContentView.findViewById(R.id.layout_praise).performClick();
        // A guest's praise starts the login screen instead of sending a praise.
        next(video, LoginDialogActivity.class);
        type(video, R.id.edit_comment, "真棒");
        click(video, R.id.bt_send_message);
        assertEquals("登录后才能评论哦！", toast());
        // Started without a video's details, the screen says so and closes.
        video = org.robolectric.Robolectric.buildActivity(VideoContentActivity.class, new Intent()).create().get();
        assertTrue(video.isFinishing());
        assertEquals("无视频数据！", toast());
    }
}
