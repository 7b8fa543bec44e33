/*
 * Shows a static about screen: its layout is inflated into the root supplied by the navigation-bar
 * base class, under a fixed navigation title. Three buttons, bound through xUtils @OnClick
 * annotations, each open WebViewActivity on a different remote page: help, the user agreement and
 * the version notes. No data is loaded, so initializeData stays empty.
 */
package com.mimevex.xhz.ui.acty.setting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.acty.WebViewActivity;

/**
 * 关于
 * 
 */
public class AboutActivity extends NavigationBarActivity {

	@Override
	protected void initializeData() {
		
	}

	@Override
	protected void initializeViews() {
		getNavigationBar().setTitle("关于熊孩子");
	}

	@Override
	protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
		inflater.inflate(R.layout.acty_about, root);
	}
	
	@OnClick(R.id.btn_help)
	public void onHelpClick(View v){
		// The page address and the title travel as extras under WebViewActivity's own keys, and
		// the title comes from Constants rather than a literal.
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra(WebViewActivity.KEY_INTENT_EXTRA_URL, "http://api.host.example/view/help.html");
		intent.putExtra(WebViewActivity.KEY_INTENT_EXTRA_TITLE, Constants.HELP_TITLE);
		// Navigation goes through the base class's gotoNextActivity rather than startActivity. The
		// other two handlers below follow the same steps with a different page and title.
		gotoNextActivity(intent);
	}
	/**
	 * 用户协议
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_user_protocal)
	public void onUserProtocalClick(View v) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra(WebViewActivity.KEY_INTENT_EXTRA_URL, "http://api.host.example/view/user_agreement.html");
		intent.putExtra(WebViewActivity.KEY_INTENT_EXTRA_TITLE, Constants.USER_PROTOCAL_TITLE);
		gotoNextActivity(intent);
	}
	
	/**
	 * 版本介绍
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_version_introduct)
	public void onVersionIntroductClick(View v) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra(WebViewActivity.KEY_INTENT_EXTRA_URL, "http://api.host.example/view/version.html");
		intent.putExtra(WebViewActivity.KEY_INTENT_EXTRA_TITLE, Constants.VERSION_INTRODUCT_TITLE);
		gotoNextActivity(intent);
	}
}
