/*
 * Lets the signed-in user edit their own profile (nickname, parent relation, head image) and their
 * child's profile (name, birthday, gender, interests, head image), then sends only the changed
 * parts to the server. initializeData requests the child record, and initializeViews fills the
 * user fields from the locally stored user; the child fields are filled when onSuccess receives
 * CHILD_INFO_BY_ID. Text watchers, radio groups, the date picker and the crop results raise four
 * change flags, and saveInfo reads those flags to start up to four independent requests. A head
 * image takes two steps: the cropped bitmap is uploaded to storage, then the returned key is sent
 * to the server, and onSuccess writes the confirmed values back into the shared user record.
 */
package com.mimevex.xhz.ui.acty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.alrarel.baselib.app.ImageLoaderWrapper;
import com.alrarel.baselib.utils.ImageUtils;
import com.alrarel.baselib.utils.log.LogUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.vellarex.store.StoreWrapper;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.ChildInfo;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.data.UserDataManager;
import com.mimevex.xhz.data.UserHead;
import com.mimevex.xhz.params.ChildInfoModifyParams;
import com.mimevex.xhz.params.CustomerIdParams;
import com.mimevex.xhz.params.UploadErrParams;
import com.mimevex.xhz.params.UserInfoModifyParams;
import com.mimevex.xhz.request.ChildInfoModifyReqHelper;
import com.mimevex.xhz.request.ChildInfoReqHelper;
import com.mimevex.xhz.request.UserInfoModifyReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.utils.UploadErrSaveLogHelper;
import com.mimevex.xhz.widget.PopupChangeImageView;
import com.yixia.camera.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Implements the picker's date-set callback, so the dialog built in initializeData reports the
 * chosen date back to onDateSet.
 */
public class PersonalInfoActivity extends NavigationBarActivity implements DatePickerDialog.OnDateSetListener{

    /**
     * Fragment tag under which showCalendarView shows the date picker.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    /*用户相关ui相关*/
    @ViewInject(R.id.img_my_head)
    private ImageView mUserHead;
    @ViewInject(R.id.text_nickname)
    private TextView mTextUsername;
    @ViewInject(R.id.edit_nickname)
    private EditText mEditNickname;
    @ViewInject(R.id.text_relation)
    private TextView mTextRelation;
    @ViewInject(R.id.radio_group_relation)
    private RadioGroup mRadioGroupRelation;
    
    
    /*孩子相关的ui*/
    @ViewInject(R.id.edit_child_nickname)
    private EditText mEditClidkNickname;
    @ViewInject(R.id.text_birthday)
    private TextView mTextBirthday;
    @ViewInject(R.id.text_gender)
    private TextView mTextGender;
    @ViewInject(R.id.radio_group_gender)
    private RadioGroup mRadioGroupGender;
    @ViewInject(R.id.img_child_head)
    private ImageView mChildHead;
    @ViewInject(R.id.edit_interests)
    private EditText mEditInterestst;
    
    @ViewInject(R.id.scroll_root)
    private ScrollView mScrollRoot;
    @ViewInject(R.id.layout_child_info)
    private LinearLayout mLayotuChildInfo;
    
    /*
     * 孩子相关参数
     */
    private String mBirthday;//生日
    /**
     * Constants.SEX_MALE is boy and Constants.SEX_FEMALE is girl, matching onGenderCheck.
     */
    private int mChildGender = Constants.SEX_MALE;//性别
    /**
     * Written only from the loaded child record; the save request reads the interests edit text
     * directly, not this field.
     */
    private String mInterests;//爱好
    /**
     * Null until the CHILD_INFO_BY_ID response arrives. The text watchers, the gender pick,
     * onDateSet and both child save requests dereference it, so they rely on that response having
     * arrived first.
     */
    private ChildInfo childInfo;
    /**
     * PNG bytes of the cropped child image, filled by setChildImageToView and uploaded by
     * modifyChildHead.
     */
    private byte[] mChildNewHeaderImage;//孩子头像
    /**
     * Raised only through setSaveOption(true). No code here sets it back to false, so once raised
     * it stays set for the life of the activity.
     */
    private boolean isChildInfoChange = false;//孩子信息是否改变
    /**
     * Set when a child crop result arrives; it gates both keeping the bytes in setChildImageToView
     * and the upload in saveInfo.
     */
    private boolean isChildHeadChange = false;//孩子头像是否改变
    
    private int mRelation = 1;//与孩子的关系 
    /*
     * 用户相关的参数
     */
    private int mUserGender = Constants.SEX_MALE;//用户的性别
    /**
     * Captured when the activity instance is created. The nickname watcher compares against this
     * object, and onSuccess changes it and passes it to update.
     */
    private User user = AppApplication.getUserDataManager().getUser();
    /**
     * PNG bytes of the cropped user image, filled by setUserImageToView and uploaded by
     * modifyUserHead.
     */
    private byte[] mUserNewHeaderImage;//用户的头像
    /**
     * Raised through setSaveOption(false) by the nickname watcher and by every relation pick.
     */
    private boolean isUserInfoChange = false;//用户改变的信息
    private boolean isUserHeadChange = false;//用户头像改变
    
    //通用
    private File mTempFile;//拍照的临时文件
    /**
     * Request codes for onActivityResult. Camera and gallery results both lead to a crop request,
     * and only the crop results (24 for the user, 25 for the child) mark a head as changed.
     */
    private final static int PHOTO_REQUEST_TAKEPHOTO_FRO_USER = 20;// 拍照的结果
    private final static int PHOTO_REQUEST_GALLERY_FOR_USER = 22;// 从相册中选图片
    private static final int PHOTO_REQUEST_TAKEPHOTO_FRO_CHILD = 21;// 拍照的结果
    private static final int PHOTO_REQUEST_GALLERY_FOR_CHILD = 23;// 从相册中选图片
    private static final int PHOTO_REQUEST_CUT_FOR_USER = 24;// 剪切之后的结果
    private static final int PHOTO_REQUEST_CUT_FOR_CHILD = 25;// 剪切之后的结果
    
    private String originalData;
    /**
     * Created once in initializeData with today's date as its starting selection, and reused on
     * every birthday click.
     */
    private DatePickerDialog datePickerDialog ;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results check RESULT_OK because the photo was written to mTempFile, while gallery
        // results only check for a non-null intent and take its Uri.
        switch (requestCode) {
        case PHOTO_REQUEST_TAKEPHOTO_FRO_USER:
            if (resultCode == RESULT_OK) {
                // Crops the photo saved in mTempFile to 200×200 and returns it under the user crop
                // code; mTempFile must still be the file handed to the popup in onUserHeadClick.
                ImageUtils.startPhotoZoom(this, Uri.fromFile(mTempFile), 200, 200, PHOTO_REQUEST_CUT_FOR_USER);
            }
            break;
        case PHOTO_REQUEST_TAKEPHOTO_FRO_CHILD:
            if (resultCode == RESULT_OK) {
                ImageUtils.startPhotoZoom(this, Uri.fromFile(mTempFile), 200, 200, PHOTO_REQUEST_CUT_FOR_CHILD);
            }
            break;
        case PHOTO_REQUEST_GALLERY_FOR_USER:
            if (data!= null) {
                // The picked image's Uri is cropped the same way, to 200×200.
                ImageUtils.startPhotoZoom(this, data.getData(), 200, 200,PHOTO_REQUEST_CUT_FOR_USER);
            }
            break;
        case PHOTO_REQUEST_GALLERY_FOR_CHILD:
            if (data!= null) {
                ImageUtils.startPhotoZoom(this, data.getData(), 200, 200,PHOTO_REQUEST_CUT_FOR_CHILD);
            }
            break;
        case PHOTO_REQUEST_CUT_FOR_USER:
            if(data != null){
                // The flag is raised before the setter runs because the setter keeps the bytes
                // only while this flag is true.
                isUserHeadChange = true ;
                setUserImageToView(mUserHead, data);
            }
            break;
        case PHOTO_REQUEST_CUT_FOR_CHILD:
            if(data != null){
                isChildHeadChange = true ;
                setChildImageToView(mChildHead, data);
            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 保存用户头像到view里
     * @param headView
     * @param data
     */
    private void setUserImageToView(ImageView headView, Intent data) {
        // The crop result carries the bitmap in the "data" extra; it is shown at once and encoded
        // in memory. With null extras nothing is stored, but the flag the caller already raised
        // stays true.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(photo);
            headView.setImageDrawable(drawable);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 80 has no effect on the output; these bytes
            // are what modifyUserHead uploads.
            photo.compress(Bitmap.CompressFormat.PNG, 80, byteStream);
            if(isUserHeadChange){
                mUserNewHeaderImage = byteStream.toByteArray();
            }
        }
    }
    /**
     * 保存孩子头像到view里
     * @param headView
     * @param data
     */
    private void setChildImageToView(ImageView headView, Intent data) {
        // Same steps as setUserImageToView, feeding mChildNewHeaderImage for modifyChildHead.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(photo);
            headView.setImageDrawable(drawable);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.PNG, 80, byteStream);
            if(isChildHeadChange){
                mChildNewHeaderImage = byteStream.toByteArray();
            }
        }
    }
   
    @OnClick(R.id.layout_birthday)
    public void onBirthdayClick(View view){
        // Opens the shared picker; the chosen date comes back through onDateSet.
        showCalendarView();
    }
    @OnClick(R.id.layout_gender)
    public void onGenderClick(View v){
        // Shows the gender radio group; onGenderCheck hides it again after a pick.
        if(mRadioGroupGender.getVisibility() == View.GONE){
            mRadioGroupGender.setVisibility(View.VISIBLE);
        }
    }
    @OnClick(R.id.layout_relation)
    public void onRelationClick(View v){
        if(mRadioGroupRelation.getVisibility() == View.GONE){
            mRadioGroupRelation.setVisibility(View.VISIBLE);
            // The scroll is posted so it runs after layout has measured the newly visible group;
            // scrolling right away could stop short of the group's bottom.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mScrollRoot.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }
    @OnRadioGroupCheckedChange(R.id.radio_group_gender)
    public void onGenderCheck(RadioGroup group, int checkedId){
        switch (checkedId) {
        case R.id.radio_boy:
            mChildGender = Constants.SEX_MALE;
            mTextGender.setText(Constants.STR_SEX_MALE);
            break;
        case R.id.radio_girl:
            mChildGender = Constants.SEX_FEMALE ;
            mTextGender.setText(Constants.STR_SEX_FEMALE);
            break;
        default:
            break;
        }
        // Hiding the group after a pick returns the row to its collapsed state, so the next tap on
        // the gender row can show it again.
        mRadioGroupGender.setVisibility(View.GONE);
        // Reads childInfo, so this depends on the child-info response (CHILD_INFO_BY_ID) having arrived
        // first. A change is flagged only when the pick differs from the loaded sex.
        if(childInfo.getSex() != mChildGender){
            setSaveOption(true);
        }
    }
    @OnRadioGroupCheckedChange(R.id.radio_group_relation)
    public void onRelationCheck(RadioGroup group, int checkedId){
        // Father maps to SEX_MALE and mother to SEX_FEMALE for the user's own sex field, which
        // requestModifyUserInfo sends.
        switch (checkedId) {
        case R.id.radio_father:
            mTextRelation.setText("熊爸");
            mUserGender = Constants.SEX_MALE;
            break;
        case R.id.radio_mother:
            mTextRelation.setText("熊妈");
            mUserGender = Constants.SEX_FEMALE;
            break;
        default:
            break;
        }
        mRadioGroupRelation.setVisibility(View.GONE);
        // Unlike the gender pick, every relation pick marks user info as changed, even when the
        // current value is picked again.
        setSaveOption(false);
    }
    
    @OnClick(R.id.layout_user_head)
    public void onUserHeadClick(View v){
        // Each click makes a new temp file in external storage and keeps it in mTempFile, which
        // both the user and child camera results read. The popup gets the user request codes, so
        // its results come back as user results.
        mTempFile = new File(Environment.getExternalStorageDirectory(), ImageUtils.getPhotoFileName());
        PopupChangeImageView pop = new PopupChangeImageView(this, mTempFile, PHOTO_REQUEST_TAKEPHOTO_FRO_USER, PHOTO_REQUEST_GALLERY_FOR_USER);
        pop.showPopup(findViewById(R.id.scroll_root), Gravity.TOP, 0, 0);
    }
    @OnClick(R.id.layout_child_head)
    public void onChildHeadClick(View v){
        // Same as onUserHeadClick, but with the child request codes, so the results are cropped
        // into the child head.
        mTempFile = new File(Environment.getExternalStorageDirectory(), ImageUtils.getPhotoFileName());
        PopupChangeImageView pop = new PopupChangeImageView(this, mTempFile, PHOTO_REQUEST_TAKEPHOTO_FRO_CHILD, PHOTO_REQUEST_GALLERY_FOR_CHILD);
        pop.showPopup(findViewById(R.id.scroll_root), Gravity.TOP, 0, 0);
    }
    
    @Override
    protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
        // Inflates the screen layout into the container the base class supplies.
        inflater.inflate(R.layout.acty_personal_info, root);
    }

    @Override
    protected void initializeData() {
        // The picker opens on today's year, month and day.
        Calendar calendar = Calendar.getInstance();
        datePickerDialog = DatePickerDialog.newInstance(
        		PersonalInfoActivity.this, calendar.get(Calendar.YEAR), calendar
                        .get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH), true);
        // The child request starts first; its response reaches onSuccess under CHILD_INFO_BY_ID
        // and fills the child section.
        requestChildInfo();
        getDialogUtils().showNormalLoading();
    }
    /**
     * 请求儿童的个人信息
     */
    private void requestChildInfo(){
        CustomerIdParams params = new CustomerIdParams();
        // With no logged-in user no request is sent, so childInfo stays null.
        if(user!= null){
            params.setCustomerID(user.getCustomerid());
            ChildInfoReqHelper reqHelper = new ChildInfoReqHelper(this);
            reqHelper.setParams(params);
            reqHelper.startRequest();
        }
    }
    @Override
    protected void initializeViews() {
        getNavigationBar().setTitle("个人资料");
        // The right-hand "保存" button starts saveInfo, which sends whatever the change flags mark.
        getNavigationBar().setRightBtnTitle("保存");
        getNavigationBar().setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfo();
            }
        });
        // The watchers are attached before initUserInfoDisplay fills the nickname, so that setText
        // fires the nickname watcher; the text equals the stored nickname, so no flag is raised.
        initView();
        initUserInfoDisplay();
    }
    /**
     * 保存
     */
    protected void saveInfo() {
        /*1.先确定哪些东西改变了
         * 2.改变了的信息发送到服务器保存
         * 3.修改本地保存的用户资料*/
        if(!isChildHeadChange && !isUserHeadChange && !isChildInfoChange && !isUserInfoChange){
            // Only shows a notice. The checks below all fail in this case, so no request is sent.
            ToastUtils.showToast("资料没有修改！");
        }
        // The four requests are independent and may run concurrently. Each reports back through
        // onSuccess under its own cmdId (SAVE_CHILD_INFO, SAVE_USER_INFO, UPLOAD_USER_HEAD,
        // UPLOAD_CHILD_HEAD).
        if(isChildInfoChange){
            //1.请求改变孩子资料
            requestModifyChildInfo();
        }
        if(isUserInfoChange){
            //2.请求改变用户资料
            requestModifyUserInfo();
        }
        if(isUserHeadChange){
            //3.请求改变用户头像
            modifyUserHead();
        }
        if(isChildHeadChange){
            //4.请求改变孩子头像
            modifyChildHead();
        }
    }
    /**
     * 修改用户头像
     */
    private void modifyUserHead(){
        // The object key comes from getUploadKey, so each upload gets a distinct path under the
        // customer id.
        StoreWrapper uploader = new StoreWrapper();
        // The head is uploaded to storage first. Only the key from a successful upload is sent to
        // the server, under UPLOAD_USER_HEAD. A failed upload is logged and reported, and the server
        // record is left unchanged.
        uploader.uploadDate(mUserNewHeaderImage, getUploadKey("userhead"), new UpCompletionHandler() {					
			
		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
            // Logs the key, the response info and, when present, the JSON body of every completed
            // upload.
            LogUtils.i("key:"+key);
            LogUtils.i("info:"+info);
            if(response != null){
                LogUtils.i("json:"+response.toString());
            }
            if(info.isOK()){
                LogUtils.i("上传用户头像完成");
                requestModifyUserHead(key);
            }else{
                // The failure is recorded through UploadErrSaveLogHelper, tagged as a user-head
                // upload.
                UploadErrSaveLogHelper.uploadError(UploadErrParams.FUNCTION_UPLOAD_USER_HEAD, info);
                LogUtils.i("上传用户头像失败");
            }			
		}
	}, new UploadOptions(null, null, false, new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            LogUtils.i("key:"+key);
            LogUtils.i("progress:"+percent);
        }
    }, new UpCancellationSignal() {
        @Override
        public boolean isCancelled() {
            // Returning false lets the upload run to completion; nothing on this side cancels it.
            return false;
        }
    }));
    
    }
    /**
     * 修改孩子头像
     */
    private void modifyChildHead(){
        // The bytes come from mChildNewHeaderImage, which setChildImageToView filled.
        StoreWrapper uploader = new StoreWrapper();
        // Same two-step flow as the user head, ending in UPLOAD_CHILD_HEAD on success.
        uploader.uploadDate(mChildNewHeaderImage, getUploadKey("childhead"), new UpCompletionHandler() {					
			
		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
            LogUtils.i("key:"+key);
            LogUtils.i("info:"+info);
            if(response != null){
                LogUtils.i("json:"+response.toString());
            }
            if(info.isOK()){
                LogUtils.i("上传孩子头像完成");
                requestModifyChildHead(key);
            }else{
                // Tagged as a child-head upload failure for the error log.
                UploadErrSaveLogHelper.uploadError(UploadErrParams.FUNCTION_UPLOAD_CHILD_HEAD, info);
                LogUtils.i("上传孩子头像失败");
            }			
		}
	}, new UploadOptions(null, null, false, new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            LogUtils.i("key:"+key);
            LogUtils.i("progress:"+percent);
            
        }
    }, new UpCancellationSignal() {
        @Override
        public boolean isCancelled() {
            // No cancellation from this side, as in modifyUserHead.
            return false;
        }
    }));
    
    }
    
    private String getUploadKey(String whoseHead){
        // Builds customerId/whoseHead/millis.png; for customer "42" at 123456 ms with "userhead"
        // the key is "42/userhead/123456.png". It reads the user from the data manager, so a
        // logged-in user is required.
        StringBuffer sb = new StringBuffer();
        sb.append(AppApplication.getUserDataManager().getUser().getCustomerid());
        sb.append("/"+whoseHead+"/");
        sb.append(System.currentTimeMillis());
        sb.append(".png");
        return sb.toString();
    }

    /**
     * 请求保存用户头像
     * @param key
     */
    private void requestModifyUserHead(String key) {
        // Only the customer id and the new head key are set in these params.
        UserInfoModifyParams params = new UserInfoModifyParams();
        UserDataManager dataMgr = AppApplication.getUserDataManager();
        User user = dataMgr.getUser();
        String customerID = user.getCustomerid();
        params.setCustomerID(customerID);
        params.setHeadImg(key);
        // UPLOAD_USER_HEAD is the cmdId that onSuccess uses to store the returned head URL on the
        // local user.
        UserInfoModifyReqHelper reqHelper = new UserInfoModifyReqHelper(this, Constants.CmdId.UPLOAD_USER_HEAD, Constants.Url.UPLOAD_USER_HEAD);
        reqHelper.setParams(params);
        reqHelper.startRequest();
        
    }
    /**
     * 请求修改用户信息
     */
    private void requestModifyUserInfo(){
        UserInfoModifyParams params = new UserInfoModifyParams();
        UserDataManager dataMgr = AppApplication.getUserDataManager();
        User user = dataMgr.getUser();
        String customerID = user.getCustomerid();
        params.setCustomerID(customerID);
        // Sends the raw nickname text, while the watcher compares a trimmed value.
        params.setNickName(mEditNickname.getText().toString());
        params.setSex(mUserGender);
        // SAVE_USER_INFO is the cmdId whose success copies nickname and sex into the local user.
        UserInfoModifyReqHelper reqHelper = new UserInfoModifyReqHelper(this, Constants.CmdId.SAVE_USER_INFO, Constants.Url.SAVE_USER_INFO);
        reqHelper.setParams(params);
        reqHelper.startRequest();
    }
    /**
     * 请求保存孩子头像
     * @param key
     */
    private void requestModifyChildHead(String key) {
        ChildInfoModifyParams params = new ChildInfoModifyParams();
        UserDataManager dataMgr = AppApplication.getUserDataManager();
        User user = dataMgr.getUser();
        // Without a logged-in user only a toast is shown, and the uploaded key is not sent to the
        // server.
        if(user == null){
            ToastUtils.showToast("用户未登录");
        }else{
            String mCustomerID = user.getCustomerid();
            params.setCustomerID(mCustomerID);
            // The child id comes from the loaded record, so childInfo must be set by this point.
            params.setChildrenID(childInfo.getChildrenID());
            params.setHeadPic(key);
            // UPLOAD_CHILD_HEAD routes the success to the branch that stores the child head on the
            // user record.
            ChildInfoModifyReqHelper reqHelper = new ChildInfoModifyReqHelper(this, Constants.CmdId.UPLOAD_CHILD_HEAD, Constants.Url.UPLOAD_CHILD_HEAD);
            reqHelper.setParams(params);
            reqHelper.startRequest();
        }
    }
    /**
     * 请求保存或修改孩子的信息
     */
    private void requestModifyChildInfo() {
        ChildInfoModifyParams params = new ChildInfoModifyParams();
        UserDataManager dataMgr = AppApplication.getUserDataManager();
        User user = dataMgr.getUser();
        if(user == null){
            ToastUtils.showToast("用户未登录");
        }else{
            String mCustomerID = user.getCustomerid();
            params.setCustomerID(mCustomerID);
            // Name and interests are read from the edit texts at save time; mBirthday holds the
            // last picked or loaded date.
            String mChildrenName = mEditClidkNickname.getText().toString();
            params.setChildrenName(mChildrenName);
            params.setBirthday(mBirthday);
            params.setSex(mChildGender);
            params.setChildrenID(childInfo.getChildrenID());
            params.setHibbes(mEditInterestst.getText().toString());
            // SAVE_CHILD_INFO routes the success to the child-info toast only; no local data is
            // updated.
            ChildInfoModifyReqHelper reqHelper = new ChildInfoModifyReqHelper(this, Constants.CmdId.SAVE_CHILD_INFO, Constants.Url.SAVE_CHILD_INFO);
            reqHelper.setParams(params);
            reqHelper.startRequest();
        }
    }
    /**
     * 初始化view
     */
    private void initView(){
        
        // Each watcher only raises a flag. Editing a field back to its loaded value does not clear
        // a flag that was already raised.
        mEditClidkNickname.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
               
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Compares the trimmed text with the loaded name. The setText in onSuccess fires
                // this right after childInfo is assigned, and the texts match, so no flag is
                // raised.
                if(childInfo.getChildrenName().equals(s.toString().trim())){
                    
                }else{
                    setSaveOption(true);
                }
                
            }
        });
        
        mEditInterestst.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // When the loaded interests are null, any non-empty text counts as a change. The
                // empty text that onSuccess sets in that case raises nothing.
                if(childInfo.getHibbes()!= null){
                    if(childInfo.getHibbes().equals(s.toString().trim())){
                        
                    }else{
                        setSaveOption(true);
                    }
                }else{
                    if(s.length() > 0){
                        setSaveOption(true);
                    }
                }
            }
        });
        
        mEditNickname.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Compares against the user captured when the activity was created; a trimmed
                // match leaves the flag alone.
                if(user.getNickname().equals(s.toString().trim())){
                    
                }else{
                    setSaveOption(false);
                }
            }
        });
    }
    /**
     * 设置保存选项 true:保存孩子资料 false:保存用户资料
     *
     * @param isChild
     */
    private void setSaveOption(boolean isChild){
        // true raises the child flag and false the user flag; neither branch ever lowers a flag.
        if(isChild){
            isChildInfoChange = true;
        }else{
            isUserInfoChange = true;
        }
    }
    
    /**
     * 初始化显示的信息
     */
    private void initUserInfoDisplay(){
        
        // Reads the user from the data manager again here, not from the field.
        User user = AppApplication.getUserDataManager().getUser();
        if(user != null){
            // Loads the stored head URL into the user image with the shared head-image options.
            ImageLoaderWrapper.getInstance().displayImage(user.getHeadpic(), mUserHead, ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());
            mEditNickname.setText(user.getNickname());
            // The mobile number is shown as a read-only label; it is never part of a save request.
            mTextUsername.setText(user.getMobile());
            
            // SEX_MALE shows the father label and SEX_FEMALE the mother label. Any other value
            // leaves the label unset and mUserGender at its default SEX_MALE.
            int sex = user.getSex();
            if(sex == Constants.SEX_MALE){
                mTextRelation.setText("熊爸");
                mUserGender = Constants.SEX_MALE;
            }else if(sex == Constants.SEX_FEMALE){
                mTextRelation.setText("熊妈");
                mUserGender = Constants.SEX_FEMALE;
            }
        }
        
    }
    /**
     * calendar 选日期
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // Picker months are zero-based, so year 2010, month 0, day 5 gives "2010-1-5", with no
        // zero padding. The check below is plain string equality and only matches a stored
        // birthday written in exactly this form; a child with no stored birthday never matches.
        mBirthday = year + "-" + (month + 1) + "-" + day;
        // The picked date is shown at once and becomes the value requestModifyChildInfo sends.
        mTextBirthday.setText(mBirthday);
        
        if(mBirthday.equals(childInfo.getBirthday())){
            
        }else{
            setSaveOption(true);
        }
    }
    private void showCalendarView(){
        // Years are limited to 1985–2028. Tapping a day does not close the dialog.
        datePickerDialog.setVibrate(true);
        datePickerDialog.setYearRange(1985, 2028);
        datePickerDialog.setCloseOnSingleTapDay(false);
        datePickerDialog.show(getSupportFragmentManager(),DATEPICKER_TAG);
    }
    @Override
    public void onSuccess(int cmdId, Object data) {
        super.onSuccess(cmdId, data);
        // Shows the child section and fills its fields. Each setText fires a watcher, which
        // compares against the childInfo just stored, so the loaded values raise no flags.
        if(cmdId == Constants.CmdId.CHILD_INFO_BY_ID){
            mLayotuChildInfo.setVisibility(View.VISIBLE);
            childInfo = (ChildInfo)data;
            
            ImageLoaderWrapper.getInstance().displayImage(childInfo.getHeadPic(), mChildHead, ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());
            mEditClidkNickname.setText(childInfo.getChildrenName());
            
            mBirthday = childInfo.getBirthday();
            mTextBirthday.setText(mBirthday);
            
            int gender = childInfo.getSex();
            // mChildGender takes the loaded value even when it is neither constant; the label is
            // set only for the two known values.
            mChildGender = gender;
            if(gender == Constants.SEX_MALE){
                mTextGender.setText(Constants.STR_SEX_MALE);
            }else if(gender == Constants.SEX_FEMALE){
                mTextGender.setText(Constants.STR_SEX_FEMALE);
            }
            
            mInterests = childInfo.getHibbes();
            mEditInterestst.setText(mInterests);
        } else if(cmdId == Constants.CmdId.SAVE_CHILD_INFO){
            // Only confirms the save with a toast; no local data changes.
            ToastUtils.showToast("孩子信息保存成功");
        } else if(cmdId == Constants.CmdId.UPLOAD_CHILD_HEAD){
            ToastUtils.showToast("孩子头像保存成功");
            // The reply is cast to UserHead. When it is null the local user is not updated,
            // although the toast has already been shown.
            UserHead head = (UserHead)data;
            if(head != null){
                String strHead = head.getHeadImg();
                user.setChildrenHeadImg(strHead);
                AppApplication.getUserDataManager().update(user);
            } 
        } else if(cmdId == Constants.CmdId.SAVE_USER_INFO){
            ToastUtils.showToast("用户信息保存成功");
            // Copies the nickname and sex from the current screen state when the reply arrives,
            // not the values that were sent, so edits made while the request was in flight are
            // stored locally.
            user.setNickname(mEditNickname.getText().toString());
            user.setSex(mUserGender);
            AppApplication.getUserDataManager().update(user);
        } else if(cmdId == Constants.CmdId.UPLOAD_USER_HEAD){
            // Stores the returned head URL on the shared user and persists it before the toast.
            UserHead head = (UserHead)data;
            if(head != null){
                String strHead = head.getHeadImg();
                user.setHeadpic(strHead);
                AppApplication.getUserDataManager().update(user);
            }
            ToastUtils.showToast("用户头像保存成功");
        }
    }
    
    @Override
    public void onError(int cmdId, int errorCode, String errorMsg) {
        super.onError(cmdId, errorCode, errorMsg);
        // Every failed request, whatever its cmdId, shows the server's message as a toast.
        ToastUtils.showToast(errorMsg);
    }
}
