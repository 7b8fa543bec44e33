/*
 * Builds a reusable top bar inside a container the caller supplies. The constructor inflates
 * g_navigation_bar into that container, binds the annotated fields with xUtils, creates the title
 * TextView in code and then calls reset() to give the bar its default state. The bar has left,
 * center and right slots: setCustom*View replaces the content of one slot, and the title and
 * buttons are changed in place through setters. reset() has to run after injection and initTitle,
 * because it uses mBtnLeft, mLayoutCenter and mTextTitle.
 */
package com.mimevex.xhz.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alrarel.baselib.app.AppActivityManager;
import com.alrarel.baselib.utils.ScreenUtils;
import com.mimevex.xhz.R;

public class NavigationBar {

	private Context mContext;
	@ViewInject(R.id.layout_left)
	private FrameLayout mLayoutLeft;
	@ViewInject(R.id.layout_center)
	private FrameLayout mLayoutCenter;
	@ViewInject(R.id.layout_right)
	private FrameLayout mLayoutRight;
	private TextView mTextTitle;
	@ViewInject(R.id.btn_left)
	private Button mBtnLeft;
	@ViewInject(R.id.btn_right)
	private Button mBtnRight;
	@ViewInject(R.id.layout_navigation_root)
	private RelativeLayout mLayoutRoot;

	/**
	 * Holds the container passed to the constructor, not the inflated layout, because inflate with
	 * a non-null root attaches the layout to that root and returns the root. setVisibility
	 * therefore shows or hides the whole container.
	 */
	private ViewGroup mNavigationBar;

	public NavigationBar(Context context, ViewGroup navigationBar) {
		this.mContext = context;
		mNavigationBar = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.g_navigation_bar, navigationBar);
		// Fills every @ViewInject field by id from the views now under mNavigationBar. mTextTitle
		// has no annotation and stays null until initTitle creates it.
		ViewUtils.inject(this, mNavigationBar);
		initTitle(context);
		reset();
	}

	private void initTitle(Context context) {
		mTextTitle = new TextView(context);
		LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) context.getResources().getDimension(R.dimen.navigation_title_height));
		mTextTitle.setLayoutParams(layoutParams);

		// getDimensionPixelSize already returns pixels, so the size is set with COMPLEX_UNIT_PX to
		// keep it from being scaled a second time.
		float textSize = context.getResources().getDimensionPixelSize(R.dimen.navigation_title_text_size);
		mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mTextTitle.setTextColor(Color.WHITE);
		mTextTitle.setGravity(Gravity.CENTER);
		// Only the left edge gets padding: 4dp, converted to pixels for the current screen.
		mTextTitle.setPadding(ScreenUtils.dip2px(mContext, 4.0F), 0, 0, 0);
		mTextTitle.setText("");
	}

	public void setVisibility(int visibility) {
		mNavigationBar.setVisibility(visibility);
	}

	public void setLeftViewVisibility(int visibility) {
		mLayoutLeft.setVisibility(visibility);
	}

	public void showCenterViewVisibility(int visibility) {
		mLayoutCenter.setVisibility(visibility);
	}

	public void showRightViewVisibility(int visibility) {
		mLayoutRight.setVisibility(visibility);
	}

	private void init() {
		mBtnLeft.setBackgroundResource(R.drawable.btn_navigation_left_selector);
	}

	/**
	 * Returns the bar to its default look. The left button background is restored, the empty title
	 * goes back into the center slot, the container is made visible, and the left button gets a
	 * listener that calls AppActivityManager's finishActivity(). The left and right slot contents
	 * and the right button are left as they are.
	 */
	public void reset() {
		init();
		mTextTitle.setText("");
		// Any custom center view is dropped here. Removing all children first also detaches
		// mTextTitle, so adding it again does not fail on a view that already has a parent.
		setCustomCenterView(mTextTitle);

		setVisibility(View.VISIBLE);

		setOnLeftBtnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendKeyBackEvent();
			}

			private void sendKeyBackEvent() {
				AppActivityManager.getInstance().finishActivity();
			}
		});
	}

	public void setCustomLeftView(View view) {
		mLayoutLeft.removeAllViews();
		mLayoutLeft.addView(view);
	}

	public void setCustomCenterView(View view) {
		mLayoutCenter.removeAllViews();
		mLayoutCenter.addView(view);
	}

	public void setCustomRightView(View view) {
		mLayoutRight.removeAllViews();
		mLayoutRight.addView(view);
	}

	/**
	 * Changing the left background also drops its click listener, so the button ignores clicks
	 * until setOnLeftBtnClickListener or reset() sets a new one.
	 */
	public void setLeftBtnBackgoundRes(int resid) {
		mBtnLeft.setOnClickListener(null);
		mBtnLeft.setBackgroundResource(resid);
	}

	public void setLeftBtnBackgoundDrawable(Drawable drawable) {
		mBtnLeft.setOnClickListener(null);

		mBtnLeft.setBackgroundDrawable(drawable);
	}

	/**
	 * Changing the right background also drops the right click listener, and reset() does not
	 * restore one.
	 */
	public void setRightBtnBackgoundRes(int resid) {
		mBtnRight.setOnClickListener(null);
		mBtnRight.setBackgroundResource(resid);
	}

	public void setOnLeftBtnClickListener(OnClickListener onClickListener) {
		if (mBtnLeft != null) {
			mBtnLeft.setOnClickListener(onClickListener);
		}
	}

	public void setOnRightBtnClickListener(OnClickListener onClickListener) {
		if (mBtnRight != null) {
			mBtnRight.setOnClickListener(onClickListener);
		}
	}

	public void setTitle(String title) {
		if (mTextTitle != null) {
			mTextTitle.setText(title);
		}
	}

	public void setTitle(int resId) {
		if (mTextTitle != null) {
			mTextTitle.setText(resId);
		}
	}

	/**
	 * Setting the right title also switches the background to nav_btn_selector, replacing any
	 * background set by setRightBtnBackgoundRes.
	 */
	public void setRightBtnTitle(int resId) {
		if (mBtnRight != null) {
			mBtnRight.setText(resId);
			mBtnRight.setBackgroundResource(R.drawable.nav_btn_selector);
		}
	}

	public void setRightBtnTitle(String value) {
		if (mBtnRight != null) {
			mBtnRight.setText(value);
			mBtnRight.setBackgroundResource(R.drawable.nav_btn_selector);
		}
	}

	public void setLeftBtnTitle(String value) {
		if (mBtnLeft != null) {
			mBtnLeft.setText(value);
		}
	}

	public void setLeftBtnTitle(int resId) {
		if (mBtnLeft != null) {
			mBtnLeft.setText(resId);
		}
	}

	/**
	 * Replaces everything under the root layout, so the injected slots and buttons are detached.
	 * Setters that use them go on changing views that are no longer shown.
	 */
	public void setCustomNavigationBar(View view) {
		if (mLayoutRoot != null) {
			mLayoutRoot.removeAllViews();
			mLayoutRoot.addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * The search runs under mLayoutRoot, so after setCustomNavigationBar it finds views inside the
	 * custom view.
	 */
	public View findViewById(int id) {
		return mLayoutRoot.findViewById(id);
	}
}
