package com.alrarel.baselib.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.lidroid.xutils.ViewUtils;

/**
 * 界面基类。onCreate的顺序：setContentView() -> 注入控件 -> initializeData() -> initializeViews()。
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements OnViewUpdateListener {
	private DialogUtils mDialogUtils;
	private Fragment mCurrentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppActivityManager.getInstance().addActivity(this);
		setContentView();
		ViewUtils.inject(this);
		initializeData();
		initializeViews();
	}

	@Override
	protected void onDestroy() {
		getDialogUtils().cancelProgressDialog();
		AppActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	protected abstract void setContentView();

	protected abstract void initializeData();

	protected abstract void initializeViews();

	//进入下一个界面时的动画
	protected void setStartAnimation() {
	}

	//结束界面时的动画
	protected void setFinishAnimation() {
	}

	@Override
	public void finish() {
		super.finish();
		setFinishAnimation();
	}

	public DialogUtils getDialogUtils() {
		if (mDialogUtils == null) {
			mDialogUtils = new DialogUtils(this);
		}
		return mDialogUtils;
	}

	public void gotoNextActivity(Intent intent) {
		startActivity(intent);
		setStartAnimation();
	}

	public void gotoNextActivity(Class<? extends Activity> cls) {
		gotoNextActivity(cls, false);
	}

	//finishSelf为true时结束当前界面
	public void gotoNextActivity(Class<? extends Activity> cls, boolean finishSelf) {
		gotoNextActivity(new Intent(this, cls));
		if (finishSelf) {
			finish();
		}
	}

	public void changeFragment(int containerId, Fragment fragment) {
		mCurrentFragment = fragment;
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment)
				.commitAllowingStateLoss();
	}

	public void changeFragment(int containerId, Class<? extends Fragment> cls) {
		try {
			changeFragment(containerId, cls.newInstance());
		} catch (Exception e) {
			throw new IllegalArgumentException("Can not create fragment " + cls, e);
		}
	}

	public Fragment getCurrentFragment() {
		return mCurrentFragment;
	}

	public void closeKeyBoard(IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(windowToken, 0);
	}

	public void showKeyBoard(EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
