/*
 * Hosts a video-picking fragment and passes the chosen video on to the video import screen. The
 * fragment reports each change in the selection through onVideoSelected, which stores the latest
 * list. Pressing "完成" opens ImportVideoActivity with a single path, or shows a toast when nothing
 * is selected. Unlike the photo chooser, it returns no result to its caller. onDestroy clears the
 * shared static selection counter.
 */
package com.mimevex.xhz.ui.acty.chooser;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.learnncode.mediachooser.MediaChooserConstants;
import com.learnncode.mediachooser.fragment.VideoFragment;
import com.alrarel.baselib.utils.log.LogUtils;
import com.mimevex.xhz.R;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.yixia.camera.ui.record.ImportVideoActivity;
import com.yixia.camera.utils.ToastUtils;

import java.util.ArrayList;

public class VideoChooserActivity extends NavigationBarActivity implements VideoFragment.OnVideoSelectedListener {
    public static final String SELECT_DATA = "select_data";
    private ArrayList<String> mSelectedItems;

    @Override
    protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
        inflater.inflate(R.layout.acty_video_chooser, root);
    }

    @Override
    protected void initializeData() {
    }

    @Override
    protected void initializeViews() {
        getNavigationBar().setTitle("选择视频");
        getNavigationBar().setRightBtnTitle("完成");
        getNavigationBar().setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealOnCompleteClick();
            }
        });
    }

    protected void dealOnCompleteClick() {
        // A null list and an empty list are treated the same, so get(0) below always has an
        // element to read.
        if (mSelectedItems != null && !mSelectedItems.isEmpty()) {
            Intent intent = new Intent(this, ImportVideoActivity.class);
            // Only the first selected path is forwarded; if the list holds three videos, the
            // second and third are dropped.
            intent.putExtra("key_intent_extra_import_video_path", mSelectedItems.get(0));
            gotoNextActivity(intent);
        } else {
            ToastUtils.showToast("您还未选择任何视频");
        }
    }

    @Override
    public void onVideoSelected(int count, ArrayList<String> selectedItems) {
        LogUtils.i("count:" + count);
        // The list is replaced on every callback, so the last selection reported by the fragment
        // is what the button acts on.
        mSelectedItems = selectedItems;
        if (selectedItems != null) {
            for (String url : selectedItems) {
                LogUtils.i("url:" + url);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The reset keeps a later chooser from starting with a non-zero count left over from this
        // screen.
        MediaChooserConstants.SELECTED_MEDIA_COUNT = 0;
        super.onDestroy();
    }
}
