/*
 * Full-screen image pager. initializeData reads the URL array and the start position from the
 * intent. initializeViews then builds one PhotoFragment per URL, installs the fragments through
 * HomeNewsPagerAdapter, and keeps the PagerIndexHelper index in step with the selected page.
 */
package com.mimevex.xhz.ui.acty;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.mimevex.xhz.AppActivity;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.Photo;
import com.mimevex.xhz.ui.adapter.HomeNewsPagerAdapter;
import com.mimevex.xhz.ui.frgm.BaseTitleFragment;
import com.mimevex.xhz.ui.frgm.PhotoFragment;
import com.mimevex.xhz.widget.PagerIndexHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：一页一张图片，从key_intent_extra_cur_position那张开始。
 */
public class PhotoViewActivity extends AppActivity {
	@ViewInject(R.id.pager_photo)
	private ViewPager mPager;
	@ViewInject(R.id.layout_index)
	private LinearLayout mLayoutIndex;

	private String[] mUrls;
	private int mCurPosition;

	@Override
	protected void setContentView() {
		setContentView(R.layout.acty_photo_view);
	}

	@Override
	protected void initializeData() {
		// The extra must be present, because initializeViews iterates this array directly. The
		// array order becomes the page order.
		mUrls = getIntent().getStringArrayExtra("key_intent_extra_img_url_list");
		// Falls back to the first page when the extra is absent.
		mCurPosition = getIntent().getIntExtra("key_intent_extra_cur_position", 0);
	}

	@Override
	protected void initializeViews() {
		List<BaseTitleFragment> pages = new ArrayList<BaseTitleFragment>();
		for (String url : mUrls) {
			pages.add(new PhotoFragment(new Photo(url)));
		}
		final PagerIndexHelper indexHelper = new PagerIndexHelper(this, mLayoutIndex);
		// The index is sized to the page count before any setIndex call, so positions 0 to size-1
		// are valid.
		indexHelper.initPageindex(pages.size());
		mPager.setAdapter(new HomeNewsPagerAdapter(getSupportFragmentManager(), pages));
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indexHelper.setIndex(position);
			}
		});
		// onPageSelected is not guaranteed to fire here, for example when the start position is 0
		// and already current. That is why the index is also set explicitly on the next line.
		mPager.setCurrentItem(mCurPosition);
		indexHelper.setIndex(mCurPosition);
	}
}
