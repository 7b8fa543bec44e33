/*
 * Shows a list of PraiseOrComment entries as rows with a head image and a nickname. The inflater
 * is taken once in the constructor, and a row is inflated only when the list offers no view to
 * reuse. Its child views are cached in a ViewHolder stored as the view tag. updateData swaps in a
 * new list and asks the list view to redraw.
 */
package com.mimevex.xhz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meg7.widget.CustomShapeImageView;
import com.alrarel.baselib.app.ImageLoaderWrapper;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.PraiseOrComment;

import java.util.ArrayList;
import java.util.List;

public class PraiseListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<PraiseOrComment> mListData = new ArrayList<PraiseOrComment>();

	public PraiseListAdapter(Context context, List<PraiseOrComment> listData) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mListData = listData;
	}
	
	/**
	 * Keeps the caller's list by reference, so later changes to it show on the next redraw; null
	 * is allowed and shows no rows.
	 */
	public void updateData(List<PraiseOrComment> listData){
		this.mListData = listData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null only for a null or empty list; an out-of-range position on a non-empty list throws
		// from List.get.
		return (mListData != null && mListData.size() > 0) ? mListData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_praise_list, null);

			ViewHolder holder = new ViewHolder();
			holder.mHead = (CustomShapeImageView) convertView.findViewById(R.id.img_head);
			holder.mNickName = (TextView) convertView
					.findViewById(R.id.text_nickname);
			convertView.setTag(holder);
		}
		PraiseOrComment item = mListData.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The head image is fetched through the shared ImageLoaderWrapper with its head-image
		// options, so the load may finish after the row is returned.
		ImageLoaderWrapper.getInstance().displayImage(item.getHeadpic(), holder.mHead,ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());
		holder.mNickName.setText(item.getNickname());
		return convertView;
	}

	static class ViewHolder {
		public CustomShapeImageView mHead;
		public TextView mNickName;
	}
}
