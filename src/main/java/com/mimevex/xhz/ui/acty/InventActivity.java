/*
 * Shows a static invitation screen: it inflates acty_invent under the navigation bar, loads no
 * data and only sets the bar's title.
 */
package com.mimevex.xhz.ui.acty;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mimevex.xhz.R;
import com.mimevex.xhz.ui.NavigationBarActivity;

public class InventActivity extends NavigationBarActivity {
	
	@Override
	protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
		inflater.inflate(R.layout.acty_invent, root);
	}
	@Override
	protected void initializeData() {
		
	}
	@Override
	protected void initializeViews() {
		getNavigationBar().setTitle("邀请");
	}
	
}
