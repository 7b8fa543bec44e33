// Stand-in for MediaChooser (not served): grid of the device's media files (MediaStore) to tick.
package com.learnncode.mediachooser.fragment;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.learnncode.mediachooser.MediaChooserConstants;

import java.util.ArrayList;

/** Lists the files of getContentUri(), newest first; each tick change is reported to the host. */
public abstract class MediaGridFragment extends Fragment {
	private static final int COLUMNS = 3;
	private final ArrayList<String> mPaths = new ArrayList<String>();
	private ArrayList<String> mSelected = new ArrayList<String>();
	private final LruCache<String, Bitmap> mThumbs = new LruCache<String, Bitmap>(60);
	private BaseAdapter mAdapter;

	protected abstract Uri getContentUri();

	protected abstract Bitmap createThumbnail(String path, int size);

	protected abstract void onSelectionChanged(ArrayList<String> selected);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getStringArrayList("selected") != null) {
			mSelected = savedInstanceState.getStringArrayList("selected");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("selected", mSelected);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mPaths.clear();
		Cursor c = getActivity().getContentResolver().query(getContentUri(),
				new String[] {MediaStore.MediaColumns.DATA}, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
		if (c != null) {
			while (c.moveToNext()) {
				if (c.getString(0) != null) {
					mPaths.add(c.getString(0));
				}
			}
			c.close();
		}
		final int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(COLUMNS);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mPaths.size();
			}

			@Override
			public String getItem(int position) {
				return mPaths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				FrameLayout cell = (FrameLayout) convertView;
				if (cell == null) {
					cell = new FrameLayout(getActivity());
					cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
					ImageView image = new ImageView(getActivity());
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					CheckBox check = new CheckBox(getActivity());
					check.setClickable(false);
					check.setFocusable(false);
					cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
				}
				String path = mPaths.get(position);
				Bitmap thumb = mThumbs.get(path);
				if (thumb == null && (thumb = createThumbnail(path, size)) != null) {
					mThumbs.put(path, thumb);
				}
				((ImageView) cell.getChildAt(0)).setImageBitmap(thumb);
				((CheckBox) cell.getChildAt(1)).setChecked(mSelected.contains(path));
				return cell;
			}
		};
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(mPaths.get(position));
			}
		});
		return grid;
	}

	private void toggle(String path) {
		if (mSelected.remove(path)) {
			MediaChooserConstants.SELECTED_MEDIA_COUNT--;
		} else if (MediaChooserConstants.SELECTED_MEDIA_COUNT < MediaChooserConstants.MAX_MEDIA_LIMIT) {
			mSelected.add(path);
			MediaChooserConstants.SELECTED_MEDIA_COUNT++;
		} else {
			Toast.makeText(getActivity(), "最多只能选择" + MediaChooserConstants.MAX_MEDIA_LIMIT + "个",
					Toast.LENGTH_SHORT).show();
			return;
		}
		mAdapter.notifyDataSetChanged();
		onSelectionChanged(new ArrayList<String>(mSelected));
	}
}
