/*
 * Shows a static version-notes layout, titled with the same Constants.VERSION_INTRODUCT_TITLE that
 * AboutActivity passes when it opens the version page in WebViewActivity.
 */
package com.mimevex.xhz.ui.acty.setting;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.ui.NavigationBarActivity;

/**
 * 版本介绍
 * 
 */
public class VersionIntroductActivity extends NavigationBarActivity {

	@Override
	protected void initializeData() {

	}

	@Override
	protected void initializeViews() {
		getNavigationBar().setTitle(Constants.VERSION_INTRODUCT_TITLE);
	}
	
	@Override
	protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
		inflater.inflate(R.layout.acty_verson_introduct, root);
	}
}
