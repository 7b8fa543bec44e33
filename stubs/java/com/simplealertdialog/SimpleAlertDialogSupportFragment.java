// Stand-in for SimpleAlertDialog (not served): DialogFragment showing a message and up to three buttons.
package com.simplealertdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * Everything lives in the arguments, so the dialog survives recreation. A click is reported to the
 * target fragment if it implements the listener, else to the host activity if it does; the
 * AlertDialog then dismisses itself. Buttons carry android.R.id.button1/2/3.
 */
public class SimpleAlertDialogSupportFragment extends DialogFragment {
	private static final String[] KEYS = {"message", "positive", "negative", "neutral"};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = getArguments() != null ? getArguments() : new Bundle();
		final SimpleAlertDialog dialog = new SimpleAlertDialog(getActivity());
		CharSequence message = text(args, KEYS[0]);
		if (message != null) {
			dialog.setMessage(message);
		}
		int[] which = {0, DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int button) {
				int requestCode = args.getInt("requestCode");
				Object listener = getTargetFragment();
				if (button == DialogInterface.BUTTON_NEUTRAL) {
					if (!(listener instanceof SimpleAlertDialog.OnNeutralButtonClickListener)) {
						listener = getActivity();
					}
					if (listener instanceof SimpleAlertDialog.OnNeutralButtonClickListener) {
						((SimpleAlertDialog.OnNeutralButtonClickListener) listener)
								.onDialogNeutralButtonClicked(dialog, requestCode, dialog.getButton(button));
					}
					return;
				}
				if (!(listener instanceof SimpleAlertDialog.OnClickListener)) {
					listener = getActivity();
				}
				if (listener instanceof SimpleAlertDialog.OnClickListener) {
					SimpleAlertDialog.OnClickListener l = (SimpleAlertDialog.OnClickListener) listener;
					if (button == DialogInterface.BUTTON_POSITIVE) {
						l.onDialogPositiveButtonClicked(dialog, requestCode, dialog.getButton(button));
					} else {
						l.onDialogNegativeButtonClicked(dialog, requestCode, dialog.getButton(button));
					}
				}
			}
		};
		for (int i = 1; i < KEYS.length; i++) {
			CharSequence label = text(args, KEYS[i]);
			if (label != null) {
				dialog.setButton(which[i], label, onClick);
			}
		}
		return dialog;
	}

	private CharSequence text(Bundle args, String key) {
		if (args.containsKey(key)) {
			return args.getCharSequence(key);
		}
		int res = args.getInt(key + "Res");
		return res != 0 ? getString(res) : null;
	}

	public static class Builder {
		private final Bundle mArgs = new Bundle();
		private Fragment mTarget;

		public Builder setMessage(String message) {
			mArgs.putCharSequence("message", message);
			return this;
		}

		public Builder setMessage(int resId) {
			mArgs.putInt("messageRes", resId);
			return this;
		}

		public Builder setPositiveButton(String text) {
			mArgs.putCharSequence("positive", text);
			return this;
		}

		public Builder setPositiveButton(int resId) {
			mArgs.putInt("positiveRes", resId);
			return this;
		}

		public Builder setNegativeButton(String text) {
			mArgs.putCharSequence("negative", text);
			return this;
		}

		public Builder setNegativeButton(int resId) {
			mArgs.putInt("negativeRes", resId);
			return this;
		}

		public Builder setNeutralButton(String text) {
			mArgs.putCharSequence("neutral", text);
			return this;
		}

		public Builder setRequestCode(int requestCode) {
			mArgs.putInt("requestCode", requestCode);
			return this;
		}

		public Builder setTargetFragment(Fragment fragment) {
			mTarget = fragment;
			return this;
		}

		public SimpleAlertDialogSupportFragment create() {
			SimpleAlertDialogSupportFragment f = new SimpleAlertDialogSupportFragment();
			f.setArguments(mArgs);
			if (mTarget != null) {
				f.setTargetFragment(mTarget, mArgs.getInt("requestCode"));
			}
			return f;
		}
	}
}
