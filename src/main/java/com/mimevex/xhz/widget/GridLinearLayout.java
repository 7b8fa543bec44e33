/*
 * Lays out its children left to right and starts a new row when the next child would pass the
 * available width, like a wrapping tag cloud. onMeasure measures every child, adds up widths and
 * margins row by row to get the height it asks for, and stores the width from the measure spec in
 * mMaxWidth. onLayout then places the children using that mMaxWidth and each child's measured size
 * and margins, so a measure pass must run first. The two factory methods build styled tag views
 * for callers to add as children; each view holds its data item as its tag and uses the listener
 * the caller passes in.
 */
package com.mimevex.xhz.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.alrarel.baselib.utils.ScreenUtils;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.CataTypeItem;
import com.mimevex.xhz.data.ContentResultTag;

/**
 * 宫格流式布局控件，具备自动换行功能
 * 
 */
public class GridLinearLayout extends LinearLayout {
	/**
	 * Running width and height for one measure pass. onMeasure resets both to zero at its end.
	 */
	int mTotalWidth = 0;
	int mTotalHeight = 0;
	/**
	 * Row width limit. init sets it to the screen width, and every onMeasure replaces it with the
	 * width from the spec.
	 */
	int mMaxWidth = 0;

	public GridLinearLayout(Context context) {
		super(context);
		init();
	}

	public GridLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GridLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mMaxWidth = ScreenUtils.getScreenWidth(getContext());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int curWidth = 0;
		int curHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			LayoutParams params = (LayoutParams) child.getLayoutParams();

			int tempWidth = curWidth + cw + params.leftMargin + params.rightMargin;
			// The wrap test runs before placing. With mMaxWidth 300 and a row already at 250, a
			// child 60 wide with no margins gives 310, so it starts a new row at x 0. The next row
			// starts lower by this child's own height plus its vertical margins.
			if (tempWidth > mMaxWidth) {
				// 换行处理
				curWidth = 0;
				curHeight += ch + params.topMargin + params.bottomMargin;
			}

			child.layout(params.leftMargin + curWidth, params.topMargin + curHeight,
					params.leftMargin + curWidth + cw,
					params.topMargin + curHeight + ch);

			// Advance by the child's full margin box, so the next child's left margin starts after
			// this child's right margin.
			curWidth += cw + params.leftMargin + params.rightMargin;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		mMaxWidth = widthSize;

		int count = getChildCount();
		LogUtils.i("count:" + count);
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);

			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
			mTotalWidth = mTotalWidth + lp.leftMargin + lp.rightMargin;
			mTotalWidth += cw;

			// 第一次初始化总高
			if (mTotalHeight == 0) {
				mTotalHeight = lp.topMargin + ch + lp.bottomMargin;
			}

			// After a wrap the new row holds this child's width with its margins, as in onLayout.
			if (mTotalWidth > mMaxWidth) {
				// Same rule as onLayout, except the test runs after adding the child. Example with
				// mMaxWidth 300 and children 200 and 150 wide, 40 high, no margins: the width
				// reaches 350, which passes 300, so the height goes from 40 to 80 and the new row
				// starts at 150.
				mTotalHeight += ch + lp.topMargin + lp.bottomMargin;
				mTotalWidth = cw + lp.leftMargin + lp.rightMargin;
			}
		}
		// 加上容器的padding
		mTotalHeight = mTotalHeight + getPaddingTop();
		mTotalHeight = mTotalHeight + getPaddingBottom();
		// Width always resolves to the spec size, because mMaxWidth was taken from it. An EXACTLY
		// or AT_MOST height spec can override or cap the computed height.
		setMeasuredDimension(resolveSize(mMaxWidth, widthMeasureSpec),
				resolveSize(mTotalHeight, heightMeasureSpec));

		// These totals are fields, not locals, so without this reset the next pass would add onto
		// this pass's totals.
		mTotalWidth = 0;
		mTotalHeight = 0;

	}

	/**
	 * 创建个TextView的Tag标签
	 * 
	 * @param onClickListener
	 *            点击事件
	 */
	public TextView createTagText(ContentResultTag item, View.OnClickListener onClickListener) {
		// The item is stored as the view's tag so the click listener can find the clicked item
		// through getTag(). Margins sit on the right and bottom, and the text color comes from a
		// state list selector.
		TextView textTag = new TextView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, ScreenUtils.dip2px(getContext(), 10),
				ScreenUtils.dip2px(getContext(), 2));
		textTag.setLayoutParams(lp);
		textTag.setTag(item);
		textTag.setPadding(ScreenUtils.dip2px(getContext(), 4),
				ScreenUtils.dip2px(getContext(), 4), ScreenUtils.dip2px(getContext(), 4),
				ScreenUtils.dip2px(getContext(), 4));
		textTag.setText(item.getProductCataName());
		textTag.setGravity(Gravity.CENTER);
		ColorStateList csl = getContext().getResources().getColorStateList(
				R.drawable.btn_tag_text_selector);
		textTag.setTextColor(csl);
		textTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textTag.setOnClickListener(onClickListener);
		return textTag;
	}

	/**
	 * 创建个Button的Tag标签
	 * 
	 * @param onClickListener
	 *            点击事件
	 */
	public Button createTagBtn(CataTypeItem item, View.OnClickListener onClickListener) {
		// Unlike the text tag, margins sit on the left and top, the background is a selector
		// drawable and the text color is a fixed white.
		Button btnTag = new Button(getContext());
		btnTag.setBackgroundResource(R.drawable.btn_tag_selector);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(ScreenUtils.dip2px(getContext(), 16),
				ScreenUtils.dip2px(getContext(), 12), 0, 0);
		btnTag.setLayoutParams(lp);
		btnTag.setTag(item);
		btnTag.setPadding(ScreenUtils.dip2px(getContext(), 8),
				ScreenUtils.dip2px(getContext(), 8), ScreenUtils.dip2px(getContext(), 8),
				ScreenUtils.dip2px(getContext(), 8));
		btnTag.setText(item.getCataName());
		btnTag.setTextColor(getResources().getColor(R.color.white));
		btnTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		btnTag.setOnClickListener(onClickListener);
		return btnTag;
	}
}
