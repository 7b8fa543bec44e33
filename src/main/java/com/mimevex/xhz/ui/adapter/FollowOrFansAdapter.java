package com.mimevex.xhz.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarel.baselib.app.ImageLoaderWrapper;
import com.mimevex.xhz.AppActivity;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.FollowOrFans;
import com.mimevex.xhz.ui.acty.PersonalPageActivity;

import java.util.List;

/**
 * 稀罕的人和粉丝列表。设置了OnFollowClickListener时每行显示稀罕按钮。
 */
public class FollowOrFansAdapter extends BaseAdapter {
	public interface OnFollowClickListener {
		void onFollowClick(View v, int position);
	}

	private Context mContext;
	private List<FollowOrFans> mDataList;
	private OnFollowClickListener mOnFollowClickListener;

	public FollowOrFansAdapter(Context context, List<FollowOrFans> dataList, int cmdId) {
		mContext = context;
		mDataList = dataList;
	}

	public void updataData(List<FollowOrFans> dataList) {
		mDataList = dataList;
		notifyDataSetChanged();
	}

	public void setOnFollowClickListener(OnFollowClickListener listener) {
		mOnFollowClickListener = listener;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_follow_fans, null);
			ViewHolder holder = new ViewHolder();
			holder.mImgHead = (ImageView) convertView.findViewById(R.id.img_head);
			holder.mNickname = (TextView) convertView.findViewById(R.id.text_nickname);
			holder.mFollowDate = (TextView) convertView.findViewById(R.id.text_follow_date);
			holder.mFollow = (Button) convertView.findViewById(R.id.btn_follow);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		FollowOrFans item = mDataList.get(position);
		ImageLoaderWrapper.getInstance().displayImage(item.getHeadPic(), holder.mImgHead,
				ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());
		holder.mNickname.setText(item.getNickName());
		holder.mFollowDate.setText(item.getFollowDate());
		holder.mImgHead.setOnClickListener(openPersonalPage(position));
		holder.mNickname.setOnClickListener(openPersonalPage(position));
		if (mOnFollowClickListener != null) {
			holder.mFollow.setVisibility(View.VISIBLE);
			holder.mFollow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnFollowClickListener.onFollowClick(v, position);
				}
			});
		} else {
			holder.mFollow.setVisibility(View.GONE);
		}
		return convertView;
	}

	private View.OnClickListener openPersonalPage(final int position) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonalPageActivity.class);
				intent.putExtra("key_intent_extra_customerid", mDataList.get(position).getCustomerID());
				intent.putExtra("key_intent_extra_from_where", 2);
				((AppActivity) mContext).gotoNextActivity(intent);
			}
		};
	}

	static class ViewHolder {
		ImageView mImgHead;
		TextView mNickname;
		TextView mFollowDate;
		Button mFollow;
	}
}
