/*
 * Exercises screens that need little setup: photo records bundled with the app, the category grid
 * and category picker, the chat wrapper, and static pages. Each test opens activities directly
 * with open(), or hosts a fragment in ContentListActivity through changeFragment. It then idles
 * the main looper or polls waitUntil before reading adapters. Categories come from records added
 * to the test server's store, while the chat check reads the wrapper's log output.
 */
package com.mimevex.xhz;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.mimevex.xhz.data.CataTypeItem;
import com.mimevex.xhz.data.ContentResult;
import com.mimevex.xhz.data.test.PhotoDtl;
import com.mimevex.xhz.ui.acty.CataTypeSelectActivity;
import com.mimevex.xhz.ui.acty.ContentListActivity;
import com.mimevex.xhz.ui.acty.PhotoContentActivity;
import com.mimevex.xhz.ui.acty.PhotoViewActivity;
import com.mimevex.xhz.ui.acty.setting.HelpActivity;
import com.mimevex.xhz.ui.acty.setting.VersionIntroductActivity;
import com.mimevex.xhz.ui.acty.login.PhoneVerifyActivity;
import com.mimevex.xhz.ui.acty.login.UserProtocalActivity;
import com.mimevex.xhz.ui.frgm.home.DiscoveryFragment;
import com.mimevex.xhz.ui.frgm.home.HomePhotoListFragment;
import com.vellarex.im.IMWrapper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo records, the category grid and picker, the chat wrapper, the static pages (J36, J38, J39). */
public class RestTest extends AppTestBase {

    /** The photo list reads its bundled records; a row opens the photo's page, a picture the photo viewer. */
    @Test
    public void browsePhotoRecordsAndOpenOne() {
        ContentListActivity host = open(ContentListActivity.class, new Intent());
        // A ContentListActivity opened with an empty intent is used only as a host for the
        // fragment.
        host.changeFragment(R.id.layout_root, new HomePhotoListFragment());
        // Idling the main looper lets the fragment's view attach and its bundled records load
        // before the rows are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, rows(host, R.id.list_home_photo_list).getCount());
        android.view.View row = row(host, R.id.list_home_photo_list, 0);
        assertEquals("宝宝第一次站起来", ((TextView) row.findViewById(R.id.text_title)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.img_album)).getDrawable());

        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) host.findViewById(R.id.list_home_photo_list))
                .getRefreshableView();
        // Position 1 of the refreshable list is the same first row read above through row(…, 0),
        // since the pull header takes position 0.
        list.performItemClick(null, 1, 0);
        PhotoContentActivity photo = next(host, PhotoContentActivity.class);
        assertEquals("宝宝第一次站起来", ((PhotoDtl) photo.getIntent().getSerializableExtra(
                PhotoContentActivity.KEY_INTENT_EXTRA_PHOTO_DETAILS)).getTitle());
        // The photo page's list wraps its adapter with header views, so the count is taken from
        // the wrapped adapter.
        assertEquals(2, ((android.widget.HeaderViewListAdapter) photo.mListView.getAdapter()).getWrappedAdapter().getCount());

        // Clicking the album image opens the viewer, whereas clicking the row opened the photo
        // page.
        row.findViewById(R.id.img_album).performClick();
        PhotoViewActivity viewer = next(host, PhotoViewActivity.class);
        assertEquals(3, ((ViewPager) viewer.findViewById(R.id.pager_photo)).getAdapter().getCount());
    }

    /** The category grid shows seven categories; one opens the videos of that category. */
    @Test
    public void pickACategoryAndSeeItsRecords() {
        String me = storeLoggedInUser("13800000001", "我", 1).getCustomerid();
        String author = server.store().register("13800000002", md5("secret1"), "作者");
        // Me follows the author, and each of the seven records gets its own category name.
        server.store().follow(me, author);
        String[] names = {"走路", "唱歌", "跳舞", "画画", "游泳", "读书", "搭积木"};
        for (String name : names) {
            server.store().addRecord(author, name + "的视频", name, "a/" + name + ".mp4", "a/" + name + ".jpg");
        }
        final ContentListActivity host = open(ContentListActivity.class, new Intent());
        host.changeFragment(R.id.layout_root, new DiscoveryFragment());
        waitUntil(() -> host.findViewById(R.id.listView) != null
                && ((AsymmetricGridView) host.findViewById(R.id.listView)).getAdapter().getCount() > 0);
        AsymmetricGridView grid = (AsymmetricGridView) host.findViewById(R.id.listView);
        // Any category will do: each holds exactly one record, and the check below needs only the
        // shared "的视频" suffix.
        grid.performItemClick(null, 2, 2);
        final ContentListActivity list = next(host, ContentListActivity.class);
        waitUntil(() -> list.findViewById(R.id.list_home_vieo_list) != null
                && rows(list, R.id.list_home_vieo_list).getCount() == 1);
        String chosen = ((ContentResult) rows(list, R.id.list_home_vieo_list).getItem(0)).getDescription();
        assertTrue(chosen.endsWith("的视频"));

        final CataTypeSelectActivity picker = open(CataTypeSelectActivity.class, new Intent());
        final ListView choices = (ListView) picker.findViewById(R.id.listview_content);
        // The picker fills its list in the background, so the wait waits for all seven categories.
        waitUntil(() -> choices.getAdapter().getCount() == 7);
        choices.performItemClick(null, 1, 1);
        // The picker's result intent carries the name of the item at the clicked position.
        assertEquals(((CataTypeItem) choices.getAdapter().getItem(1)).getCataName(), shadowOf(picker).getResultIntent()
                .getStringExtra(CataTypeSelectActivity.KEY_INTENT_EXTRA_CUR_SELECT_ITEM_NAME));
    }

    @Test
    public void connectTheChatWrapper() {
        IMWrapper im = new IMWrapper(RuntimeEnvironment.getApplication());
        im.initChat();
        // The init work is posted to the main looper, so it must run before the friend selection
        // starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        im.startFriendSelect(RuntimeEnvironment.getApplication());
        boolean friendShown = false;
        // The friend selection shows in the log, not in a view, so the check scans the entries
        // under the wrapper's log tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RongIM")) {
            // The or-assignment keeps the flag true once any entry matches.
            friendShown |= item.msg.contains("韩梅梅");
        }
        assertTrue(friendShown);
    }

    /** The pages without data open with their layouts; the agreement from the phone check screen. */
    @Test
    public void staticPagesOpen() {
        // These pages need no data; the view_root lookup shows only that each layout inflated.
        assertNotNull(open(HelpActivity.class, new Intent()).findViewById(R.id.view_root));
        assertNotNull(open(VersionIntroductActivity.class, new Intent()).findViewById(R.id.view_root));
        PhoneVerifyActivity verify = open(PhoneVerifyActivity.class, new Intent());
        click(verify, R.id.tv_user_protocol);
        assertNotNull(next(verify, UserProtocalActivity.class).findViewById(R.id.view_root));
    }
}
