// Stand-in for Android-PullToRefresh (not served as a jar): pull down/up to refresh around a view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.FrameAnimationLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * A vertical LinearLayout: header LoadingLayout, the refreshable view, footer LoadingLayout. The
 * header and footer sit outside the bounds (negative padding) and are revealed by scrolling this
 * layout while the user drags past the start or end of the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	static final float FRICTION = 2.0f;

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	private final T mRefreshableView;
	protected final LoadingLayout mHeaderLayout;
	protected final LoadingLayout mFooterLayout;
	protected final int mHeaderSize;
	private final int mTouchSlop;
	private Mode mMode = Mode.PULL_FROM_START; // the library's default
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private OnRefreshListener2<T> mOnRefreshListener;
	private OnPullEventListener<T> mOnPullEventListener;
	private float mInitialX, mInitialY;
	private boolean mDragging;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The size is fixed at 64dp here; the library takes the header size from the measured
		// loading layout.
		mHeaderSize = Math.round(64 * getResources().getDisplayMetrics().density);
		mHeaderLayout = new FrameAnimationLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, null);
		mFooterLayout = new FrameAnimationLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, null);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setVisibility(View.VISIBLE);
		super.addView(mHeaderLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderSize));
		super.addView(mRefreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooterLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderSize));
		setPadding(0, -mHeaderSize, 0, -mHeaderSize);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Children given in XML go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		// Only the mode is stored here; the library's setMode also updates the header and footer
		// for the new mode.
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	/** Starts refreshing from the given end, as a release past the threshold does. */
	protected final void startRefreshing(Mode from) {
		mCurrentMode = from;
		setState(State.REFRESHING);
	}

	protected final boolean hasRefreshListener() {
		return mOnRefreshListener != null;
	}

	/** Shows the refreshing indicator; lists override it to use their own header/footer rows. */
	protected void onRefreshing(Mode from) {
		(from == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout).refreshing();
		// The layout jumps straight to the refreshing offset here, where the library scrolls there
		// smoothly.
		scrollTo(0, from == Mode.PULL_FROM_START ? -mHeaderSize : mHeaderSize);
	}

	protected void onReset() {
		mHeaderLayout.reset();
		mFooterLayout.reset();
		// The layout snaps back to zero at once here; the library animates this scroll.
		scrollTo(0, 0);
	}

	private void setState(State state) {
		mState = state;
		LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
		switch (state) {
		case RESET:
			onReset();
			break;
		case PULL_TO_REFRESH:
			layout.pullToRefresh();
			break;
		case RELEASE_TO_REFRESH:
			layout.releaseToRefresh();
			break;
		case REFRESHING:
			onRefreshing(mCurrentMode);
			if (mOnRefreshListener != null) {
				if (mCurrentMode == Mode.PULL_FROM_START) {
					mOnRefreshListener.onPullDownToRefresh(this);
				} else {
					mOnRefreshListener.onPullUpToRefresh(this);
				}
			}
			break;
		}
		if (mOnPullEventListener != null) {
			mOnPullEventListener.onPullEvent(this, mState, mCurrentMode);
		}
	}

	private boolean canPull() {
		return isEnabled() && mMode != Mode.DISABLED && !isRefreshing();
	}

	private void checkStartDrag(MotionEvent ev) {
		float dy = ev.getY() - mInitialY;
		if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(ev.getX() - mInitialX)) {
			return;
		}
		if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
			mCurrentMode = Mode.PULL_FROM_START;
			mDragging = true;
		} else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
			mCurrentMode = Mode.PULL_FROM_END;
			mDragging = true;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canPull()) {
			mDragging = false;
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialX = ev.getX();
			mInitialY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				checkStartDrag(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canPull()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialX = ev.getX();
			mInitialY = ev.getY();
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				checkStartDrag(ev);
			}
			if (mDragging) {
				pull(ev.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener != null) {
					setState(State.REFRESHING);
				} else if (mState != State.RESET) {
					setState(State.RESET);
				}
			}
			return true;
		}
		return false;
	}

	private void pull(float y) {
		float distance = (mInitialY - y) / FRICTION;
		int value = Math.round(mCurrentMode == Mode.PULL_FROM_START ? Math.min(0f, distance) : Math.max(0f, distance));
		scrollTo(0, value);
		(mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout).onPull(Math.abs(value) / (float) mHeaderSize);
		State state = Math.abs(value) >= mHeaderSize ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
		if (state != mState) {
			setState(state);
		}
	}
}
