/*
 * Shows a list of User entries as rows with a head image and a nickname. The inflater is taken
 * once in the constructor, and a row layout is inflated only when there is no view to reuse. Its
 * child views are cached in a ViewHolder tag that every later bind reads back. updateData replaces
 * the list and triggers a redraw.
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
import com.mimevex.xhz.data.User;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<User> mListData = new ArrayList<User>();

	public UserListAdapter(Context context, List<User> listData) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mListData = listData;
	}
	
	/**
	 * Stores the given list by reference without copying; passing null empties the list view.
	 */
	public void updateData(List<User> listData){
		this.mListData = listData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; on a non-empty list a bad position throws from
		// List.get.
		return (mListData != null && mListData.size() > 0) ? mListData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_user_list, null);

			ViewHolder holder = new ViewHolder();
			holder.mHead = (CustomShapeImageView) convertView.findViewById(R.id.img_head);
			holder.mNickName = (TextView) convertView
					.findViewById(R.id.text_nickname);
			convertView.setTag(holder);
		}
		User item = mListData.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The head image loads asynchronously through the shared ImageLoaderWrapper with its
		// head-image options.
		ImageLoaderWrapper.getInstance().displayImage(item.getHeadpic(), holder.mHead,ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());
		holder.mNickName.setText(item.getNickname());
		return convertView;
	}

	static class ViewHolder {
		public CustomShapeImageView mHead;
		public TextView mNickName;
	}
}
