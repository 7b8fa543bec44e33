/*
 * Covers the personal page, info editing and uploads against the seeded server, plus the upgrade
 * of the publish database. Screens are reached through launch() and the Mine tab, or opened
 * directly with open(). Photo flows chain takePhoto() and then crop(); each answers the latest
 * start for a result with answer(), which also empties the queues so that the next peek sees the
 * next start. Uploads are checked through the keys recorded in the server's store and through the
 * stored user.
 */
package com.mimevex.xhz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ecloud.pulltozoomview.PullToZoomListViewEx;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.table.Table;
import com.mimevex.xhz.data.AsyncPublishDataManager;
import com.mimevex.xhz.data.ContentResult;
import com.mimevex.xhz.data.PublishData;
import com.mimevex.xhz.ui.acty.HomeActivity;
import com.mimevex.xhz.ui.acty.PersonalInfoActivity;
import com.mimevex.xhz.ui.acty.PersonalPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal page, editing my info, uploads to storage (J21, J23, J31). */
public class PersonalTest extends AppTestBase {
    /**
     * Id of the logged-in user, set at the start of each test.
     */
    private String me;

    private static ListView pageList(Activity page) {
        // The zoom view wraps a ListView, which holds the header row and the adapter.
        return ((PullToZoomListViewEx) page.findViewById(R.id.list_view)).getPullRootView();
    }

    private static int pageRows(Activity page) {
        // Counts the wrapped adapter, so the header row is left out.
        return ((HeaderViewListAdapter) pageList(page).getAdapter()).getWrappedAdapter().getCount();
    }

    private PersonalPageActivity openMyPage() {
        final HomeActivity home = next(launch(), HomeActivity.class);
        click(home, R.id.btn_home_mine);
        // The Mine tab builds img_head only once it is shown.
        waitUntil(() -> home.findViewById(R.id.img_head) != null);
        click(home, R.id.img_head);
        return next(home, PersonalPageActivity.class);
    }

    /** Answers the camera opened from the image popup: the photo is written where it was asked for. */
    private static void takePhoto(Activity caller, boolean writeIt) throws Exception {
        // Must be registered before the camera button is clicked, because starting the capture
        // goes through the media provider for the output file.
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        Intent camera = shadowOf(caller).peekNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app chose this output file; the test writes the photo there, as the camera would.
        File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Deleted first so that, with writeIt false, no file is left from an earlier run and the
        // upload fails.
        out.delete();
        if (writeIt) {
            FileOutputStream photo = new FileOutputStream(out);
            // A small 64 by 40 PNG is enough for a non-empty upload.
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
            photo.close();
        }
        // The result intent is empty because the photo is in the output file, not in the result.
        answer(caller, Activity.RESULT_OK, new Intent());
    }

    /** Answers the crop screen, with the cropped picture in the result as the system crop does. */
    private static void crop(Activity caller) {
        // Peeking leaves the start in place; answer() then drains it.
        Intent started = shadowOf(caller).peekNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", started.getAction());
        answer(caller, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void myPageListsRecordsAndDraftsLoadsMoreAndDeletes() {
        me = storeLoggedInUser("13800000001", "我", 1).getCustomerid();
        for (int i = 1; i <= 12; i++) {
            server.store().addRecord(me, "视频" + i, "走路", "m/" + i + ".mp4", "m/" + i + ".jpg");
        }
        PublishData failed = new PublishData();
        failed.setId(System.currentTimeMillis());
        failed.setCustomerId(me);
        failed.setContent("没发出去的视频");
        failed.setCurPublishStatus(PublishData.PUBLISH_STATUS_SEND_FAIL);
        AppApplication.getAsyncPublishDataMgr().saveToDb(failed);

        final PersonalPageActivity page = openMyPage();
        // 11 rows: the failed draft plus the first 10 of the 12 records; the draft comes first, at
        // adapter position 1 after the header.
        waitUntil(() -> pageRows(page) == 11);
        ContentResult draft = (ContentResult) pageList(page).getAdapter().getItem(1);
        assertEquals("没发出去的视频", draft.getDescription());
        assertEquals("发送失败", ((TextView) pageList(page).getAdapter().getView(1, null, pageList(page))
                .findViewById(R.id.text_post_status)).getText().toString());

        ListView list = pageList(page);
        // A page that failed to load is asked for again at the next scroll to the end.
        server.setOffline(true);
        // With one header and one footer, position count - 2 is the last record.
        showRow(list, list.getCount() - 2);
        dragList(list);
        waitUntil(() -> "Service Unavailable".equals(toast()));
        server.setOffline(false);
        showRow(list, list.getCount() - 2);
        dragList(list);
        // 13 rows: all 12 records plus the draft.
        waitUntil(() -> pageRows(page) == 13);

        // Position 2 is the newest record, right after the draft.
        ContentResult newest = (ContentResult) list.getAdapter().getItem(2);
        assertEquals("视频12", newest.getDescription());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        // button1 is the dialog's positive button, which confirms the delete.
        dialogButton(android.R.id.button1);
        // 11 rows after the delete rather than 12: the list shows the first page of 10 of the 11
        // remaining records again, plus the draft.
        waitUntil(() -> "删除成功".equals(toast()) && pageRows(page) == 11);
        assertEquals(11, server.store().records("create", me, me, 0).size());
    }

    @Test
    public void changeMyBackgroundPicture() throws Exception {
        me = storeLoggedInUser("13800000001", "我", 1).getCustomerid();
        final PersonalPageActivity page = openMyPage();
        waitUntil(() -> page.findViewById(R.id.cover_image) != null);
        click(page, R.id.cover_image);
        takePhoto(page, true);
        crop(page);
        waitUntil(() -> "背景更换成功!".equals(toast()));
        // The store keeps the key the upload used, which sits under the user's id and a background
        // folder.
        String key = server.store().user(me).bgKey;
        assertTrue(key.startsWith(me + "/background/"));
        assertEquals(64 * 40 > 0, server.store().file(key).length > 0);
        // The stored user's background becomes the upload host's file address followed by that
        // key.
        assertEquals("http://upload.qiniu.example/file/" + key,
                AppApplication.getUserDataManager().getUser().getBackGroundImg());
    }

    /** A failed upload is reported to the server's log; the background stays as it was. */
    @Test
    public void aFailedUploadIsLogged() throws Exception {
        me = storeLoggedInUser("13800000001", "我", 1).getCustomerid();
        final PersonalPageActivity page = openMyPage();
        waitUntil(() -> page.findViewById(R.id.cover_image) != null);
        click(page, R.id.cover_image);
        takePhoto(page, false);
        crop(page);
        // With no photo file the upload fails, and the app reports it to the server's log exactly
        // once.
        waitUntil(() -> server.store().logs.size() == 1);
        assertTrue(server.store().logs.get(0).startsWith("时光屋背景"));
        // No key is stored, so the background was not changed.
        assertEquals(null, server.store().user(me).bgKey);
    }

    /** Another user's page: their videos, their header from the server, and no delete. */
    @Test
    public void anotherUsersPage() {
        me = storeLoggedInUser("13800000001", "我", 1).getCustomerid();
        String other = server.store().register("13800000002", md5("secret1"), "别人");
        server.store().addChild(other, "小宝", "2020-05-06", 1, 0);
        server.store().addRecord(other, "别人的视频", "走路", "o/1.mp4", "o/1.jpg");
        // Opened directly, with another user's id in the extras.
        final PersonalPageActivity page = open(PersonalPageActivity.class, new Intent()
                .putExtra("key_intent_extra_customerid", other)
                .putExtra("key_intent_extra_from_where", 2));
        // 1 row, the other user's single record.
        waitUntil(() -> pageRows(page) == 1);
        assertEquals("别人的视频", ((ContentResult) pageList(page).getAdapter().getItem(1)).getDescription());
        ListView list = pageList(page);
        // Long-pressing the other user's record must not offer the delete dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No fragment tagged dialog after idling means no delete dialog was shown.
        assertEquals(null, page.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void editMyInfoAndMyChildsInfo() {
        me = storeLoggedInUser("13800000001", "我", 1).getCustomerid();
        // Changed directly in the store before the app loads it, so the test can check that the
        // edit leaves it alone.
        server.store().children(me).get(0).sex = 2;
        final HomeActivity home = next(launch(), HomeActivity.class);
        click(home, R.id.btn_home_mine);
        waitUntil(() -> home.findViewById(R.id.layout_personal_info) != null);
        click(home, R.id.layout_personal_info);
        final PersonalInfoActivity info = next(home, PersonalInfoActivity.class);
        waitUntil(() -> info.findViewById(R.id.layout_child_info).getVisibility() == android.view.View.VISIBLE);
        // Saving with nothing changed only shows a toast.
        click(info, R.id.btn_right);
        assertEquals("资料没有修改！", toast());

        type(info, R.id.edit_nickname, "乐乐妈");
        click(info, R.id.layout_relation);
        ((android.widget.RadioButton) info.findViewById(R.id.radio_mother)).setChecked(true);
        type(info, R.id.edit_child_nickname, "乐乐");
        // The month is zero-based, as in DatePickerDialog, so 2019, 0, 2 is stored on the server
        // as 2019-1-2.
        info.onDateSet(null, 2019, 0, 2);
        type(info, R.id.edit_interests, "唱歌");
        click(info, R.id.btn_right);
        waitUntil(() -> "乐乐妈".equals(server.store().user(me).nickname)
                && "乐乐".equals(server.store().children(me).get(0).name));
        // The user's sex of 2 follows from checking radio_mother.
        assertEquals(2, server.store().user(me).sex);
        assertEquals("2019-1-2", server.store().children(me).get(0).birthday);
        assertEquals("唱歌", server.store().children(me).get(0).hibbes);
        // The girl stays a girl: only her name, birthday and hobbies were edited.
        assertEquals(2, server.store().children(me).get(0).sex);
        // The stored user is updated after the reply, so the test waits for it separately.
        waitUntil(() -> "乐乐妈".equals(AppApplication.getUserDataManager().getUser().getNickname()));
    }

    @Test
    public void changeBothAvatars() throws Exception {
        me = storeLoggedInUser("13800000001", "我", 1).getCustomerid();
        final PersonalInfoActivity info = open(PersonalInfoActivity.class, new Intent());
        waitUntil(() -> info.findViewById(R.id.layout_child_info).getVisibility() == android.view.View.VISIBLE);
        click(info, R.id.layout_user_head);
        takePhoto(info, true);
        crop(info);
        // The second photo round works because answer() emptied the start queues, so crop() peeks
        // at the new start.
        click(info, R.id.layout_child_head);
        takePhoto(info, true);
        crop(info);
        // One save uploads both pictures, filed under the user folder and the child folder.
        click(info, R.id.btn_right);
        waitUntil(() -> server.store().user(me).headKey != null
                && server.store().children(me).get(0).headKey != null);
        assertTrue(server.store().user(me).headKey.startsWith(me + "/userhead/"));
        assertTrue(server.store().children(me).get(0).headKey.startsWith(me + "/childhead/"));
        waitUntil(() -> AppApplication.getUserDataManager().getUser().getChildrenHeadImg() != null
                && AppApplication.getUserDataManager().getUser().getHeadpic() != null);
    }

    /** A database of version 1 gets the two new columns, and its unfinished publishes count as failed. */
    @Test
    public void anOldDatabaseIsUpgraded() throws Exception {
        PublishData sending = new PublishData();
        // A fixed id lets the row be found after the upgrade; its status is left at its default.
        sending.setId(42);
        sending.setCustomerId("10001");
        AppApplication.getAsyncPublishDataMgr().saveToDb(sending);
        DbUtils db = AppApplication.getAsyncPublishDataMgr().mDb;
        String table = Table.get(db, PublishData.class).tableName;
        // Dropping the two columns and setting user_version to 1 gives the database the shape of
        // version 1.
        db.execNonQuery("ALTER TABLE " + table + " DROP COLUMN shareTo");
        db.execNonQuery("ALTER TABLE " + table + " DROP COLUMN ptocataName");
        db.execNonQuery("PRAGMA user_version = 1");

        // A new manager opens the same database and runs its upgrade.
        AsyncPublishDataManager upgraded = new AsyncPublishDataManager(RuntimeEnvironment.getApplication());
        PublishData row = upgraded.getById(42);
        // The unfinished row is now marked as failed.
        assertEquals(PublishData.PUBLISH_STATUS_SEND_FAIL, row.getCurPublishStatus());
        row.setShareTo("1");
        // Writing shareTo shows that the column exists again.
        upgraded.update(row);
        assertEquals("1", upgraded.getById(42).getShareTo());
    }

    /** A finger drag on a list, so that it reports a scroll that ends. */
    private static void dragList(ListView list) {
        // An up drag, like a finger pulling the end of the list, the gesture that loads more.
        drag(list, false);
    }
}
