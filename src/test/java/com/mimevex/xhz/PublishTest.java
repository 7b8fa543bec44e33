/*
 * Drives the record-and-publish flow end to end against the test server's store, checking both
 * what the screens show and what the store ends up holding. Most tests call home() first: it logs
 * a user in, registers a follower and sets the me and fan fields that later store queries rely on.
 * record() and chooseTags() chain screens through next(), so each returns the activity that the
 * previous click started. The tests then publish, save drafts or resend, and poll with waitUntil
 * until background uploads show in the store or in the list adapters. Toasts and dialogs are read
 * back after each click to check refusals.
 */
package com.mimevex.xhz;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mimevex.server.Store;
import com.mimevex.xhz.data.ContentResult;
import com.mimevex.xhz.data.PublishData;
import com.mimevex.xhz.ui.acty.CoversChooserActivity;
import com.mimevex.xhz.ui.acty.DraftActivity;
import com.mimevex.xhz.ui.acty.HomeActivity;
import com.mimevex.xhz.ui.acty.PersonalPageActivity;
import com.mimevex.xhz.ui.acty.PublishActivity;
import com.mimevex.xhz.ui.acty.TagChooserActivity;
import com.mimevex.xhz.ui.acty.chooser.VideoChooserActivity;
import com.yixia.camera.ui.record.ImportVideoActivity;
import com.yixia.camera.ui.record.MediaRecorderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Record and publish a video, drafts, resend, interrupted publishes, an imported video (J19–J21, J32, J37). */
public class PublishTest extends AppTestBase {
    /**
     * Customer id of the logged-in user, set by home() or directly by a test; it is both owner and
     * viewer in the records("create", me, me, 0) queries.
     */
    private String me;
    /**
     * Follows me, so records("follow", null, fan, 0) must return me's new publish.
     */
    private String fan;

    /**
     * The user is stored before launch() so the app starts already logged in and next() can expect
     * the home screen rather than a login screen.
     */
    private HomeActivity home() {
        me = storeLoggedInUser("13800000001", "我", 1).getCustomerid();
        fan = server.store().register("13800000002", md5("secret1"), "粉丝");
        server.store().follow(fan, me);
        return next(launch(), HomeActivity.class);
    }

    /** The record button, then the recorder's record button: the recorder opens the publish screen. */
    private PublishActivity record(HomeActivity home) {
        click(home, R.id.btn_home_create);
        MediaRecorderActivity recorder = next(home, MediaRecorderActivity.class);
        click(recorder, android.R.id.button1);
        // next() takes the activity the recorder started, so the recorder must go straight to
        // publishing with no screen in between.
        return next(recorder, PublishActivity.class);
    }

    /** Picks one tag from the list and creates another by name, then returns them. */
    private void chooseTags(PublishActivity publish, String listed, String created) {
        // Seeding exactly one tag is what lets the wait below expect a single row before clicking.
        server.store().tag(listed);
        click(publish, R.id.btn_tag_chooser);
        final TagChooserActivity chooser = next(publish, TagChooserActivity.class);
        waitUntil(() -> rows(chooser, R.id.list_tag_list).getCount() == 1);
        ((com.handmark.pulltorefresh.library.PullToRefreshListView) chooser.findViewById(R.id.list_tag_list))
                .getRefreshableView().performItemClick(null, 1, 0);
        // Searching a name that is not yet listed makes the add-tag text appear, and clicking it
        // adds that name; with the listed tag this gives two tags, which is why the tests expect
        // tags.size() to be 2.
        type(chooser, R.id.edit_search, created);
        click(chooser, R.id.btn_search);
        waitUntil(() -> chooser.findViewById(R.id.text_add_tag).getVisibility() == android.view.View.VISIBLE);
        click(chooser, R.id.text_add_tag);
        click(chooser, R.id.btn_right);
        // The chooser's result has to be handed to the publish screen by hand before its tags show
        // there.
        returnResult(chooser, publish);
    }

    /**
     * Fails the test on zero or several records, so calling it twice in a row is harmless.
     */
    private Store.Record onlyRecordOf(String owner) {
        List<Store.Record> mine = server.store().records("create", owner, owner, 0);
        assertEquals(1, mine.size());
        return mine.get(0);
    }

    @Test
    public void recordAndPublishAVideo() {
        HomeActivity home = home();
        PublishActivity publish = record(home);
        chooseTags(publish, "走路", "宝宝");
        type(publish, R.id.edit_publish_input, "第一次走路");
        click(publish, R.id.btn_publish);
        final PersonalPageActivity page = next(publish, PersonalPageActivity.class);
        // Polls until the store has the record and the personal page lists exactly one entry whose
        // item at header-adjusted position 1 is clickable, which the page only shows once the
        // upload has finished.
        waitUntil(() -> server.store().records("create", me, me, 0).size() == 1
                && ((android.widget.HeaderViewListAdapter) ((com.ecloud.pulltozoomview.PullToZoomListViewEx)
                page.findViewById(R.id.list_view)).getPullRootView().getAdapter()).getWrappedAdapter().getCount() == 1
                && ((ContentResult) ((com.ecloud.pulltozoomview.PullToZoomListViewEx) page.findViewById(R.id.list_view))
                .getPullRootView().getAdapter().getItem(1)).isClickable());

        Store.Record record = onlyRecordOf(me);
        assertEquals("第一次走路", record.description);
        assertEquals(2, record.tags.size());
        // The uploaded video must hold bytes, not just a key.
        assertTrue(server.store().file(record.videoKey).length > 0);
        // Position 0 of the "new" feed is the newest record, so the publish must be the latest of
        // all.
        assertEquals(record.id, server.store().records("new", null, null, 0).get(0).id);
        // The fan sees it only because home() made the fan follow me.
        assertEquals(record.id, server.store().records("follow", null, fan, 0).get(0).id);
        // A successful publish leaves nothing in the async publish queue for this user.
        assertTrue(AppApplication.getAsyncPublishDataMgr().getAllFromDb(me).isEmpty());
        // Sharing to WeChat Moments is on by default, and follows the publish.
        waitUntil(() -> "分享成功".equals(toast()));
    }

    @Test
    public void publishRefusesMissingTagsOrDescription() {
        PublishActivity publish = record(home());
        type(publish, R.id.edit_publish_input, "第一次走路");
        // With no tags chosen, the tag check comes before the description check.
        click(publish, R.id.btn_publish);
        assertEquals("还未选择标签", toast());
        chooseTags(publish, "走路", "宝宝");
        // A description of spaces only counts as missing, so the input is trimmed before the
        // check.
        type(publish, R.id.edit_publish_input, "   ");
        click(publish, R.id.btn_publish);
        assertEquals("还未输入描述", toast());
    }

    @Test
    public void theTagChooserRefusesDuplicatesAndMoreThanFive() {
        PublishActivity publish = record(home());
        click(publish, R.id.btn_tag_chooser);
        final TagChooserActivity chooser = next(publish, TagChooserActivity.class);
        // Five distinct names fill the limit, and the sixth entry repeats "三", so only the
        // duplicate toast appears at this point.
        for (String name : new String[] {"一", "二", "三", "四", "五", "三"}) {
            type(chooser, R.id.edit_search, name);
            click(chooser, R.id.btn_search);
            waitUntil(() -> chooser.findViewById(R.id.text_add_tag).getVisibility() == android.view.View.VISIBLE);
            click(chooser, R.id.text_add_tag);
        }
        assertEquals("该标签已经选过了！", toast());
        // A sixth distinct name trips the five-tag limit instead.
        type(chooser, R.id.edit_search, "六");
        click(chooser, R.id.btn_search);
        waitUntil(() -> chooser.findViewById(R.id.text_add_tag).getVisibility() == android.view.View.VISIBLE);
        click(chooser, R.id.text_add_tag);
        assertEquals("最多可选择5个标签！", toast());
        // A blank search is refused with a prompt, so the add-tag text is not awaited here.
        type(chooser, R.id.edit_search, " ");
        click(chooser, R.id.btn_search);
        assertEquals("请输入标签搜索", toast());
    }

    /** Each pull from the end of the tag list brings the next page, once. */
    @Test
    public void theTagListLoadsOnePagePerPull() {
        // 40 tags give exactly two pages of 20.
        for (int i = 1; i <= 40; i++) {
            server.store().tag("标签" + i);
        }
        PublishActivity publish = record(home());
        click(publish, R.id.btn_tag_chooser);
        final TagChooserActivity chooser = next(publish, TagChooserActivity.class);
        final int list = R.id.list_tag_list;
        // Waiting for exactly 20, then 40, then 50 rows fails if a pull loads a page twice, since
        // the count would jump past the expected value.
        waitUntil(() -> rows(chooser, list).getCount() == 20);
        scroll(chooser, list, true);
        // Scrolled to the end, the drag in the false direction starts the pull from the bottom.
        drag(chooser.findViewById(list), false);
        waitUntil(() -> rows(chooser, list).getCount() == 40);
        // Ten tags added after the second page make the third pull return a short page: 40 + 10 =
        // 50.
        for (int i = 41; i <= 50; i++) {
            server.store().tag("标签" + i);
        }
        scroll(chooser, list, true);
        drag(chooser.findViewById(list), false);
        waitUntil(() -> rows(chooser, list).getCount() == 50);
    }

    /** A new cover picked from the video's frames replaces the recorded one. */
    @Test
    public void pickACoverFromTheVideosFrames() throws Exception {
        PublishActivity publish = record(home());
        click(publish, R.id.text_covers_edit);
        final CoversChooserActivity covers = next(publish, CoversChooserActivity.class);
        // The cover file's path travels in the intent extra, and the chooser overwrites that same
        // file in place.
        String coverPath = covers.getIntent().getStringExtra(CoversChooserActivity.KEY_INTENT_ALBUM_PATH);
        byte[] before = Files.readAllBytes(new File(coverPath).toPath());
        // The strip is filled with seven frame thumbnails in the background, so touches before
        // that have nothing to select.
        waitUntil(() -> ((LinearLayout) covers.findViewById(R.id.layout_sel_covers)).getChildCount() == 7);
        // A touch 5 px inside the right edge of the strip picks a frame near the end of the video.
        covers.findViewById(R.id.layout_cover_chooser).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, covers.findViewById(R.id.layout_sel_covers).getRight() - 5, 10, 0));
        click(covers, R.id.btn_ok);
        // Same path, different bytes: the file was rewritten rather than replaced under a new
        // name.
        assertFalse(java.util.Arrays.equals(before, Files.readAllBytes(new File(coverPath).toPath())));
    }

    /** Save as a draft, reopen it from the drafts and publish it; delete another draft. */
    @Test
    public void draftsAreSavedReopenedPublishedAndDeleted() {
        HomeActivity home = home();
        PublishActivity publish = record(home);
        chooseTags(publish, "走路", "宝宝");
        type(publish, R.id.edit_publish_input, "草稿一");
        // The right title button saves the draft and opens the drafts grid instead of publishing.
        click(publish, R.id.btn_right);
        DraftActivity drafts = next(publish, DraftActivity.class);
        GridView grid = (GridView) drafts.findViewById(R.id.grid_graft);
        assertEquals(1, grid.getAdapter().getCount());
        // Saving a draft sends nothing to the server.
        assertTrue(server.store().records("create", me, me, 0).isEmpty());

        // The grid has no header, so position 0 is the first draft.
        grid.performItemClick(null, 0, 0);
        PublishActivity reopened = next(drafts, PublishActivity.class);
        assertEquals("草稿一", ((android.widget.TextView) reopened.findViewById(R.id.edit_publish_input)).getText().toString());
        // Publishing from a reopened draft keeps its tags, so the publish passes the tag check
        // without choosing them again.
        click(reopened, R.id.btn_publish);
        waitUntil(() -> server.store().records("create", me, me, 0).size() == 1);
        assertEquals("草稿一", onlyRecordOf(me).description);
        assertEquals(2, onlyRecordOf(me).tags.size());

        PublishActivity second = record(home);
        // A draft is saved with no tags or description; those checks apply only to publishing.
        click(second, R.id.btn_right);
        final DraftActivity drafts2 = next(second, DraftActivity.class);
        final GridView grid2 = (GridView) drafts2.findViewById(R.id.grid_graft);
        // The draft is read before deletion so its id and video path can be checked afterwards.
        PublishData draft = (PublishData) grid2.getAdapter().getItem(0);
        // The long-click listener is called directly; it opens the confirm dialog answered on the
        // next line.
        grid2.getOnItemLongClickListener().onItemLongClick(grid2, null, 0, 0);
        dialogButton(android.R.id.button1);
        assertEquals(0, grid2.getAdapter().getCount());
        assertNull(AppApplication.getAsyncPublishDataMgr().getById(draft.getId()));
        // Deleting a draft removes its row and its video file.
        assertFalse(new File(draft.getVideoPath()).exists());
    }

    /** Without network the publish fails and shows as failed; once online, resending it publishes it. */
    @Test
    public void aFailedPublishIsResentFromMyPage() {
        HomeActivity home = home();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself offline, so the publish fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        PublishActivity publish = record(home);
        chooseTags(publish, "走路", "宝宝");
        type(publish, R.id.edit_publish_input, "第一次走路");
        click(publish, R.id.btn_publish);
        final PersonalPageActivity page = next(publish, PersonalPageActivity.class);
        final android.widget.ListView list = ((com.ecloud.pulltozoomview.PullToZoomListViewEx)
                page.findViewById(R.id.list_view)).getPullRootView();
        // Waits until the failed item at position 1 of the raw list adapter carries SEND_FAIL.
        waitUntil(() -> list.getAdapter().getCount() == 3
                && ((ContentResult) list.getAdapter().getItem(1)).getPostStatus() == PublishData.PUBLISH_STATUS_SEND_FAIL);
        // Its files moved into a folder with a dot in its name: once sent, they go, and nothing else.
        PublishData failed = AppApplication.getAsyncPublishDataMgr().getAllFromDb(me).get(0);
        // "my" is the part of "my.videos" before the dot, so code that cut a path at its first dot
        // would point at this folder; it must survive the cleanup.
        File other = new File(android.os.Environment.getExternalStorageDirectory(), "my");
        File dotted = new File(android.os.Environment.getExternalStorageDirectory(), "my.videos");
        assertTrue(other.mkdirs() && dotted.mkdirs());
        File video = new File(dotted, "clip.mp4");
        // Both moves must succeed, or the rest of the test would check files that are not where
        // the draft row says they are.
        assertTrue(new File(failed.getVideoPath()).renameTo(video)
                && new File(failed.getVideoAlbumPath()).renameTo(new File(dotted, "clip.jpg")));
        failed.setVideoPath(video.getPath());
        failed.setVideoAlbumPath(new File(dotted, "clip.jpg").getPath());
        // The stored row is updated to the new paths, because the resend reads its files from the
        // database.
        AppApplication.getAsyncPublishDataMgr().update(failed);
        page.finish();
        // Reopening the page makes it reload its list from the database with the updated row.
        PersonalPageActivity again = open(PersonalPageActivity.class, page.getIntent());
        final android.widget.ListView resend = ((com.ecloud.pulltozoomview.PullToZoomListViewEx)
                again.findViewById(R.id.list_view)).getPullRootView();
        waitUntil(() -> resend.getAdapter().getCount() == 3);

        // Restores a connected Wi-Fi network before resending.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        resend.performItemClick(null, 1, 0);
        // Confirms the resend dialog opened by clicking the failed item.
        dialogButton(android.R.id.button1);
        // Success must both create the record and empty this user's async queue.
        waitUntil(() -> server.store().records("create", me, me, 0).size() == 1
                && AppApplication.getAsyncPublishDataMgr().getAllFromDb(me).isEmpty());
        // The sent video is deleted once the publish succeeds.
        waitUntil(() -> !video.exists());
        assertTrue(other.isDirectory());
    }

    /** A publish still marked as sending when the app starts again was cut off: it shows as failed. */
    @Test
    public void anInterruptedPublishCountsAsFailedAtTheNextStart() {
        me = storeLoggedInUser("13800000001", "我", 1).getCustomerid();
        PublishData sending = new PublishData();
        // No status is set, so the row keeps the default that PublishData gives it.
        sending.setId(7);
        sending.setCustomerId(me);
        AppApplication.getAsyncPublishDataMgr().saveToDb(sending);
        // Running the application's onCreate again stands in for the next start, and its startup
        // pass is what marks the row as failed.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(PublishData.PUBLISH_STATUS_SEND_FAIL,
                AppApplication.getAsyncPublishDataMgr().getById(7).getCurPublishStatus());
    }

    /** The recorder's import opens the app's video chooser; the chosen video is encoded and published. */
    @Test
    public void publishAnImportedVideo() throws Exception {
        HomeActivity home = home();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "import.mp4");
        FileOutputStream out = new FileOutputStream(video);
        // A 20000-byte zero-filled file, so the upload's size can be compared exactly.
        out.write(new byte[20000]);
        out.close();
        click(home, R.id.btn_home_create);
        MediaRecorderActivity recorder = next(home, MediaRecorderActivity.class);
        click(recorder, android.R.id.button2);
        VideoChooserActivity chooser = next(recorder, VideoChooserActivity.class);
        java.util.ArrayList<String> chosen = new java.util.ArrayList<String>();
        chosen.add(video.getPath());
        // Calling the selection callback directly skips the platform's picker.
        chooser.onVideoSelected(1, chosen);
        click(chooser, R.id.btn_right);
        // The importer encodes the chosen file and then opens the publish screen itself.
        ImportVideoActivity encoder = next(chooser, ImportVideoActivity.class);
        PublishActivity publish = next(encoder, PublishActivity.class);
        chooseTags(publish, "走路", "宝宝");
        type(publish, R.id.edit_publish_input, "导入的视频");
        click(publish, R.id.btn_publish);
        waitUntil(() -> server.store().records("create", me, me, 0).size() == 1);
        // The uploaded file must keep the imported 20000 bytes.
        assertEquals(20000, server.store().file(onlyRecordOf(me).videoKey).length);
    }
}
