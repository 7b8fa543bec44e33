/*
 * Shows one photo's detail screen: it reads a PhotoDtl from the launching intent, loads a comment
 * list from bundled JSON test data, and puts the photo above that list as the ListView header.
 * initializeData fills mData and mPhotoDetails, and initializeViews then reads both, so it needs
 * initializeData to have run first. The emoji panel's clicks and backspace are routed into the
 * layout's comment box.
 */
package com.mimevex.xhz.ui.acty;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alrarel.baselib.app.AppActivityManager;
import com.mimevex.xhz.R;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.mimevex.xhz.data.test.PhotoDtl;
import com.mimevex.xhz.data.test.TestComment;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.utils.test.TestUtils;
import com.yixia.camera.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PhotoContentActivity extends NavigationBarActivity implements
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    public static final String KEY_INTENT_EXTRA_PHOTO_DETAILS = "key_intent_extra_photo_details";
    private PhotoDtl mPhotoDetails;
    private String mPath;
    @ViewInject(R.id.list_content_comment)
    public ListView mListView;
    public View contentView;

    List<TestComment> mData = new ArrayList<TestComment>();

    @Override
    protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
        // The window keeps the screen on while this activity is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        inflater.inflate(R.layout.acty_video_content, root);
    }

    @Override
    protected void initializeData() {
        // Comments are parsed before the intent is checked, so mData is already filled even when
        // the activity then ends.
        parseTestData();
        // A missing extra shows a toast and ends through AppActivityManager. An empty source path
        // ends the same way, but with no toast.
        mPhotoDetails = (PhotoDtl) getIntent().getSerializableExtra(KEY_INTENT_EXTRA_PHOTO_DETAILS);
        if (mPhotoDetails == null) {
            Toast.makeText(this, "无数据！", Toast.LENGTH_SHORT).show();
            AppActivityManager.getInstance().finishActivity();
            return;
        }
        mPath = mPhotoDetails.getSrcUrl();
        if (StringUtils.isEmpty(mPath)) {
            AppActivityManager.getInstance().finishActivity();
        }
    }

    /**
     * getTestData returns JSON text. If that text is empty, mData keeps the empty list from its
     * declaration, so the adapter reports zero rows.
     */
    private void parseTestData() {
        String json = getTestData("comment_list.json");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // TestComment objects rather than generic maps.
            Type listType = new TypeToken<ArrayList<TestComment>>() {
            }.getType();
            mData = gson.fromJson(json, listType);
        }
    }

    @Override
    protected void initializeViews() {
        getNavigationBar().setTitle("详情");
        contentView = LayoutInflater.from(this).inflate(R.layout.photo_content, null);
        ImageView img = (ImageView) contentView.findViewById(R.id.iv_photo);
        // The source URL is used as a resource name that TestUtils.getResByName resolves to a
        // drawable id.
        img.setImageResource(TestUtils.getResByName(getApplication(), mPhotoDetails.getSrcUrl()));
        GridView view = (GridView) contentView.findViewById(R.id.grid_prise_people);
        // The header is added before setAdapter, because older Android ListView versions reject
        // addHeaderView once an adapter is set.
        mListView.addHeaderView(contentView);
        mListView.setAdapter(new ContentAdapter());

    }

    /**
     * Every call reads the activity's mData field directly, so the rows reflect whatever list that
     * field holds when the view asks.
     */
    class ContentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position within mData.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, and a new one is inflated only when the list has
            // none to offer. Every field is then overwritten, so no stale values carry over.
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoContentActivity.this).inflate(R.layout.item_content_comment, null);
            }
            TestComment comment = (TestComment) getItem(position);
            //头像
            ImageView imgHead = (ImageView) convertView.findViewById(R.id.img_head);
            // The avatar URL is also used as a drawable resource name.
            imgHead.setImageResource(TestUtils.getResByName(PhotoContentActivity.this, comment.getHeadUrl()));
            //名字
            TextView textName = (TextView) convertView.findViewById(R.id.text_nickname);
            textName.setText(comment.getUserName());
            //评论内容
            TextView textContent = (TextView) convertView.findViewById(R.id.text_comment_content);
            textContent.setText(comment.getContent());
            //时间
            TextView textTime = (TextView) convertView.findViewById(R.id.text_time);
            textTime.setText(comment.getCommentTime());
            return convertView;
        }
    }

    // The shared layout's emoji panel types into its comment box.
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input((EditText) findViewById(R.id.edit_comment), emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Backspace edits the same comment box that emoji input writes to.
        EmojiconsFragment.backspace((EditText) findViewById(R.id.edit_comment));
    }
}
