/*
 * Shows the user agreement screen: it inflates its layout into the navigation bar activity's root
 * and sets the title from a constant, loading no data.
 */
package com.mimevex.xhz.ui.acty.login;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.ui.NavigationBarActivity;

public class UserProtocalActivity extends NavigationBarActivity {

	@Override
	protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
		inflater.inflate(R.layout.acty_user_protocal, root);
	}

	@Override
	protected void initializeData() {
	}

	@Override
	protected void initializeViews() {
		getNavigationBar().setTitle(Constants.USER_PROTOCAL_TITLE);
	}

}
