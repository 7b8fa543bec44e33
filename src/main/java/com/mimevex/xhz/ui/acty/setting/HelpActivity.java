/*
 * Displays a static help layout under a navigation bar with a fixed title; it loads no data and
 * defines no click handlers.
 */
package com.mimevex.xhz.ui.acty.setting;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mimevex.xhz.R;
import com.mimevex.xhz.ui.NavigationBarActivity;

/**
 * 帮助
 * 
 */
public class HelpActivity extends NavigationBarActivity {

	@Override
	protected void initializeData() {
		
	}

	@Override
	protected void initializeViews() {
		getNavigationBar().setTitle("帮助");

	}

	@Override
	protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
		inflater.inflate(R.layout.acty_help, root);
	}
}
