/*
 * Binds the praise, comment and share controls of one content item's operate bar to a
 * ContentResult. The constructor finds the bar's child views and gives them one shared click
 * listener. updataData must then supply the content before refresh or any click, since each of
 * them reads mVideoContent. A praise tap sends a praise or cancel request for the logged-in user.
 * On success it updates the content's flag and count, posts an UpdateCommentEvent and redraws both
 * this bar and the praise adapter. Comment and login taps start activities through the context,
 * which must be an AppActivity.
 */
package com.mimevex.xhz.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrarel.baselib.app.EventBusWrapper;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.vellarex.umeng.SocialShareWrapper;
import com.vellarex.umeng.UmengCountEventHelper;
import com.mimevex.xhz.AppActivity;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.ContentResult;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.event.UpdateCommentEvent;
import com.mimevex.xhz.params.ContentOperateParams;
import com.mimevex.xhz.request.ContentOperateReqHelper;
import com.mimevex.xhz.ui.acty.VideoContentActivity;
import com.mimevex.xhz.ui.acty.login.LoginDialogActivity;
import com.yixia.camera.utils.ToastUtils;

public class ContentOperateWrapper {

	private Context mContext;
	public RelativeLayout mLayoutPraise;
	public RelativeLayout mLayoutComment;
	public RelativeLayout mLayoutShare;

	public TextView mTextPraiseCount;
	public TextView mTextCommentCount;

	/**
	 * Refreshed after each successful praise request, together with this bar.
	 */
	private VideoListHeadGridAdapter mPraiseAdapter;

	public ImageView mImgPraise;

	/**
	 * The item this bar acts on, set only by updataData. A successful praise request changes this
	 * same object in place, so the caller's reference sees the new flag and count.
	 */
	private ContentResult mVideoContent;

	private SocialShareWrapper mShareWrapper;

	private boolean isInDetails = false;

	public ContentOperateWrapper(Context conext, boolean isInDetails,
			View operateBar, VideoListHeadGridAdapter praiseApater,
			SocialShareWrapper shareWrapper) {
		mContext = conext;
		this.isInDetails = isInDetails;
		mOperateBar = operateBar;
		mPraiseAdapter = praiseApater;
		mShareWrapper = shareWrapper;
		initView(operateBar);
	}

	private void initView(View opdView) {
		mLayoutPraise = (RelativeLayout) opdView
				.findViewById(R.id.layout_praise);
		mLayoutShare = (RelativeLayout) opdView.findViewById(R.id.layout_share);
		mLayoutComment = (RelativeLayout) opdView
				.findViewById(R.id.layout_comment);

		// Field initializers run before the constructor body, so onClickListener is already
		// assigned when initView uses it.
		mLayoutPraise.setOnClickListener(onClickListener);
		mLayoutShare.setOnClickListener(onClickListener);
		if (isInDetails) {// 如果是处于详情页的状态，就不需要再跳转到评论详情啦
			mLayoutComment.setClickable(false);
		} else {
			mLayoutComment.setOnClickListener(onClickListener);
		}

		mTextCommentCount = (TextView) opdView
				.findViewById(R.id.text_comment_count);
		mTextPraiseCount = (TextView) opdView
				.findViewById(R.id.text_praise_count);
		mImgPraise = (ImageView) opdView.findViewById(R.id.img_praise);
	}

	/**
	 * 更新数据
	 * 
	 * @param content
	 */
	public void updataData(ContentResult content) {
		mVideoContent = content;
		refresh();
	}

	/**
	 * Redraws from mVideoContent, so updataData must have been called first. The praise icon
	 * follows the current user's praise flag. A count of zero or less shows empty text instead of
	 * a number: 0 praises shows blank, 3 shows "3".
	 */
	public void refresh() {
		if (mVideoContent.isCurrIsGood()) {// 当前是点赞状态
			mImgPraise.setImageResource(R.drawable.btn_cancel_praise_selector);
		} else {
			mImgPraise.setImageResource(R.drawable.btn_topic_praise_selector);
		}

		if (mVideoContent.getGoodscount() > 0) {
			mTextPraiseCount
					.setText(String.valueOf(mVideoContent.getGoodscount()));
		} else {
			mTextPraiseCount.setText("");
		}

		if (mVideoContent.getReviewcount() > 0) {
			mTextCommentCount
					.setText(String.valueOf(mVideoContent.getReviewcount()));
		} else {
			mTextCommentCount.setText("");
		}
	}

	/**
	 * 点击评论:进入评论详情页
	 */
	protected void commentClick() {
		UmengCountEventHelper.onClickToShow(mContext, "commentClick");
		ContentResult videoDtl = mVideoContent;
		// The whole ContentResult goes as an intent extra, so it must be Parcelable or
		// Serializable. The cast below requires mContext to be an AppActivity.
		Intent intent = new Intent(mContext, VideoContentActivity.class);
		intent.putExtra(VideoContentActivity.KEY_INTENT_EXTRA_VIDEO_DETAILS, videoDtl);
		((AppActivity) mContext).gotoNextActivity(intent);
	}

	/**
	 * With no logged-in user, the login dialog opens and no request is sent. The operation type
	 * depends on the current state: OPERATE_CANCLE_PRAISE cancels an existing praise, OPERATE_PRAISE
	 * adds one.
	 */
	protected void praiseClick() {
		ContentOperateParams params = new ContentOperateParams();
		User user = AppApplication.getUserDataManager().getUser();
		if (user != null) {
			params.setCustomerID(user.getCustomerid());

			if (mVideoContent.isCurrIsGood()) {// 当前用户再点一次取消点赞
				// 当前是已经点赞的,这次是取消:减掉点赞数，当前用户是否点赞变为false
				params.setOperType(ContentOperateParams.OPERATE_CANCLE_PRAISE);

			} else {
				params.setOperType(ContentOperateParams.OPERATE_PRAISE);
			}
			// The record theme id names the item the server should change; the customer id names
			// the acting user.
			params.setRecordThemeID(mVideoContent.getRecordthemeid());

			// The anonymous listener captures params, so onSuccess knows which operation this
			// reply answers even if a later tap sent the opposite one.
			ContentOperateReqHelper reqHelper = new ContentOperateReqHelper(
					new OnViewUpdateListener() {

						@Override
						public void onConnecting(int commandID) {
						}

						@Override
						public void onDataReading(int commandID, long total,
								long curLen) {
						}

						@Override
						public void onSuccess(int commandID, Object attachment) {
							// The local state changes only after the server reports success, to
							// the state the request set. A reply to a repeated tap finds it there
							// already and changes nothing.
							if (params.getOperType() == ContentOperateParams.OPERATE_CANCLE_PRAISE && mVideoContent.isCurrIsGood()) {// 当前是点赞状态：点赞数减一，点赞状态置为false
								mVideoContent.setCurrIsGood(false);

								mVideoContent.setGoodscount(mVideoContent
										.getGoodscount() - 1);
							} else if (params.getOperType() == ContentOperateParams.OPERATE_PRAISE && !mVideoContent.isCurrIsGood()) {
								mVideoContent.setCurrIsGood(true);

								mVideoContent.setGoodscount(mVideoContent
										.getGoodscount() + 1);
							}

							/** 通知其他页面更新点赞数、点赞状态 */
							UpdateCommentEvent curIsGoodUpdate = new UpdateCommentEvent();
							// Built after the changes above, so the event carries the item's id
							// with its flag and counts as they now stand.
							curIsGoodUpdate.setRecordThemeId(mVideoContent
									.getRecordthemeid());
							curIsGoodUpdate.setCommentCount(mVideoContent
									.getReviewcount());
							curIsGoodUpdate.setCurIsGood(mVideoContent
									.isCurrIsGood());
							curIsGoodUpdate.setPraiseCount(mVideoContent
									.getGoodscount());
							
							EventBusWrapper.getInstance().postEvent(curIsGoodUpdate);
							refresh();
							mPraiseAdapter.refresh();
						}

						@Override
						public void onError(int commandID, int errorCode,
								String errorStr) {
							// A failed request leaves the flag and count unchanged and only shows
							// the server's message.
							ToastUtils.showToast(errorStr);
						}

						@Override
						public void onTaskCancel(int commandID) {
						}
					});
			reqHelper.setParams(params);
			reqHelper.startRequest();
		} else {
			showLoginDialog();
		}

	}

	/**
	 * 分享
	 */
	protected void shareClick() {
		// The title comes from the item's description and the subtitle from a fixed string
		// resource, along with the item's share URL and thumbnail key. All of these are set before
		// the share panel opens.
		String content = mContext.getString(R.string.share_sub_title);
		mShareWrapper.setShareContent(mVideoContent.getDescription(), content,
				mVideoContent.getShareUrl(), mVideoContent.getThumbpickey());
		mShareWrapper.showShareView();
	}

	/**
	 * 弹出登录页
	 */
	protected void showLoginDialog() {
		Intent intent = new Intent(mContext, LoginDialogActivity.class);
		// Marks the login dialog as opened from home, whichever screen holds this bar.
		intent.putExtra(LoginDialogActivity.KEY_INTENT_EXTRA_FROM, LoginDialogActivity.FROM_HOME);
		((AppActivity) mContext).gotoNextActivity(intent);
	}

	/**
	 * 点击事件
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int opId = v.getId();
			// Dispatches on the clicked view's id. Each case records an analytics event before
			// acting, so a praise tap is counted even when it only opens the login dialog.
			switch (opId) {
			case R.id.layout_comment:// 评论
				UmengCountEventHelper.onComment(mContext); // 友盟统计
				commentClick();
				break;
			case R.id.layout_share:// 分享
				UmengCountEventHelper.onShare(mContext); // 友盟统计
				shareClick();
				break;
			case R.id.layout_praise:// 赞
				UmengCountEventHelper.onPraise(mContext); // 友盟统计
				praiseClick();
				break;

			default:
				break;
			}
		}
	};

	private View mOperateBar;

}
