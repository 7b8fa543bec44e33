/*
 * Hosts an image-picking fragment and returns the chosen image paths to the caller. The fragment
 * reports each change in the selection through onImageSelected, which replaces the stored list.
 * Pressing the "完成" button sends the list back as a RESULT_OK extra under SELECT_DATA, or shows a
 * toast if nothing is selected. onDestroy resets the library's shared static selection counter.
 */
package com.mimevex.xhz.ui.acty.chooser;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.learnncode.mediachooser.MediaChooserConstants;
import com.learnncode.mediachooser.fragment.ImageFragment;
import com.alrarel.baselib.app.AppActivityManager;
import com.alrarel.baselib.utils.log.LogUtils;
import com.mimevex.xhz.R;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.yixia.camera.utils.ToastUtils;

import java.util.ArrayList;

public class PhotoChooserActivity extends NavigationBarActivity implements ImageFragment.OnImageSelectedListener {
    public static final String SELECT_DATA = "select_data";
    /**
     * Null until the fragment first reports a selection; it holds the fragment's list object as
     * given.
     */
    private ArrayList<String> mSelectedItems;

    @Override
    protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
        inflater.inflate(R.layout.acty_photo_chooser, root);
    }

    @Override
    protected void initializeData() {
    }

    @Override
    protected void initializeViews() {
        getNavigationBar().setTitle("选择图片");
        getNavigationBar().setRightBtnTitle("完成");
        getNavigationBar().setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealOnCompleteClick();
            }
        });
    }

    protected void dealOnCompleteClick() {
        // Both a null list and an empty list lead to the toast, so the caller only ever receives
        // RESULT_OK with at least one path.
        if (mSelectedItems != null && !mSelectedItems.isEmpty()) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra(SELECT_DATA, mSelectedItems);
            setResult(RESULT_OK, intent);
            AppActivityManager.getInstance().finishActivity();
        } else {
            ToastUtils.showToast("您还未选择任何图片");
        }
    }

    @Override
    protected void onDestroy() {
        // The counter is a static field shared by every chooser screen, so it is reset here or the
        // next chooser would start with this screen's count.
        MediaChooserConstants.SELECTED_MEDIA_COUNT = 0;
        super.onDestroy();
    }

    @Override
    public void onImageSelected(int count, ArrayList<String> selectedItems) {
        LogUtils.i("count:" + count);
        // Each callback replaces the whole list rather than merging, so the latest report from the
        // fragment wins.
        mSelectedItems = selectedItems;
        if (selectedItems != null) {
            for (String url : selectedItems) {
                LogUtils.i("url:" + url);
            }
        }
    }
}
