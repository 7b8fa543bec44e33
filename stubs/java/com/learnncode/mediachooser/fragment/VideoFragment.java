// Stand-in for MediaChooser (not served): picks videos from MediaStore.
package com.learnncode.mediachooser.fragment;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

public class VideoFragment extends MediaGridFragment {

	public interface OnVideoSelectedListener {
		void onVideoSelected(int count, ArrayList<String> selectedItems);
	}

	@Override
	protected Uri getContentUri() {
		return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	}

	@Override
	protected Bitmap createThumbnail(String path, int size) {
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	@Override
	protected void onSelectionChanged(ArrayList<String> selected) {
		if (getActivity() instanceof OnVideoSelectedListener) {
			((OnVideoSelectedListener) getActivity()).onVideoSelected(selected.size(), selected);
		}
	}
}
