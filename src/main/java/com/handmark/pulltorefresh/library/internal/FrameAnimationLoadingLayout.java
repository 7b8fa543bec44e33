/*
 * Pull-to-refresh loading layout that swaps a static header image for a frame animation kept as
 * the background of mHeaderImageBg. While pulling and after reset the static image shows and the
 * animation view is hidden; refreshing swaps them and starts the animation, which reset stops. The
 * other state hooks only log.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

public class FrameAnimationLoadingLayout extends LoadingLayout {
	static final int SCALEl_ANIMATION_DURATION = 1200;
	private final AnimationDrawable mScaleAnimation;

	public FrameAnimationLoadingLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		// Must follow super, which sets up mHeaderImageBg; its background must be an
		// AnimationDrawable or construction throws ClassCastException.
		mScaleAnimation = (AnimationDrawable) mHeaderImageBg.getBackground();
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.default_ptr_rotate;
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
		Log.i("PullToRefresh-LoadingLayout", "onLoadingDrawableSet");
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		Log.i("PullToRefresh-LoadingLayout", "onPullImpl");

		if (mHeaderImageBg.isShown()) {
			// INVISIBLE rather than GONE keeps the view's space, so swapping the two views does
			// not shift the layout.
			mHeaderImageBg.setVisibility(View.INVISIBLE);
		}
		if (!mHeaderImage.isShown()) {
			mHeaderImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void pullToRefreshImpl() {
		Log.i("PullToRefresh-LoadingLayout", "pullToRefreshImpl");
	}

	@Override
	protected void refreshingImpl() {
		// 显示加载的动画，隐藏封面
		if (!mHeaderImageBg.isShown()) {
			mHeaderImageBg.setVisibility(View.VISIBLE);
		}
		if (mHeaderImage.isShown()) {
			mHeaderImage.setVisibility(View.INVISIBLE);
		}
		mScaleAnimation.start();

		Log.i("PullToRefresh-LoadingLayout", "refreshingImpl");

	}

	@Override
	protected void releaseToRefreshImpl() {
		Log.i("PullToRefresh-LoadingLayout", "releaseToRefreshImpl");
	}

	@Override
	protected void resetImpl() {
		// Stopped before hiding so the frames do not keep cycling on an invisible view.
		mScaleAnimation.stop();
		if (mHeaderImageBg.isShown()) {
			mHeaderImageBg.setVisibility(View.INVISIBLE);
		}
		if (!mHeaderImage.isShown()) {
			mHeaderImage.setVisibility(View.VISIBLE);
		}
		Log.i("PullToRefresh-LoadingLayout", "resetImpl");
	}

}
