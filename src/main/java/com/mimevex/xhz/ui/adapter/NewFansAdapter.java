/*
 * Shows a list of new followers, each row binding the follower's avatar, nickname, a fixed
 * greeting text and follow date. Tapping the avatar or the nickname opens that person's personal
 * page through the context, which must be an AppActivity. The class also acts as a request
 * listener. Only errors do anything there, showing a generic failure toast; the other callbacks
 * are empty.
 */
package com.mimevex.xhz.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarel.baselib.app.ImageLoaderWrapper;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.AppActivity;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.FollowOrFans;
import com.mimevex.xhz.ui.acty.PersonalPageActivity;
import com.mimevex.xhz.ui.frgm.PersonalPageFragment;
import com.yixia.camera.utils.ToastUtils;

import java.util.List;

public class NewFansAdapter extends BaseAdapter implements OnViewUpdateListener{
	private Context mContext;
	private List<FollowOrFans> mDataList;
	private int mCmdId;
	public NewFansAdapter (Context context , List<FollowOrFans> dataList,int cmdId) {
		mContext = context;
		mDataList = dataList;
		mCmdId = cmdId;
	}

	/**
	 * Replaces the list reference and notifies the view, so the rows redraw from the new data.
	 */
	public void updataData(List<FollowOrFans> dataList) {
		mDataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList == null? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up once when a row is inflated and kept in a ViewHolder tag that
		// later binds reuse.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.newfans_title_bar, null);
			ViewHolder holder = new ViewHolder();
			holder.mImgHead = (ImageView) convertView.findViewById(R.id.img_head);
			holder.mNickname = (TextView) convertView.findViewById(R.id.text_nickname);
			holder.mFollowContent = (TextView)convertView.findViewById(R.id.text_followContent);
			holder.mFollowDate = (TextView)convertView.findViewById(R.id.text_followDate);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Assumes a non-null list, which holds because a null list reports zero rows.
		FollowOrFans followOrFans = mDataList.get(position);
		ImageLoaderWrapper.getInstance().displayImage(followOrFans.getHeadPic(), holder.mImgHead, ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());
		holder.mNickname.setText(followOrFans.getNickName());
		holder.mFollowContent.setText("很稀罕您");
		holder.mFollowDate.setText(followOrFans.getFollowDate());

		// A new listener is made on each bind, so a recycled row opens the person at its current
		// position, not at the position it showed before.
		holder.mImgHead.setOnClickListener(listener(position));
		holder.mNickname.setOnClickListener(listener(position));
		return convertView;
	}
	private View.OnClickListener listener (final int position) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonalPageActivity.class);
				// The customer id is read from mDataList at click time. If updataData has replaced
				// the list since binding, the same position in the new list is used.
				intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_CUSTOMERID, mDataList.get(position).getCustomerID());
				intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_FROM_WHERE, PersonalPageFragment.FROM_OTHER);
				((AppActivity) mContext).gotoNextActivity(intent);
			}
		};
	}

	@Override
	public void onConnecting(int commandID) {

	}

	@Override
	public void onDataReading(int commandID, long total, long curLen) {

	}

	@Override
	public void onSuccess(int commandID, Object attachment) {

	}

	/**
	 * Ignores the error code and the server's message, and always shows the same generic retry
	 * text.
	 */
	@Override
	public void onError(int commandID, int errorCode, String errorStr) {
		ToastUtils.showToast("操作失败，请稍后重试哦！");
	}

	@Override
	public void onTaskCancel(int commandID) {

	}
	static class ViewHolder {
		public TextView mNickname;
		public ImageView mImgHead;
		public TextView mFollowContent;
		public TextView mFollowDate;
	}
}
