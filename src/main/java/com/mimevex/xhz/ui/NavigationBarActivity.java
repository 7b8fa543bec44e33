/*
 * Base activity that gives each subclass the same frame. setContentView() loads a layout holding a
 * navigation bar container, a tutorials frame and a content root. It builds a NavigationBar in the
 * container, then lets the subclass inflate its own content into the root through attachToRoot.
 */
package com.mimevex.xhz.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mimevex.xhz.AppActivity;
import com.mimevex.xhz.R;

public abstract class NavigationBarActivity extends AppActivity {

	private NavigationBar mNavigationBar;
	private FrameLayout mNavigationTutorialsView;

	@Override
	protected void setContentView() {
		setContentView(R.layout.g_navigation_bar_activity);

		mNavigationTutorialsView = (FrameLayout) findViewById(R.id.turorials_layout);
		
		ViewGroup navigationBarContainer = (ViewGroup) findViewById(R.id.navigation_bar_container);
		// Built before attachToRoot is called, so getNavigationBar() already returns the bar
		// during that call.
		mNavigationBar = new NavigationBar(this, navigationBarContainer);
		ViewGroup rootView = (ViewGroup) findViewById(R.id.view_root);
		LayoutInflater inflater = LayoutInflater.from(this);
		attachToRoot(inflater, rootView);
	}

	protected abstract void attachToRoot(LayoutInflater inflater, ViewGroup rootView);

	public NavigationBar getNavigationBar() {
		return mNavigationBar;
	}

	public FrameLayout getNavigationTutorialsLayout(){
		return this.mNavigationTutorialsView;
	}
	
}
