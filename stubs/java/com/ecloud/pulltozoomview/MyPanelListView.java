// Stand-in for a modified PullZoomView (not served in this form): ListView reporting its scroll-bar panel position.
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * On each scroll it reports where the scroll bar thumb (the "panel") is: its top in pixels, and the
 * adapter position of the row beside the thumb's middle when that position changes. The app's own
 * OnScrollListener still gets every callback.
 */
public class MyPanelListView extends ListView {

	public interface OnPositionChangedListener {
		void onPositionChanged(ListView listView, int firstVisiblePosition, View scrollBarPanel);

		void onScollPositionChanged(MyPanelListView listView, int changedHeight);
	}

	private OnPositionChangedListener mPositionListener;
	private AbsListView.OnScrollListener mScrollListener;
	private int mLastPosition = INVALID_POSITION;

	public MyPanelListView(Context context) {
		this(context, null);
	}

	public MyPanelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mScrollListener != null) {
					mScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
				if (mScrollListener != null) {
					mScrollListener.onScroll(view, first, visibleCount, totalCount);
				}
				reportPanel();
			}
		});
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mScrollListener = listener;
	}

	public void setOnPositionChangedListener(OnPositionChangedListener listener) {
		mPositionListener = listener;
	}

	private void reportPanel() {
		int range = computeVerticalScrollRange();
		if (mPositionListener == null || getChildCount() == 0 || getHeight() == 0 || range <= 0) {
			return;
		}
		int top = (int) ((long) getHeight() * computeVerticalScrollOffset() / range);
		int thumb = (int) ((long) getHeight() * computeVerticalScrollExtent() / range);
		mPositionListener.onScollPositionChanged(this, top);
		int position = pointToPosition(getWidth() / 2, top + thumb / 2);
		if (position == INVALID_POSITION) {
			position = getFirstVisiblePosition();
		}
		if (position != mLastPosition) {
			mLastPosition = position;
			mPositionListener.onPositionChanged(this, position, null);
		}
	}
}
