/*
 * Lists ContentResult posts on a personal page. Each row shows the author's avatar and name, a
 * type icon, a preview image, the description, age text, comment and like counts, and a
 * publish-status line. getView caches the row's views in a ViewHolder tag and binds every field on
 * each call, so recycled rows keep no old values. setPostStatus turns the item's status code and
 * progress into the status text.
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
import com.mimevex.xhz.data.ContentResult;
import com.mimevex.xhz.data.PublishData;

import java.text.DecimalFormat;
import java.util.List;

public class PersonalPageAdapter extends BaseAdapter {
	private List<ContentResult> msgs;
	private Context context;

	public PersonalPageAdapter(Context context, List<ContentResult> messages) {
		this.context = context;
		msgs = messages;
	}

	public void updateData(List<ContentResult> listData) {
		msgs = listData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// There is no null check, so the list passed to the constructor or to updateData must not
		// be null.
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentResult item = msgs.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_personal_page, null);
			ViewHolder viewHoler = new ViewHolder();
			viewHoler.authorView = (ImageView) convertView
					.findViewById(R.id.img_author_head);
			viewHoler.authorName = (TextView) convertView
					.findViewById(R.id.text_author_name);
			viewHoler.contentType = (ImageView) convertView
					.findViewById(R.id.img_content_type);
			viewHoler.photoView = (ImageView) convertView
					.findViewById(R.id.img_photo);
			viewHoler.comment = (TextView) convertView
					.findViewById(R.id.text_descript_comment);
			viewHoler.age = (TextView) convertView.findViewById(R.id.age);
			viewHoler.commentCount = (TextView) convertView
					.findViewById(R.id.text_comment_count);
			viewHoler.likeCount = (TextView) convertView
					.findViewById(R.id.text_like_count);
			viewHoler.postStatus = (TextView)convertView.findViewById(R.id.text_post_status);
			convertView.setTag(viewHoler);
		}

		ViewHolder viewHoler = (ViewHolder) convertView.getTag();

		// 头像
		ImageLoaderWrapper.getInstance().displayImage(item.getHeadpic(),
				viewHoler.authorView, ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());

		// 昵称
		viewHoler.authorName.setText(item.getNickname()); // 昵称

		// 类型 视频，图片
		viewHoler.contentType.setImageResource(R.drawable.ic_video); // type;

		// 预览图
		if (item.isDraft()) {
			ImageLoaderWrapper.getInstance().displayImage("file://" + item.getPhotoLocalPath(),
					viewHoler.photoView, ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());
		} else {
			ImageLoaderWrapper.getInstance().displayImage(item.getThumbpickey(),
					viewHoler.photoView, ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());
		}

		// 描述
		viewHoler.comment.setText(item.getDescription());
		viewHoler.age.setText(item.getAgeStr());

		// 评论数
		viewHoler.commentCount.setText(item.getReviewcount() + "");

		// 点赞数
		viewHoler.likeCount.setText(item.getGoodscount() + "");

		//发布状态
		setPostStatus(viewHoler, item);
		return convertView;
	}
	
	/**
	 * Progress is a fraction scaled to a percent with "#.00". 0.456 shows "发送中 45.60%", and 0.005
	 * shows ".50%" because this pattern adds no leading zero. PUBLISH_STATUS_SEND_SUC and any
	 * unknown code show blank text, PUBLISH_STATUS_SENDING shows sending with the percent,
	 * PUBLISH_STATUS_SEND_FAIL shows failed.
	 */
	private void setPostStatus(ViewHolder viewHolder,ContentResult content) {
		int postStatus = content.getPostStatus();
		double progress = content.getProgress();
		// The formatter is created on each call and uses the default locale's decimal symbols.
		DecimalFormat df  = new DecimalFormat("#.00");
		String strProgress = df.format(progress*100);
		switch (postStatus) {
		case PublishData.PUBLISH_STATUS_SEND_SUC:
			viewHolder.postStatus.setText("");
			break;
		case PublishData.PUBLISH_STATUS_SENDING:
			viewHolder.postStatus.setText("发送中 "+strProgress + "%");
			break;
		case PublishData.PUBLISH_STATUS_SEND_FAIL:
			viewHolder.postStatus.setText("发送失败");
			break;
		default:
			viewHolder.postStatus.setText("");
			break;
		}
	}

	static class ViewHolder {
		TextView authorName;
		ImageView authorView;
		TextView age;
		ImageView contentType;
		ImageView photoView;
		TextView comment;
		TextView likeCount;
		TextView commentCount;
		TextView postStatus;
	}
}
