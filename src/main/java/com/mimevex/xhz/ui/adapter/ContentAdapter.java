/*
 * Renders comment rows from a list of PraiseOrComment items, each row showing the commenter's
 * avatar, nickname, comment text and comment date. Views are looked up with findViewById on every
 * bind instead of being cached. The comment text goes through LinkTextView.setViewText rather than
 * a plain setText.
 */
package com.mimevex.xhz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarel.baselib.app.ImageLoaderWrapper;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.PraiseOrComment;
import com.mimevex.xhz.widget.LinkTextView;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends BaseAdapter {
	private List<PraiseOrComment> mData = new ArrayList<PraiseOrComment>();
	private Context mContext;

	public ContentAdapter(Context ctx, List<PraiseOrComment> data) {
		mContext = ctx;
		// The passed list replaces the empty default; getCount and getItem call it directly, so it
		// must not be null.
		mData = data;
	}

	public void updateData(List<PraiseOrComment> data) {
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its inflated layout and has every field overwritten below, so no
		// stale values carry over.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_content_comment, null);
		}

		PraiseOrComment comment = mData.get(position);

		ImageView imgHead = (ImageView) convertView
				.findViewById(R.id.img_head);
		ImageLoaderWrapper.getInstance().displayImage(comment.getHeadpic(),
				imgHead,
				ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());

		TextView textName = (TextView) convertView.findViewById(R.id.text_nickname);
		textName.setText(comment.getNickname());
		TextView textContent = (TextView) convertView
				.findViewById(R.id.text_comment_content);
		LinkTextView.setViewText(comment.getReviewcontent(), textContent);

		TextView textTime = (TextView) convertView.findViewById(R.id.text_time);
		textTime.setText(comment.getReviewdate());
		return convertView;
	}
}
