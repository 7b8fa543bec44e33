/*
 * Collects a child's nickname, gender, the user's relation to the child and a birthday, then
 * submits them with the logged-in user's customer id. Radio-group callbacks and the date picker
 * update the fields as the user changes them, and the completion button validates the nickname
 * before building ChildInfoModifyParams and starting the request. The server's reply comes back
 * through onSuccess or onError. On success, the locally stored user's child count goes up by one,
 * every open activity is finished, and HomeActivity is opened.
 */
package com.mimevex.xhz.ui.acty.login;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.alrarel.baselib.app.AppActivityManager;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.data.UserDataManager;
import com.mimevex.xhz.params.ChildInfoModifyParams;
import com.mimevex.xhz.request.ChildInfoModifyReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.acty.HomeActivity;
import com.yixia.camera.utils.ToastUtils;

import java.util.Calendar;

public class ChildInfoFillerActivity extends NavigationBarActivity implements DatePickerDialog.OnDateSetListener {
    public static final String DATEPICKER_TAG = "datepicker";
    private DatePickerDialog datePickerDialog;

    @ViewInject(R.id.et_nickname_input)
    private EditText mEditChildName;

    @ViewInject(R.id.btn_birthday)
    private Button mBtnBirthday;

    /**
     * These defaults are what gets submitted if the user never touches the matching radio group.
     */
    private int mGender = Constants.SEX_MALE;
    private int mRoleId = Constants.ROLE_ID_FATHER;
    /**
     * Set to today in the zero-padded yyyy-MM-dd form when the views are built, then replaced by
     * onDateSet's unpadded form; month index 2 and day 7 give a string ending in "-3-7".
     */
    private String mBirthday;
    private String mChildrenName;
    private String mCustomerID;

    @Override
    protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
        inflater.inflate(R.layout.acty_child_filler, root);
    }

    @Override
    protected void initializeData() {
        final Calendar calendar = Calendar.getInstance();
        // The dialog is built once here with today's year, zero-based month and day as its
        // starting selection, and the same instance is shown on every birthday tap.
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
    }

    @OnRadioGroupCheckedChange(R.id.rg_gender)
    public void onGenderCheck(RadioGroup group, int checkedId) {
        // Ids not listed in the switch leave mGender at its previous value.
        switch (checkedId) {
            case R.id.radio_boy:
                mGender = Constants.SEX_MALE;
                break;
            case R.id.radio_girl:
                mGender = Constants.SEX_FEMALE;
                break;
            default:
                break;
        }
    }

    @OnRadioGroupCheckedChange(R.id.rg_relation)
    public void onRelationCheck(RadioGroup group, int checkedId) {
        // Ids not listed in the switch leave mRoleId at its previous value.
        switch (checkedId) {
            case R.id.radio_father:
                mRoleId = Constants.ROLE_ID_FATHER;
                break;
            case R.id.radio_mother:
                mRoleId = Constants.ROLE_ID_MONTHER;
                break;
            default:
                break;
        }
    }


    @Override
    protected void initializeViews() {
        getNavigationBar().setTitle("添加孩子信息");

        Calendar calendar = Calendar.getInstance();
        DateFormat df = new DateFormat();
        CharSequence s = DateFormat.format("yyyy-MM-dd", calendar);
        mBirthday = s.toString();
        mBtnBirthday.setText("生日:" + s);
    }

    @OnClick(R.id.btn_complete_reg)
    public void onCommleteClici(View v) {
        boolean islegal = verifyInput();
        /**成功提交信息*/
        if (islegal) {
            // No request is sent when the nickname is too short.
            requestModifyChildInfo();
        }

    }

    private void requestModifyChildInfo() {
        ChildInfoModifyParams params = new ChildInfoModifyParams();
        UserDataManager dataMgr = AppApplication.getUserDataManager();
        User user = dataMgr.getUser();
        // Without a stored user there is no customer id to send, so only a toast is shown and the
        // request is skipped.
        if (user == null) {
            ToastUtils.showToast("用户未登录");
        } else {
            mCustomerID = user.getCustomerid();
            params.setCustomerID(mCustomerID);
            mChildrenName = mEditChildName.getText().toString();//获取输入的昵称
            params.setChildrenName(mChildrenName);
            //选择生日
            params.setBirthday(mBirthday);
            params.setSex(mGender);
            params.setRoleID(mRoleId);

            // The command id SAVE_CHILD_INFO is what onSuccess and onError later receive for this
            // call.
            ChildInfoModifyReqHelper reqHelper = new ChildInfoModifyReqHelper(ChildInfoFillerActivity.this, Constants.CmdId.SAVE_CHILD_INFO, Constants.Url.SAVE_CHILD_INFO);
            reqHelper.setParams(params);
            reqHelper.startRequest();
            getDialogUtils().showNormalLoading();
        }
    }

    /**
     * 校验输入是否正确
     */
    private boolean verifyInput() {
        boolean result = true;
        // Counts characters in the raw text, so a one-character name is rejected and exactly two
        // characters are accepted.
        if (mEditChildName.getText().length() < 2) {
            result = false;
            ToastUtils.showToast("昵称要超过两个字哦！");
        }
        return result;
    }

    @OnClick(R.id.btn_birthday)
    public void onBirthdayClici(View v) {
        showCalendarView();
    }


    private void showCalendarView() {
        datePickerDialog.setVibrate(true);
        // The picker only allows years from 1985 to 2028.
        datePickerDialog.setYearRange(1985, 2028);
        // Tapping a day does not close the dialog, so the user has to confirm the choice.
        datePickerDialog.setCloseOnSingleTapDay(false);
        datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so one is added; month index 0 is written as 1.
        mBirthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        mBtnBirthday.setText("生日:" + mBirthday);
    }


    @Override
    public void onSuccess(int cmdId, Object data) {
        // This runs only for the save request, the only one this screen starts, so cmdId is not
        // checked.
        super.onSuccess(cmdId, data);
        /**修改当前用户的孩子信息数目*/
        User user = AppApplication.getUserDataManager().getUser();
        if (user != null) {
            // The count is raised by one on the client side instead of being read back from the
            // server.
            user.setChildrenCount(user.getChildrenCount() + 1);
            AppApplication.getUserDataManager().update(user);
        }

        // All activities, including the login screens, are finished before HomeActivity opens, so
        // Back cannot return to them.
        AppActivityManager.getInstance().finishAllActivity();
        gotoNextActivity(HomeActivity.class);

    }

    @Override
    public void onError(int cmdId, int code, String msg) {
        super.onError(cmdId, code, msg);
        ToastUtils.showToast(msg);
    }
}
