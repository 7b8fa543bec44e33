/*
 * Lists system messages, one row per entry showing title, content and creation date. The list
 * reference is held directly, and updataData swaps it and then asks the list view to redraw.
 */
package com.mimevex.xhz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimevex.xhz.R;
import com.mimevex.xhz.data.SystemMessage;

import java.util.List;

/** 系统消息列表 */
public class SystemMessageListAdapter extends BaseAdapter {
	private Context mContext;
	private List<SystemMessage> mDataList;

	public SystemMessageListAdapter(Context context, List<SystemMessage> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	/**
	 * Replaces the reference without copying, so later changes to the passed list appear on the
	 * next redraw.
	 */
	public void updataData(List<SystemMessage> dataList) {
		mDataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before data arrives. getItem
		// and getView still assume a non-null list.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is supplied. A reused row has each of its three text
		// fields overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_system_message, null);
		}
		SystemMessage message = mDataList.get(position);
		((TextView) convertView.findViewById(R.id.text_title)).setText(message.getTitle());
		((TextView) convertView.findViewById(R.id.text_content)).setText(message.getContent());
		((TextView) convertView.findViewById(R.id.text_date)).setText(message.getCreateDate());
		return convertView;
	}
}
