/*
 * Lists category items as single-line rows, each with a title and a selection mark. Each row shows
 * the item's name and makes the mark visible only when the item reports itself selected. The
 * adapter reads that state but never changes it, so selection lives in the CataTypeItem objects
 * owned by the caller.
 */
package com.mimevex.xhz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevex.xhz.R;
import com.mimevex.xhz.data.CataTypeItem;

import java.util.List;

public class CataTypeSelectListAdapter extends BaseAdapter {
	private List<CataTypeItem> mListGroupInfo;
	private LayoutInflater mInflater;
	private Context mContext;

	public CataTypeSelectListAdapter(Context ctx,
			List<CataTypeItem> listCircleInfo) {
		mListGroupInfo = listCircleInfo;
		mContext = ctx;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Only swaps the list reference and does not notify the view, so the caller must call
	 * notifyDataSetChanged for the rows to redraw.
	 */
	public void updateList(List<CataTypeItem> listCircleInfo) {
		mListGroupInfo = listCircleInfo;
		
	}

	@Override
	public int getCount() {
		return mListGroupInfo == null ? 0 : mListGroupInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mListGroupInfo == null ? null : mListGroupInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			convertView = mInflater.inflate(
					R.layout.acty_publish_group_list_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.imgSelected = (ImageView) convertView
					.findViewById(R.id.ic_selected);
			viewHolder.textTitle = (TextView) convertView
					.findViewById(R.id.text_title);
			convertView.setTag(viewHolder);
		}

		displayDataSet(position, convertView);
		return convertView;
	}

	private void displayDataSet(int position, View convertView) {
		String name = mListGroupInfo.get(position).getCataName();
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.textTitle.setText(name);
		if (mListGroupInfo.get(position).isSelected()) {
			viewHolder.imgSelected.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the mark's space in the layout whether or not a row
			// is selected.
			viewHolder.imgSelected.setVisibility(View.INVISIBLE);
		}
	}

	static class ViewHolder {
		public TextView textTitle;
		public ImageView imgSelected;
	}
}
