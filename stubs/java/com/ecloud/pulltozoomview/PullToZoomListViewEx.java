// Stand-in for a modified PullZoomView (not served in this form): list whose header grows when pulled down.
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * A MyPanelListView whose first header row holds the zoom view (XML attribute zoomView). Pulling
 * down while the list is at its top makes that row taller by half the drag; release restores it.
 */
public class PullToZoomListViewEx extends FrameLayout {
	/**
	 * Release snaps the header straight back to its saved height, while the public PullZoomView
	 * library animates the header back.
	 */
	private final MyPanelListView mRootView;
	private final FrameLayout mHeaderContainer;
	private View mZoomView;
	private boolean mZoomEnabled = true;
	private final int mTouchSlop;
	private float mInitialY;
	private boolean mZooming;
	private int mStartHeight, mRestoreHeight;

	public PullToZoomListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRootView = new MyPanelListView(context);
		mHeaderContainer = new FrameLayout(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
		int zoomRes = a.getResourceId(R.styleable.PullToZoomView_zoomView, 0);
		a.recycle();
		if (zoomRes != 0) {
			mZoomView = LayoutInflater.from(context).inflate(zoomRes, mHeaderContainer, false);
			mHeaderContainer.addView(mZoomView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mRootView.addHeaderView(mHeaderContainer);
		addView(mRootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public MyPanelListView getPullRootView() {
		return mRootView;
	}

	public View getZoomView() {
		return mZoomView;
	}

	public void setAdapter(ListAdapter adapter) {
		mRootView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRootView.setOnItemClickListener(listener);
	}

	public void setZoomEnabled(boolean enabled) {
		mZoomEnabled = enabled;
	}

	public void setHeaderLayoutParams(AbsListView.LayoutParams params) {
		mHeaderContainer.setLayoutParams(params);
	}

	private boolean isAtTop() {
		return mRootView.getFirstVisiblePosition() == 0
				&& (mRootView.getChildCount() == 0 || mRootView.getChildAt(0).getTop() >= mRootView.getPaddingTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mZoomEnabled) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mInitialY = ev.getY();
			mZooming = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mZooming
				&& ev.getY() - mInitialY > mTouchSlop && isAtTop()) {
			mZooming = true;
			mStartHeight = mHeaderContainer.getHeight();
			mRestoreHeight = mHeaderContainer.getLayoutParams().height;
		}
		return mZooming;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mZooming) {
			return false;
		}
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			lp.height = mStartHeight + (int) Math.max(0f, (ev.getY() - mInitialY) / 2f);
			mHeaderContainer.setLayoutParams(lp);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mZooming = false;
			lp.height = mRestoreHeight;
			mHeaderContainer.setLayoutParams(lp);
			return true;
		}
		return true;
	}
}
