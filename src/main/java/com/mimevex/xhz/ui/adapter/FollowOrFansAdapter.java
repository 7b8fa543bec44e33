/*
 * Reuses the row building of NewFansAdapter and only adjusts each row afterwards. When a follow
 * listener is registered, text_followContent is hidden, and btn_follow is shown and wired to
 * report the clicked row's position.
 */
package com.mimevex.xhz.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mimevex.xhz.R;
import com.mimevex.xhz.data.FollowOrFans;

import java.util.List;

/**
 * 稀罕的人和粉丝列表：同新粉丝列表的行；设置了OnFollowClickListener时（稀罕的人）每行显示稀罕按钮。
 */
public class FollowOrFansAdapter extends NewFansAdapter {
	public interface OnFollowClickListener {
		void onFollowClick(View v, int position);
	}

	private OnFollowClickListener mOnFollowClickListener;

	public FollowOrFansAdapter(Context context, List<FollowOrFans> dataList, int cmdId) {
		super(context, dataList, cmdId);
	}

	public void setOnFollowClickListener(OnFollowClickListener listener) {
		mOnFollowClickListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		Button follow = (Button) row.findViewById(R.id.btn_follow);
		// Without a listener the row is returned exactly as the parent built it.
		if (mOnFollowClickListener != null) {
			row.findViewById(R.id.text_followContent).setVisibility(View.GONE);
			follow.setVisibility(View.VISIBLE);
			// A new click listener is created on every getView call and binds the final position.
			// A recycled row therefore reports its current position, not the one it was first
			// built for.
			follow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnFollowClickListener.onFollowClick(v, position);
				}
			});
		}
		return row;
	}
}
