/*
 * Feeds a list with rows about users who praised the current user's video: avatar, nickname, a
 * fixed praise text, date and the video thumbnail. The adapter is also its own network listener.
 * Tapping a thumbnail starts a ContentInfoReqHelper for that row's theme, and onSuccess opens
 * VideoContentActivity with the first item returned. Tapping the avatar or nickname opens
 * PersonalPageActivity for that row's customer. Both navigations cast the context to AppActivity,
 * so the adapter must be built with an AppActivity.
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
import android.widget.VideoView;

import com.alrarel.baselib.app.ImageLoaderWrapper;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.AppActivity;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.ContentResult;
import com.mimevex.xhz.data.PraiseOrComment;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.params.ContentInfoParams;
import com.mimevex.xhz.request.ContentInfoReqHelper;
import com.mimevex.xhz.ui.acty.PersonalPageActivity;
import com.mimevex.xhz.ui.acty.VideoContentActivity;
import com.mimevex.xhz.ui.frgm.PersonalPageFragment;
import com.yixia.camera.utils.ToastUtils;

import java.util.List;

public class BeLikeGoodsAdapter extends BaseAdapter implements
		OnViewUpdateListener {
	/**
	 * Replaced wholesale by updataData; a null list shows as zero rows.
	 */
	private List<PraiseOrComment> mDataList;
	private Context mContext;
	private int mCmdId;
	/**
	 * Holds the most recent GET_CONTENTINFO result.
	 */
	private List<ContentResult> contentList;
	
	public BeLikeGoodsAdapter(Context ctx, List<PraiseOrComment> dataList,int cmdId) {
		mContext = ctx;
		mDataList = dataList;
		mCmdId = cmdId;
	}

	public void updataData(List<PraiseOrComment> dataList) {
		mDataList = dataList;
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are inflated once and their children cached in a ViewHolder tag; recycled rows
		// skip straight to the rebinding below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.praise_title_bar, null);
			ViewHolder viewHolder = new ViewHolder();

			viewHolder.mImgHead = (ImageView) convertView
					.findViewById(R.id.img_head);
			viewHolder.mNickname = (TextView) convertView
					.findViewById(R.id.text_nickname);
			viewHolder.mPraiseContent = (TextView) convertView
					.findViewById(R.id.text_praiseContent);
			viewHolder.mPraiseDate = (TextView) convertView
					.findViewById(R.id.text_praiseDate);
			viewHolder.mImgAlbum = (ImageView) convertView
					.findViewById(R.id.img_album);

			convertView.setTag(viewHolder);
		}

		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		PraiseOrComment item = mDataList.get(position);

		ImageLoaderWrapper.getInstance().displayImage(
				item.getHeadpic(),
				viewHolder.mImgHead,
				ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());
		viewHolder.mNickname.setText(item.getNickname());
		viewHolder.mPraiseContent.setText("赞了您的视频");
		viewHolder.mPraiseDate.setText(item.getGoodsdate());

		ImageLoaderWrapper.getInstance().displayImage(
				item.getThumbpicKey(),
				viewHolder.mImgAlbum,
				ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());

		// The theme ID is copied at bind time, and a new click listener replaces the old one on
		// every bind, so a recycled row never opens the previous item's video.
		final int themeID = item.getRecordthemeid();
		
		viewHolder.mImgAlbum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ContentInfoParams params = new ContentInfoParams();
				User user = AppApplication.getUserDataManager().getUser();
				// A signed-out user still gets the request, just without a current customer ID.
				if (user != null) {
					params.setCurrCusID(user.getCustomerid());
				}
				params.setThemeid(themeID);
				ContentInfoReqHelper reqHelper = new ContentInfoReqHelper(BeLikeGoodsAdapter.this, Constants.CmdId.GET_CONTENTINFO);
				reqHelper.setParams(params);
				reqHelper.startRequest();
			}
		});
		// A new listener is created for each view on every bind. Both look up the row by position
		// when clicked, not at bind time, so they read whatever list updataData last set.
		viewHolder.mImgHead.setOnClickListener(listener(position));
		viewHolder.mNickname.setOnClickListener(listener(position));
		return convertView;
	}

	private View.OnClickListener listener(final int position) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonalPageActivity.class);
				PraiseOrComment memberInfo = mDataList.get(position);
				intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_CUSTOMERID,
						memberInfo.getCustomerid());
				intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_FROM_WHERE, PersonalPageFragment.FROM_OTHER);
				((AppActivity) mContext).gotoNextActivity(intent);
			}
		};
	}

	@Override
	public void onConnecting(int cmdId) {
		
	}

	@Override
	public void onDataReading(int cmdId, long total, long curLen) {
		
	}

	@Override
	public void onSuccess(int cmdId, Object data) {
		// Only GET_CONTENTINFO results are handled. An empty list opens nothing; otherwise only
		// the first entry is passed on as the video-details extra.
		if (cmdId == Constants.CmdId.GET_CONTENTINFO) {
			// This assumes the data for GET_CONTENTINFO is a List<ContentResult>. Any other type
			// fails the cast here.
			contentList = (List<ContentResult>) data;

			if (contentList.size() > 0) {
				Intent intent = new Intent(mContext, VideoContentActivity.class);
				intent.putExtra(VideoContentActivity.KEY_INTENT_EXTRA_VIDEO_DETAILS,
						contentList.get(0));
				((AppActivity) mContext).gotoNextActivity(intent);
			}
		}
	}

	@Override
	public void onError(int cmdId, int code, String msg) {
		// Every failure, whatever the command or server message, shows the same generic retry
		// toast.
		ToastUtils.showToast("操作失败，请稍后重试哦！");
	}

	@Override
	public void onTaskCancel(int cmdId) {
		
	}

	static class ViewHolder {
		public ImageView mImgHead;
		public TextView mNickname;
		public TextView mPraiseContent;
		public TextView mPraiseDate;
		public VideoView mVideoView;
		public ImageView mImgAlbum;
	}

}
