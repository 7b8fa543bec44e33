// Stand-in for MediaChooser (not served): picks images from MediaStore.
package com.learnncode.mediachooser.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

public class ImageFragment extends MediaGridFragment {

	public interface OnImageSelectedListener {
		void onImageSelected(int count, ArrayList<String> selectedItems);
	}

	@Override
	protected Uri getContentUri() {
		return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	}

	@Override
	protected Bitmap createThumbnail(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	protected void onSelectionChanged(ArrayList<String> selected) {
		if (getActivity() instanceof OnImageSelectedListener) {
			((OnImageSelectedListener) getActivity()).onImageSelected(selected.size(), selected);
		}
	}
}
