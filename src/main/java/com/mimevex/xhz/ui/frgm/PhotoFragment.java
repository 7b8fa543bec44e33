/*
 * Shows one Photo as a pager page. The photo is handed in at construction, and once the views
 * exist its URL is loaded into the layout's image view through the shared image loader with the
 * normal photo options.
 */
package com.mimevex.xhz.ui.frgm;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.alrarel.baselib.app.ImageLoaderWrapper;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.Photo;

public class PhotoFragment extends BaseTitleFragment {
    @ViewInject(R.id.img_photo)
    private ImageView mImgPhoto;

    Photo mPhoto;

    public PhotoFragment(Photo photo) {
        mPhoto = photo;
    }

    /**
     * Nothing to fetch here; the image is requested in initializeViews.
     */
    @Override
    public void firstRequestData() {
    }

    @Override
    protected int getFragmentViewResId() {
        return R.layout.frgm_pager_photo_item;
    }

    @Override
    protected void initializeViews(View rootView, LayoutInflater inflater) {
        ImageLoaderWrapper
                .getInstance()
                .displayImage(mPhoto.getUrl(),mImgPhoto,ImageLoaderWrapper.getInstance().getLoadNormalPhotoImageOptions());
    }
}
