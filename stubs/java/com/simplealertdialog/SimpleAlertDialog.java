// Stand-in for SimpleAlertDialog (not served): the dialog passed to the click callbacks.
package com.simplealertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class SimpleAlertDialog extends AlertDialog {

	public interface OnClickListener {
		void onDialogPositiveButtonClicked(SimpleAlertDialog dialog, int requestCode, View view);

		void onDialogNegativeButtonClicked(SimpleAlertDialog dialog, int requestCode, View view);
	}

	public interface OnNeutralButtonClickListener {
		void onDialogNeutralButtonClicked(SimpleAlertDialog dialog, int requestCode, View view);
	}

	public SimpleAlertDialog(Context context) {
		super(context);
	}
}
