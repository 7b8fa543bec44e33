package com.alrarel.baselib.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

//界面上的加载框和提示框
public class DialogUtils {
	private final Activity mActivity;
	private ProgressDialog mProgressDialog;

	public DialogUtils(Activity activity) {
		mActivity = activity;
	}

	public void showNormalLoading() {
		if (mActivity.isFinishing()) {
			return;
		}
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mActivity);
			mProgressDialog.setMessage("加载中...");
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void cancelProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public void showAlertDialog(int titleRes, boolean cancelable, String message,
			String positiveText, DialogInterface.OnClickListener onPositive,
			String negativeText, DialogInterface.OnClickListener onNegative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
				.setTitle(titleRes)
				.setCancelable(cancelable)
				.setMessage(message)
				.setPositiveButton(positiveText, onPositive);
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, onNegative);
		}
		builder.show();
	}
}
