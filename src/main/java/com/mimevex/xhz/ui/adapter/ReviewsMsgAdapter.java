/*
 * Lists praise or comment messages, each with the sender's head, nickname, text, date and a
 * thumbnail of the content it concerns. Tapping the thumbnail does not navigate directly. It
 * starts a ContentInfoReqHelper request for the item's theme id with this adapter as its listener,
 * and onSuccess then opens VideoContentActivity with the first returned ContentResult. Head or
 * nickname taps open the sender's personal page. Rows are inflated once, their child views are
 * cached in a ViewHolder tag and refilled on every bind, and all navigation casts the Context to
 * AppActivity.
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

public class ReviewsMsgAdapter extends BaseAdapter implements OnViewUpdateListener {
	
	private Context mContext;
	private List<PraiseOrComment> mDataList;
	/**
	 * Holds the latest content-info result; each successful GET_CONTENTINFO response replaces it.
	 */
	private List<ContentResult> contentList;
	
	public ReviewsMsgAdapter(Context context, List<PraiseOrComment> dataList){
		this.mContext=context;
		this.mDataList=dataList;
	}
	
	public void updataData(List<PraiseOrComment> dataList){
		this.mDataList = dataList;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Only null is guarded, so any position on an empty list throws from List.get.
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.praise_title_bar, null);
			viewHolder = new ViewHolder();
			viewHolder.mImgHead = (ImageView) convertView.findViewById(R.id.img_head);
			viewHolder.mNickname = (TextView) convertView.findViewById(R.id.text_nickname);
			viewHolder.mPraiseContent = (TextView) convertView.findViewById(R.id.text_praiseContent);
			viewHolder.mPraiseDate = (TextView) convertView.findViewById(R.id.text_praiseDate);
			viewHolder.mImgAlbum = (ImageView) convertView.findViewById(R.id.img_album);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PraiseOrComment item = mDataList.get(position);
		ImageLoaderWrapper.getInstance().displayImage(item.getHeadpic(), viewHolder.mImgHead,ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());
		viewHolder.mNickname.setText(item.getNickname());
		viewHolder.mPraiseContent.setText(item.getReviewcontent());
		viewHolder.mPraiseDate.setText(item.getReviewdate());
		// The thumbnail uses the same head-image display options as the sender's head.
		ImageLoaderWrapper.getInstance().displayImage(item.getThumbpicKey(), viewHolder.mImgAlbum,ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());
		
		// Copied into a final local so the click listener below sends this row's theme id, even
		// after the row view is reused.
		final int themeID = item.getRecordthemeid();
		
		
		viewHolder.mImgAlbum.setOnClickListener(new View.OnClickListener(){
			
			
			@Override
			public void onClick(View v) {
				ContentInfoParams params = new ContentInfoParams();
				User user = AppApplication.getUserDataManager().getUser();
				// A guest can still request content; the current customer id is then left unset in
				// the params.
				if (user != null) {
					params.setCurrCusID(user.getCustomerid());
				}
				params.setThemeid(themeID);
				
				// The GET_CONTENTINFO cmdId given here is what onSuccess checks before it opens
				// the content screen.
				ContentInfoReqHelper reqHelper = new ContentInfoReqHelper(ReviewsMsgAdapter.this,
						Constants.CmdId.GET_CONTENTINFO);
				reqHelper.setParams(params);
				reqHelper.startRequest();
			}
		});
		
		//图片，姓名带入用户明细事件
		viewHolder.mImgHead.setOnClickListener(listener(position));
		viewHolder.mNickname.setOnClickListener(listener(position));
		
		return convertView;
	}


	
	/**
	 * Reads mDataList at tap time, so the page opened is for whoever is at that position when
	 * tapped.
	 */
	private View.OnClickListener listener(final int position) {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,PersonalPageActivity.class);
				intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_CUSTOMERID, mDataList.get(position).getCustomerid());
				intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_FROM_WHERE, PersonalPageFragment.FROM_OTHER);
				((AppActivity) mContext).gotoNextActivity(intent);
			}
		};
	}
	
	static class ViewHolder {
		public ImageView mImgHead;
		public ImageView mImgAlbum;
		public TextView mNickname;
		public TextView mPraiseContent;
		public TextView mPraiseDate;
		public VideoView mVideoView;
	}

	@Override
	public void onConnecting(int cmdId) {
		
	}

	@Override
	public void onDataReading(int cmdId, long total, long curLen) {
		
	}

	@Override
	public void onSuccess(int cmdId, Object data) {
		// Only GET_CONTENTINFO responses are handled. An empty result opens nothing, and only the
		// first entry is passed on.
		if(cmdId==Constants.CmdId.GET_CONTENTINFO){
			contentList = (List<ContentResult>) data;
			if(contentList.size()>0){
			Intent intent = new Intent(mContext,VideoContentActivity.class);
			intent.putExtra(VideoContentActivity.KEY_INTENT_EXTRA_VIDEO_DETAILS, contentList.get(0));
			((AppActivity) mContext).gotoNextActivity(intent);
			}
		}
	}

	@Override
	public void onError(int cmdId, int code, String msg) {
		// Any failed request shows the same toast, whatever its cmdId.
		ToastUtils.showToast("操作失败，请稍后重试哦！");
	}

	@Override
	public void onTaskCancel(int cmdId) {

	}
}
