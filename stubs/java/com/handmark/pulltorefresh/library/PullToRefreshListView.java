// Stand-in for Android-PullToRefresh (not served as a jar): ListView with pull to refresh and load more.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.FrameAnimationLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * As in the library, the list carries its own loading rows: a header row (position 0) and a footer
 * row (the last position), empty while not refreshing; the app's click handlers count them.
 * Scrolling to the last item starts a pull-from-end refresh (load more) when the mode allows it.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private LoadingLayout mListHeader;
	private LoadingLayout mListFooter;
	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ListView list = getRefreshableView();
		mListHeader = new FrameAnimationLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, null);
		mListFooter = new FrameAnimationLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, null);
		list.addHeaderView(wrap(mListHeader), null, false);
		list.addFooterView(wrap(mListFooter), null, false);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
				if (mScrollState != SCROLL_STATE_IDLE && totalCount > 0 && first + visibleCount >= totalCount
						&& getMode().permitsPullFromEnd() && hasRefreshListener() && !isRefreshing()) {
					startRefreshing(Mode.PULL_FROM_END);
				}
			}
		});
	}

	private View wrap(LoadingLayout layout) {
		FrameLayout frame = new FrameLayout(getContext());
		layout.setVisibility(View.GONE);
		frame.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderSize));
		return frame;
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context, attrs);
		list.setId(android.R.id.list);
		return list;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected void onRefreshing(Mode from) {
		ListView list = getRefreshableView();
		LoadingLayout row = from == Mode.PULL_FROM_START ? mListHeader : mListFooter;
		// The outer offset is dropped at once and the list jumps to the loading row; the library
		// animates the row into place with a smooth scroll.
		scrollTo(0, 0);
		row.setVisibility(View.VISIBLE);
		row.refreshing();
		list.setSelection(from == Mode.PULL_FROM_START ? 0 : list.getCount() - 1);
	}

	@Override
	protected void onReset() {
		super.onReset();
		mListHeader.reset();
		mListFooter.reset();
		mListHeader.setVisibility(View.GONE);
		mListFooter.setVisibility(View.GONE);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		if (list.getAdapter() == null || list.getAdapter().isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		// Position 0 is the empty loading header, so the first row at the top also counts.
		return list.getFirstVisiblePosition() <= 1 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		if (list.getAdapter() == null || list.getAdapter().isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		return list.getLastVisiblePosition() == list.getCount() - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
