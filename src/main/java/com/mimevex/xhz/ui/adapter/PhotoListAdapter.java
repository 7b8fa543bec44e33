/*
 * Binds a list of PhotoDtl posts into list rows and sends taps on them to other screens. getView
 * inflates a row through initView only once, caches its child views in a ViewHolder kept as the
 * view tag, and on every bind refills the texts and images and resets the click listeners, since a
 * recycled row still carries the previous row's listeners. A tap on the poster's head opens that
 * user's personal page. A tap on the album image goes through goPhotoView, which first notifies
 * any registered OnImageClickListener and then opens the photo viewer. Both routes cast the
 * Context to AppActivity, so the adapter must be built with an AppActivity.
 */
package com.mimevex.xhz.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevex.xhz.AppActivity;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.test.PhotoDtl;
import com.mimevex.xhz.ui.acty.PersonalPageActivity;
import com.mimevex.xhz.ui.acty.PhotoViewActivity;
import com.mimevex.xhz.ui.frgm.PersonalPageFragment;
import com.mimevex.xhz.utils.test.TestUtils;

import java.util.ArrayList;
import java.util.List;

/** 图片列表适配器 */
public class PhotoListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Fixed strings sent as the viewer's image list on every album tap, whatever row was tapped;
	 * only the position differs between taps.
	 */
	private String[] mImgArray = { "img_topic_pic1", "img_topic_pic3",
			"img_photo3" };
	/**
	 * The constructor replaces this empty list with the caller's list, which may be null; getCount
	 * then reports 0, so getView is never asked for a row.
	 */
	private List<PhotoDtl> mListData = new ArrayList<PhotoDtl>();
	private OnImageClickListener mOnImageClickListener;

	public PhotoListAdapter(Context context, List<PhotoDtl> listData) {
		this.mContext = context;
		this.mListData = listData;
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list gives null, but a position past the end of a non-empty list goes straight
		// to List.get and throws.
		return mListData == null || mListData.isEmpty() ? null : mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a freshly inflated row gets a ViewHolder tag, so a reused convertView is
			// assumed to come from this adapter.
			convertView = initView(position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		final PhotoDtl photoDtl = mListData.get(position);
		// Head and album images are resolved as drawable resource names through TestUtils, not
		// loaded from a URL.
		holder.mImgHead.setImageResource(TestUtils.getResByName(mContext,
				photoDtl.getPostUser().getHeadpic()));
		// photoDtl is captured at each bind, so after recycling the listener opens the user shown
		// in the row now, not the one first bound there.
		holder.mImgHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonalPageActivity.class);
				intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_CUSTOMERID, photoDtl.getPostUser().get_id());
				intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_FROM_WHERE, PersonalPageFragment.FROM_OTHER);
				((AppActivity) mContext).gotoNextActivity(intent);
			}
		});
		holder.mTextNickname.setText(photoDtl.getPostUser().getNickname());
		holder.mTextPostTime.setText(photoDtl.getPostTime());
		holder.mImgAlbum.setImageResource(TestUtils.getResByName(mContext, photoDtl.getSrcUrl()));
		holder.mImgAlbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goPhotoView(position);
			}
		});
		holder.mTextTitle.setText(mListData.get(position).getTitle());
		holder.mBtnPraise.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
			}
		});
		holder.mBtnShare.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
			}
		});
		holder.mBtnComment.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	/**
	 * The listener call comes first and does not stop navigation, and with no listener set the
	 * viewer still opens. For a tap on row 2 the viewer gets the fixed three-entry array and a
	 * current position of 2.
	 */
	protected void goPhotoView(int position) {

		if (mOnImageClickListener != null) {
			mOnImageClickListener.onImageClick(position);
		}

		Intent intent = new Intent(mContext, PhotoViewActivity.class);
		intent.putExtra("key_intent_extra_img_url_list", mImgArray);
		intent.putExtra("key_intent_extra_cur_position", position);
		((AppActivity) mContext).gotoNextActivity(intent);
	}

	/**
	 * The row is inflated with a null parent, so the root layout parameters of the row layout are
	 * not applied against the list.
	 */
	private View initView(int position) {
		View convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_list_frgm_photo, null);
		ViewHolder holder = new ViewHolder();
		holder.mImgHead = (ImageView) convertView.findViewById(R.id.img_head);
		holder.mTextNickname = (TextView) convertView
				.findViewById(R.id.text_nickname);
		holder.mTextPostTime = (TextView) convertView
				.findViewById(R.id.text_post_time);
		holder.mImgAlbum = (ImageView) convertView.findViewById(R.id.img_album);
		holder.mTextTitle = (TextView) convertView.findViewById(R.id.text_title);
		holder.mPraisePeople = (GridView) convertView.findViewById(R.id.grid_prise_people);
		holder.mBtnPraise = (ImageView) convertView.findViewById(R.id.btn_praise);
		holder.mBtnShare = (ImageView) convertView.findViewById(R.id.btn_share);
		holder.mBtnComment = (ImageView) convertView.findViewById(R.id.btn_comment);
		convertView.setTag(holder);
		return convertView;
	}

	static class ViewHolder {
		public ImageView mImgHead;
		public TextView mTextNickname;
		public TextView mTextPostTime;
		public ImageView mImgAlbum;
		public TextView mTextTitle;
		public ImageView mBtnPraise;
		public ImageView mBtnShare;
		public ImageView mBtnComment;
		public GridView mPraisePeople;
	}

	public OnImageClickListener getOnImageClickListener() {
		return mOnImageClickListener;
	}

	public void setOnImageClickListener(
			OnImageClickListener onImageClickListener) {
		this.mOnImageClickListener = onImageClickListener;
	}

	/**
	 * Tells the host which row's album image was tapped, just before the viewer opens.
	 */
	public interface OnImageClickListener {
		void onImageClick(int position);
	}
}
