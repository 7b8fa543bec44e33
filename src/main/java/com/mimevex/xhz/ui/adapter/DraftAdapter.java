/*
 * Lists saved drafts (PublishData) in a grid, each cell showing a square thumbnail from the
 * draft's local album path and the draft's text. Views are cached in a ViewHolder tag on first
 * inflate. updateData swaps the list and notifies the view so it redraws.
 */
package com.mimevex.xhz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrarel.baselib.app.ImageLoaderWrapper;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.PublishData;

import java.util.List;

/**
 * 草稿箱
 *
 */
public class DraftAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<PublishData> mData;
	
	public DraftAdapter(Context context, List<PublishData> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mData = list;
	}
	
	public void updateData(List<PublishData> list) {
		mData = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list reports zero items, so getView is not asked for rows of it.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData != null ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_grid_graft, null);
			ViewHolder mViewHolder = new ViewHolder();
			mViewHolder.mImgThub = (ImageView)convertView.findViewById(R.id.image_thumb);
			mViewHolder.mTextContent = (TextView)convertView.findViewById(R.id.text_content);
			convertView.setTag(mViewHolder);
		}
		ViewHolder mViewHolder = (ViewHolder)convertView.getTag();
		//调整图片的宽、高
		int mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)mViewHolder.mImgThub.getLayoutParams();
		imageParams.width = mWidth / 2;
		imageParams.height = mWidth / 2;
		mViewHolder.mImgThub.setLayoutParams(imageParams);
		PublishData itemData = mData.get(position);
		String imgPath = itemData.getVideoAlbumPath();
		imgPath = "file://" + imgPath;
		ImageLoaderWrapper.getInstance().displayImage(imgPath, mViewHolder.mImgThub, ImageLoaderWrapper.getInstance().getLoadNoCacheOption());	
		mViewHolder.mTextContent.setText(itemData.getContent());
		return convertView;
	}

	static class ViewHolder{
		public ImageView mImgThub;
		public TextView mTextContent;
	}
}
