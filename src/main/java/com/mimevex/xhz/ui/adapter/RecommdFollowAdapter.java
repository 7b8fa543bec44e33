/*
 * Lists recommended users with a follow button and drops a user from the list once following them
 * succeeds. The adapter is its own OnViewUpdateListener: a follow tap builds SaveFollowParams from
 * the logged-in user and the row's user and starts a SaveFollowReqHelper, whose result comes back
 * through onSuccess or onError. onSuccess finds the user whose id the response names, removes them
 * from mDataList and refreshes the view. A user who is not logged in is sent to the login dialog
 * instead. Head or nickname taps open the user's personal page, and all navigation casts the
 * Context to AppActivity.
 */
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
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.vellarex.umeng.UmengCountEventHelper;
import com.mimevex.xhz.AppActivity;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.FollowOrFans;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.params.SaveFollowParams;
import com.mimevex.xhz.request.SaveFollowReqHelper;
import com.mimevex.xhz.ui.acty.PersonalPageActivity;
import com.mimevex.xhz.ui.acty.login.LoginDialogActivity;
import com.mimevex.xhz.ui.frgm.PersonalPageFragment;
import com.yixia.camera.utils.ToastUtils;

import java.util.Iterator;
import java.util.List;

public class RecommdFollowAdapter extends BaseAdapter implements OnViewUpdateListener{
	
	private Context mContext;
	private List<User> mDataList;
	/**
	 * Compared with Constants.CmdId.FOLLOW only when a row is inflated; the follow request does
	 * not use it as its command id.
	 */
	private int mCmdId;
	
	/**
	 * cmdId fixes which button rows show: FOLLOW shows the error-follow button, any other value
	 * shows the follow button.
	 */
	public RecommdFollowAdapter(Context context, List<User> dataList,int cmdId){
		this.mContext=context;
		this.mDataList=dataList;
		this.mCmdId=cmdId;
	}
	
	public void updataData(List<User> dataList){
		this.mDataList=dataList;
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
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_follow_fans, null);
			viewHolder = new ViewHolder();
			viewHolder.mImgHead = (ImageView) convertView.findViewById(R.id.img_head);
			viewHolder.mNickname = (TextView) convertView.findViewById(R.id.text_nickname);
			// The button is chosen only when a row is inflated. This holds for recycled rows
			// because mCmdId never changes after construction.
			if(mCmdId==Constants.CmdId.FOLLOW){
				viewHolder.mErrorFollow = (Button) convertView.findViewById(R.id.btn_error_follow);
				viewHolder.mErrorFollow.setVisibility(View.VISIBLE);
			}else{
				viewHolder.mFollow = (Button) convertView.findViewById(R.id.btn_follow);
				viewHolder.mFollow.setVisibility(View.VISIBLE);
			}
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		// Text, image and listeners are rebound on every call because rows are recycled across
		// positions.
		User item = mDataList.get(position);
		
		ImageLoaderWrapper.getInstance().displayImage(item.getHeadpic(), viewHolder.mImgHead,ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());
		viewHolder.mNickname.setText(item.getNickname());

		// mFollow只在非FOLLOW的情况下初始化
		if (viewHolder.mFollow != null) {
		// The listener is reset on every bind, so it sends the position of the row shown now.
		viewHolder.mFollow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The analytics event is recorded before the login check, so it is counted even
				// when the tap ends at the login dialog.
				UmengCountEventHelper.onFollowOne(mContext, "from_recommend");
				SaveFollowParams params = new SaveFollowParams();
	            //获取当前用户信息
				User user = AppApplication.getUserDataManager().getUser();
	            
	            if (user != null) {
	                // 当前用户为已登录状态
					//将自己的用户id设置到params里
	                params.setCustomerID(user.getCustomerid());
					//将要关注的用户id设置到params里,position为当前点击的item
	                params.setFollowCusID(mDataList.get(position).getCustomerid());
					//SaveFollowReqHelper是网络请求帮助类
	                SaveFollowReqHelper reqHelper = new SaveFollowReqHelper(RecommdFollowAdapter.this);
					//将参数设置给网络请求类
	                reqHelper.setParams(params);
					//开始请求
					reqHelper.startRequest();
	            } else {
	                // 当前用户未登陆的状态,要提示用户到登陆页面
	                showLoginDialog();
	            }
			}
		});		
		}
		
		//设置点击事件
		viewHolder.mImgHead.setOnClickListener(listener(position));
		viewHolder.mNickname.setOnClickListener(listener(position));
		
		return convertView;
	}

	protected void showLoginDialog() {
		Intent intent = new Intent(mContext,LoginDialogActivity.class);
		intent.putExtra(LoginDialogActivity.KEY_INTENT_EXTRA_FROM, LoginDialogActivity.FROM_HOME);
		((AppActivity)mContext).gotoNextActivity(intent);
	}
	
	/**
	 * A new listener is built for each bind, and the user is read from mDataList at tap time, so
	 * it is whoever sits at that position when tapped.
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
		public TextView mNickname;
		public Button mFollow;
		public Button mErrorFollow;
		public Button mNext;
		public Button mAllFollow;
	}
	@Override
	public void onConnecting(int cmdId) {
		
	}

	@Override
	public void onDataReading(int cmdId, long total, long curLen) {
	
	}

	@Override
	public void onSuccess(int cmdId, Object data) {
		// Only the first FollowOrFans in the response is used, and its customer id picks the row
		// to drop. For a list of users A, B, C and a response naming B, B is removed, leaving A
		// and C.
		List<FollowOrFans> followData =  (List<FollowOrFans>) data;
		if(followData!=null){
			FollowOrFans follow = followData.get(0);
			for (Iterator<User> iter = mDataList.iterator(); iter.hasNext();) {
				User user = iter.next();
				if(follow.getCustomerID().equals(user.getCustomerid())){
					// The loop must stop right after this removal: calling List.remove while the
					// iterator is live would make the next iter.next() throw
					// ConcurrentModificationException.
					this.mDataList.remove(user);
					updataData(mDataList);
					break;
				}
			}
			// Runs even when no user matched, so the view is redrawn after every non-null
			// response.
			this.notifyDataSetChanged();
		}		
	}

	@Override
	public void onError(int cmdId, int code, String msg) {
		// Shown for any failed request, whatever cmdId it carries.
		ToastUtils.showToast("操作失败，请稍后重试哦！");
	}

	@Override
	public void onTaskCancel(int cmdId) {
		
	}
}
