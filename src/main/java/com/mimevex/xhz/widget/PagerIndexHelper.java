/*
 * Drives a row of dot images that marks the current page. initPageindex fills the given
 * LinearLayout with one ImageView per page and selects the first. setIndex then shows the selected
 * drawable on the dot at that index and the normal drawable on all the others.
 */
package com.mimevex.xhz.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrarel.baselib.utils.ScreenUtils;
import com.mimevex.xhz.R;

public class PagerIndexHelper {
	private Context mContext;
	private LinearLayout mLayoutIndex;

	public PagerIndexHelper(Context context, LinearLayout layoutIndex) {
		mContext = context;
		mLayoutIndex = layoutIndex;
	}

	public void setIndex(int selectIndex) {
		int childCount = mLayoutIndex.getChildCount();
		// Every child must be an ImageView. An index outside the range leaves all dots normal.
		for (int i = 0; i < childCount; i++) {
			if (i == selectIndex) {
				((ImageView) mLayoutIndex.getChildAt(i)).setImageResource(R.drawable.ic_page_indexer_selected);
			} else {
				((ImageView) mLayoutIndex.getChildAt(i)).setImageResource(R.drawable.ic_page_indexer_normal);
			}
		}
	}

	public void initPageindex(int page) {
		for (int i = 0; i < page; i++) {
			ImageView imgView = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i > 0) {
				lp.leftMargin = ScreenUtils.dip2px(mContext, 8);
			}
			imgView.setLayoutParams(lp);
			mLayoutIndex.addView(imgView, i);
		}
		setIndex(0);
	}
}
