/*
 * Collects a nickname and password for a phone number taken from the launching intent, validates
 * them and sends a registration request carrying the MD5 hash of the password. The request helper
 * reports back through onSuccess or onError. On success the returned user is given the same hash
 * and saved through the login helper. Every activity tracked by AppActivityManager is then
 * finished and the child info screen opens. initializeData must run before register so that mPhone
 * is set.
 */
package com.mimevex.xhz.ui.acty.login;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alrarel.baselib.app.AppActivityManager;
import com.alrarel.baselib.utils.Md5Encoder;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.params.RegisterParams;
import com.mimevex.xhz.request.RegisterReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.utils.AppInfoUtils;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.camera.utils.ToastUtils;

public class RegInfoFillerActivity extends NavigationBarActivity {

	@ViewInject(R.id.et_nickname_input)
	private EditText mEtNicknameInput;

	@ViewInject(R.id.et_pwd_input)
	private EditText mEtPwdInput;

	@ViewInject(R.id.ll_show_pwd_wrapper)
	private LinearLayout mLlShowPwdWrapper;

	@ViewInject(R.id.cb_show_pwd)
	private CheckBox mCbShowPwd;

	/**
	 * Inclusive bounds, measured on the trimmed password: "abc12" (5 characters) is rejected,
	 * "abc123" (6) passes, and 17 characters are rejected.
	 */
	private int PWD_MIN_LEN = 6;
	private int PWD_MAX_LEN = 16;

	private String mPhone;
	private LoginHelper mLoginHelper;
	/**
	 * Kept from register() until onSuccess, because the callback writes this hash into the
	 * returned user before saving it.
	 */
	private String md5Pwd;

	@Override
	protected void attachToRoot(LayoutInflater inflater, ViewGroup rootView) {
		inflater.inflate(R.layout.acty_reg_info_filler, rootView);
	}

	@Override
	protected void initializeData() {
		// Sent unchanged as the username; getStringExtra gives null if the extra is absent.
		mPhone = getIntent().getStringExtra(RegisterHelper.KEY_PHONE_NUMBER);
		
		mLoginHelper = new LoginHelper(this);
	}

	@Override
	protected void initializeViews() {
		getNavigationBar().setTitle(R.string.reg_info_filler_title);

		mCbShowPwd
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mEtPwdInput.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							mEtPwdInput.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
						// Puts the cursor after the last character once the input type changes;
						// the length check skips empty text.
						Editable etext = mEtPwdInput.getText();
						if (etext != null && etext.length() > 0) {
							mEtPwdInput.setSelection(etext.length());
						}
					}
				});
	}

	@OnClick( R.id.btn_register)
	public void onRegisterBtnClick(View v){
		if (checkInput()) {
			register();
		}
	}
	private void register() {
		RegisterParams params = new RegisterParams();
		params.setNickName(mEtNicknameInput.getText().toString());
		params.setUsername(mPhone);
		String pwd = mEtPwdInput.getText().toString();
		// The hash covers the raw text, not the trimmed text that checkInput measured, so " abc123
		// " passes the length check as 6 but is hashed with its spaces.
		md5Pwd = Md5Encoder.toMd5(pwd.getBytes());
		params.setPassword(md5Pwd);

		// The SMS code is sent empty here; VerifyCodeFillerActivity has already checked it before
		// opening this screen.
		params.setYzcode("");
		params.setPhoneType(DeviceUtils.getDeviceModel());

		String channel = AppInfoUtils.getChannel(getApplication());
		params.setChannel(channel);
		
		RegisterReqHelper regHelper = new RegisterReqHelper(this);
		regHelper.setParams(params);
		regHelper.startRequest();
	}

	/**
	 * Checks run in order and stop at the first failure, which shows one toast and focuses its
	 * field. The order is: nickname empty after trim, then any space anywhere in the untrimmed
	 * nickname, so "Tom " passes the first check but fails the second. Then comes an empty
	 * password, then the length range. Returns true only when every check passes.
	 */
	private boolean checkInput() {
		boolean isIegal = false;
		if (TextUtils.isEmpty(mEtNicknameInput.getText().toString().trim())) {
			ToastUtils.showToast(this,
					getString(R.string.register_prompts_username_not_input),
					Toast.LENGTH_SHORT);
			mEtNicknameInput.requestFocus();
			mEtNicknameInput.setSelectAllOnFocus(true);
		} else if (mEtNicknameInput.getText().toString().indexOf(" ") != -1) {
			ToastUtils.showToast(this,
					getString(R.string.register_prompts_not_allow_space),
					Toast.LENGTH_SHORT);
			mEtNicknameInput.requestFocus();
			mEtNicknameInput.setSelectAllOnFocus(true);
		} else if (TextUtils.isEmpty(mEtPwdInput.getText().toString().trim())) {
			ToastUtils.showToast(this,
					getString(R.string.register_prompts_pwd_not_input),
					Toast.LENGTH_SHORT);
			mEtPwdInput.requestFocus();
			mEtPwdInput.setSelectAllOnFocus(true);
		} else if (mEtPwdInput.getText().toString().trim().length() >= PWD_MIN_LEN
				&& mEtPwdInput.getText().toString().trim().length() <= PWD_MAX_LEN) {
			isIegal = true;
		} else {
			ToastUtils.showToast(this,
					getString(R.string.register_prompts_pwd_illegal),
					Toast.LENGTH_SHORT);
			mEtPwdInput.requestFocus();
			mEtPwdInput.setSelectAllOnFocus(true);
		}

		return isIegal;
	}

	public void onSuccess(int cmdId, Object data) {
		super.onSuccess(cmdId, data);
		
		// The cast assumes the only request this screen starts, registration, returns a User.
		User user = (User) data;
		//修改密码为md5密码
		user.setPwd(md5Pwd);
		mLoginHelper.updateUser(user);
		
		// Clears every tracked activity, including the earlier login screens, before
		// ChildInfoFillerActivity is opened.
		AppActivityManager.getInstance().finishAllActivity();
		
		gotoNextActivity(ChildInfoFillerActivity.class);
	}
	
	public void onError(int cmdId, int code, String msg) {
		super.onError(cmdId, code, msg);
		ToastUtils.showLongToast(msg);
	}

}
