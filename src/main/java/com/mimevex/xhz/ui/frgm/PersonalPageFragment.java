/*
 * Shows one customer's personal page: a pull-to-zoom list of that customer's video posts under a
 * header with background and avatar, a floating clock showing the time of the row at the top, and
 * paging as the user scrolls. initializeViews reads the customer id from the hosting activity's
 * intent and sets isSelf by comparing it with the logged-in user, then starts the list request
 * (plus a user-info request for other people's pages). Every network result comes back through
 * onSuccess or onError and is routed by command id. List results replace mRemoteData, and
 * updateListView then rebuilds mListData with local unpublished drafts placed in front before
 * handing it to the adapter. List position 0 is the zoom header, so each click and position
 * handler reads mListData at position minus one. Confirmation dialogs are told apart by request
 * code in the onDialog callbacks.
 */
package com.mimevex.xhz.ui.frgm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ckt.vas.miles.ui.views.CircularImage;
import com.ecloud.pulltozoomview.MyPanelListView;
import com.ecloud.pulltozoomview.PullToZoomListViewEx;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alrarel.baselib.app.AppActivityManager;
import com.alrarel.baselib.app.EventBusWrapper;
import com.alrarel.baselib.app.ImageLoaderWrapper;
import com.alrarel.baselib.utils.ImageUtils;
import com.alrarel.baselib.utils.ScreenUtils;
import com.alrarel.baselib.utils.log.LogUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.simplealertdialog.SimpleAlertDialog;
import com.simplealertdialog.SimpleAlertDialogSupportFragment;
import com.vellarex.store.StoreWrapper;
import com.vellarex.umeng.UmengCountEventHelper;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.AppFragment;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.ContentResult;
import com.mimevex.xhz.data.PublishData;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.data.UserHead;
import com.mimevex.xhz.event.AsyncPublishDataEvent;
import com.mimevex.xhz.event.AsyncPublishThreadEvent;
import com.mimevex.xhz.event.UpdateCommentEvent;
import com.mimevex.xhz.event.UpdateFollowEventEvent;
import com.mimevex.xhz.params.AddBrowseCountParams;
import com.mimevex.xhz.params.ContentListParams;
import com.mimevex.xhz.params.CustomerIdParams;
import com.mimevex.xhz.params.DeleteContentParams;
import com.mimevex.xhz.params.UpdateUserAlbumParams;
import com.mimevex.xhz.params.UploadErrParams;
import com.mimevex.xhz.request.AddBrowseCountReqHelper;
import com.mimevex.xhz.request.ContentListReqHelper;
import com.mimevex.xhz.request.DeleteContentReqHelper;
import com.mimevex.xhz.request.UserAlbumModifyReqHelper;
import com.mimevex.xhz.request.UserInfoReqHelper;
import com.mimevex.xhz.ui.acty.VideoContentActivity;
import com.mimevex.xhz.ui.acty.chooser.PhotoChooserActivity;
import com.mimevex.xhz.ui.adapter.PersonalPageAdapter;
import com.mimevex.xhz.utils.TimeDisplayUtils;
import com.mimevex.xhz.utils.UploadErrSaveLogHelper;
import com.mimevex.xhz.widget.PopupChangeImageView;
import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.ui.record.MediaRecorderActivity;
import com.yixia.camera.util.FileUtils;
import com.yixia.camera.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own listener for the list panel (clock position and text), list scrolling (paging
 * and clock fade) and the alert dialog buttons it opens with itself as target fragment.
 */
public class PersonalPageFragment extends AppFragment implements
		MyPanelListView.OnPositionChangedListener, AbsListView.OnScrollListener, SimpleAlertDialog.OnClickListener,
		SimpleAlertDialog.OnNeutralButtonClickListener {
	/**
	 * Intent extra read in initializeViews naming whose page to show; compared with the logged-in
	 * user's id to decide isSelf.
	 */
	public static final String KEY_INTENT_EXTRA_CUSTOMERID = "key_intent_extra_customerid";
	/**
	 * Intent extra telling where the page was opened from; when absent, mFrom falls back to
	 * FROM_OTHER.
	 */
	public static final String KEY_INTENT_EXTRA_FROM_WHERE = "key_intent_extra_from_where";
	/**
	 * With this origin, a failed list request shows a dialog whose button closes the activity,
	 * instead of a toast.
	 */
	public static final int FROM_PUBLISH = 1;
	public static final int FROM_OTHER = 2;
	/**
	 * Each dialog gets its own request code, so onDialogPositiveButtonClicked and
	 * onDialogNeutralButtonClicked can tell which question was answered.
	 */
	private final int DIALOG_LONGCLICK_REQ_CODE = 1;
	private final int DIALOG_SEND_FAILD_REQ_CODE = 2;
	private static final int DIALOG_VIDEO_FILE_NOT_AVAILABLE_REQ_CODE = 3;
	private static final int DIALOG_PUBLISH_NET_ERROR_REQ_CODE = 4;
	private PersonalPageAdapter mAdapter;
	private PullToZoomListViewEx dataListView;
	private View headView;
	private View view;
	private FrameLayout clockLayout;
	private String mCustomerId;
	private User user;
	private int mFrom = FROM_OTHER;
	/**
	 * Row picked by a long click, kept until the delete confirmation comes back.
	 */
	private ContentResult mLongClickContent;
	private ImageView userAlbum;
	/**
	 * True only when a user is logged in and their customer id equals mCustomerId; it gates
	 * deletion, background change, the empty prompt and whether views are counted.
	 */
	private boolean isSelf = false;
	private LinearLayout mFootLoadMoreView;
	private LinearLayout mLoadMoreBar;
	/**
	 * 1-based page index sent with each list request; onRefresh resets it to 1, paging raises it,
	 * and a failed page lowers it again.
	 */
	private int mPage = 1;
	/**
	 * Rows the adapter shows: drafts first, then the latest remote page. The same list object is
	 * passed to the adapter, and updateListView clears and refills it.
	 */
	private List<ContentResult> mListData = new ArrayList<ContentResult>();
	/**
	 * Holds only the most recent list response; its size decides whether another page is
	 * requested.
	 */
	private List<ContentResult> mRemoteData = new ArrayList<ContentResult>();
	private List<ContentResult> mDraftListData = new ArrayList<ContentResult>();
	/**
	 * Posts and cancels the delayed clock fade-out.
	 */
	private final Handler mHandler = new Handler();
	private boolean isScroll = false;
	private int statusBarHeight = 0;
	/**
	 * Request codes routed by onActivityResult: camera capture, gallery pick, then crop.
	 */
	private final static int PHOTO_REQUEST_TAKEPHOTO = 21;// 拍照
	private final static int PHOTO_REQUEST_GALLERY = 22;// 从相册中选择
	private final static int PHOTO_REQUEST_CUT = 23;// 结果
	/**
	 * Last angles of the minute and hour hands, so each new rotation starts where the previous one
	 * stopped.
	 */
	private float[] lastTime = { 0f, 0f };
	/**
	 * Created by showChange; it is the camera's output file and also the crop output that gets
	 * uploaded.
	 */
	private File mTempFile;
	private byte[] mNewBgImageData;
	/**
	 * True while a list request is in flight; paging checks it so a scroll to the end cannot send
	 * a second request.
	 */
	private boolean isRequest = false;
	/**
	 * Shown only on the user's own page when no rows exist; tapping it opens the recorder through
	 * onRecordClick.
	 */
	@ViewInject(R.id.layout_empty_prompt)
	private LinearLayout mLayoutEmptyPrompt;
	/**
	 * Long-press offers deletion, but only on the user's own page and only for clickable rows,
	 * which excludes drafts.
	 */
	private AdapterView.OnItemLongClickListener onLongItemClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			if (position != 0) {
				if (position - 1 < mListData.size()) {
					// mLongClickContent is read later when the positive button of the delete
					// dialog is pressed.
					mLongClickContent = mListData.get(position - 1);// 减一是因为有一个头部
					if (mLongClickContent.isClickable()) {
						if (isSelf) {
							SimpleAlertDialogSupportFragment dlg = new SimpleAlertDialogSupportFragment.Builder()
									.setMessage("是否需要删除该内容？").setPositiveButton("是")
									.setNegativeButton("否")
									.setRequestCode(DIALOG_LONGCLICK_REQ_CODE)
									.setTargetFragment(PersonalPageFragment.this)
									.create();
							dlg.show(getActivity().getSupportFragmentManager(),
									"dialog");
						}
					}
				}
			}
			// Returning true consumes the long press, so the plain item click listener does not
			// also fire.
			return true;
		}
	};
	/**
	 * Tapping a published row opens its detail screen; tapping a draft can only offer resend or
	 * delete.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position != 0) {
				if (position - 1 < mListData.size()) {
					ContentResult content = mListData.get(position - 1);
					if (!content.isClickable()) {// 草稿
						// Only drafts whose post status is PUBLISH_STATUS_SEND_FAIL open the resend
						// dialog. Taps on drafts in any other status do nothing.
						if (content.getPostStatus() == PublishData.PUBLISH_STATUS_SEND_FAIL) {
							onDraftClick(content);
						}
					} else {
						UmengCountEventHelper.onClickToShow(getActivity().getApplication(), "time_life");
						// Kept so an UpdateCommentEvent from the detail screen can patch this row,
						// and so addBrowseCountReq knows which record to count.
						curClickVideoDtl = content;
						Intent intent = new Intent(getAppActivity(), VideoContentActivity.class);
						intent.putExtra(VideoContentActivity.KEY_INTENT_EXTRA_VIDEO_DETAILS, content);
						getAppActivity().gotoNextActivity(intent);
						//浏览的人不是自己需要增加一次浏览次数
						if (!isSelf) {
							addBrowseCountReq();
						}		
					}
				}
			}
		}
	};
	
	private ContentResult curClickVideoDtl;

	/**
	 * Raises the shown view count locally at once and tells the server about the one extra view;
	 * no branch in onSuccess handles the reply.
	 */
	private void addBrowseCountReq() {
		// 点击次数加一
		AddBrowseCountParams params = new AddBrowseCountParams();
		params.setRecordThemeID(curClickVideoDtl.getRecordthemeid());
		curClickVideoDtl.setBrowseCount(curClickVideoDtl.getBrowseCount() + 1);
		AddBrowseCountReqHelper addBrowseCountReqHelper = new AddBrowseCountReqHelper(this);
		addBrowseCountReqHelper.setParams(params);
		addBrowseCountReqHelper.startRequest();
	}

	private View.OnClickListener onAlbumModifyClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the owner can change the background; on other pages this listener is not even
			// attached by updateUserInfoView.
			if (isSelf) {
				showChange();
			}
		}
	};

	ContentResult mEmptyMsg = new ContentResult();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate and removed in onDestroy, so event handlers run for the
		// whole fragment lifetime.
		EventBusWrapper.getInstance().register(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		EventBusWrapper.getInstance().unregister(this);
		super.onDestroy();
	}

	/**
	 * Only the last opened row is patched, and only when the record theme id in the event matches
	 * it.
	 */
	public void onEvent(UpdateCommentEvent event) {
		if (curClickVideoDtl != null && curClickVideoDtl.getRecordthemeid() == event.getRecordThemeId()) {
			curClickVideoDtl.setCurrIsGood(event.isCurIsGood());
			curClickVideoDtl.setGoodscount(event.getPraiseCount());
			curClickVideoDtl.setReviewcount(event.getCommentCount());
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Copies the event's follow flag onto every row in the list, not only a matching one.
	 */
	public void onEvent(UpdateFollowEventEvent event){
		ContentResult operateData = event.getmContent();
		if(mListData != null){
			for(ContentResult item: mListData){
				item.setIsFollow(operateData.getIsFollow());
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	

	@Override
	protected int getFragmentViewResId() {
		return R.layout.frgm_personal_page;
	}

	@Override
	protected void initializeViews(View rootView, LayoutInflater inflater) {
		mCustomerId = getActivity().getIntent().getStringExtra(
				KEY_INTENT_EXTRA_CUSTOMERID);
		mFrom = getActivity().getIntent().getIntExtra(KEY_INTENT_EXTRA_FROM_WHERE,
				FROM_OTHER);
		user = AppApplication.getUserDataManager().getUser();
		// A null user or a different id leaves isSelf false; a null mCustomerId also gives false
		// through equals.
		if(user != null && user.getCustomerid().equals(mCustomerId)){
			isSelf = true;
		}
		// The owner's header is filled from the cached user in setAdapterForThis; anyone else's
		// needs a server lookup.
		if(!isSelf){
			requestUserData();
		}

			LogUtils.i("initializeViews onRefresh");
			// The first page is requested before the list views are looked up below; the results
			// are handled in onSuccess.
			requestData();
			getAppActivity().getDialogUtils().showNormalLoading();

		view = rootView;
		Button btnBack = (Button)view.findViewById(R.id.btn_left);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppActivityManager.getInstance().finishActivity();
			}
		});
		// isSelf must already be set here, because setAdapterForThis uses it to decide whether to
		// fill the header now.
		dataListView = (PullToZoomListViewEx) view
				.findViewById(R.id.list_view);
		setAdapterForThis();
		dataListView.getPullRootView().setOnPositionChangedListener(this);
		dataListView.getPullRootView().setOnScrollListener(this);

		dataListView.setZoomEnabled(true);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int mScreenWidth = displayMetrics.widthPixels;
		// The zoom header spans the full screen width and is 220 dp tall, converted to pixels.
		android.widget.AbsListView.LayoutParams headerParams = new android.widget.AbsListView.LayoutParams(
				mScreenWidth, ScreenUtils.dip2px(getActivity(), 220.0F));
		dataListView.setHeaderLayoutParams(headerParams);
		clockLayout = (FrameLayout) view.findViewById(R.id.clock);
		// Footer row holding a progress bar; it stays invisible until a further page is being
		// loaded.
		mFootLoadMoreView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.personal_page_details_loadmore,null);
		mLoadMoreBar = (LinearLayout) mFootLoadMoreView.findViewById(R.id.loadmore_progress_bar);
        mLoadMoreBar.setVisibility(View.INVISIBLE);
        dataListView.getPullRootView().addFooterView(mFootLoadMoreView);
        dataListView.setOnItemClickListener(onItemClickListener);
		dataListView.getPullRootView().setOnItemLongClickListener(onLongItemClickListener);
	}
	

		
	/**
	 * Remembers the failed draft in mClickContent for the dialog callbacks: positive resends,
	 * neutral deletes, negative only closes.
	 */
	private void onDraftClick(ContentResult content) {
		mClickContent = content;
		SimpleAlertDialogSupportFragment dlg = new SimpleAlertDialogSupportFragment.Builder()
				.setMessage("发送失败，请重新发送或删除！")
				.setPositiveButton("重发")
				.setNeutralButton("删除")
				.setNegativeButton("关闭")
				.setTargetFragment(this)
				.setRequestCode(DIALOG_SEND_FAILD_REQ_CODE)
				.create();
		dlg.show(getAppActivity().getSupportFragmentManager(), "dialog");
	}

	/**
	 * The reply arrives as GET_USER_INFO_BY_CUSTOMERID in onSuccess, which fills the header for
	 * this other user.
	 */
	private void requestUserData() {
		CustomerIdParams params = new CustomerIdParams();
		params.setCustomerID(mCustomerId);
		UserInfoReqHelper reqHelper = new UserInfoReqHelper(this);
		reqHelper.setParams(params);
		reqHelper.startRequest();
		getAppActivity().getDialogUtils().showNormalLoading();
	}

	/**
	 * The adapter wraps mListData itself; the header's content-count and operate sections are
	 * hidden on this page.
	 */
	private void setAdapterForThis() {
		mAdapter = new PersonalPageAdapter(getActivity(), mListData);
		dataListView.setAdapter(mAdapter);
		headView = dataListView.getZoomView();
		headView.findViewById(R.id.layout_content_count).setVisibility(View.GONE);// 不显示表头上的内容
		headView.findViewById(R.id.layout_operate).setVisibility(View.GONE);// 不显示表头上的内容
		if(isSelf){
			updateUserInfoView(user);
		}
	}
	/**
	 * Fills the header's cover image and round avatar from the given user and keeps userAlbum so a
	 * new background can be shown later.
	 */
	private void updateUserInfoView(User user){
		userAlbum = (ImageView) headView
				.findViewById(R.id.cover_image);
		ImageLoaderWrapper.getInstance().displayImage(user.getBackGroundImg(), userAlbum,ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());
		if(isSelf){
			userAlbum.setOnClickListener(onAlbumModifyClick);
		}
		CircularImage avatar = (CircularImage) headView
				.findViewById(R.id.cover_user_photo);
		ImageLoaderWrapper.getInstance().displayImage(user.getChildrenHeadImg(), avatar,ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());
	}
	/**
	 * Creates a fresh file in external storage and opens the popup to choose camera or gallery;
	 * the results come back with the two request codes.
	 */
	private  void showChange() {
		mTempFile = new File(Environment.getExternalStorageDirectory(), ImageUtils.getPhotoFileName());
		PopupChangeImageView pop = new PopupChangeImageView(this,
				mTempFile, PHOTO_REQUEST_TAKEPHOTO,
				PHOTO_REQUEST_GALLERY);
		pop.setCutBigPhoto(true);
		pop.showPopup(view.findViewById(R.id.personal_info_root),
				Gravity.TOP, 0, 0);
	}

	/**
	 * Camera and gallery both lead to a crop into mTempFile; when the crop returns, that file is
	 * uploaded as the new background.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO: {
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = Uri.fromFile(mTempFile);
				// The photo is cropped in place: input and output are the same file.
				cropImageUri(uri, uri, 640, 400, PHOTO_REQUEST_CUT);
			}
		}
			break;
		case PHOTO_REQUEST_GALLERY: {
			if (null != data) {
				List<String> filePath = data
						.getStringArrayListExtra(PhotoChooserActivity.SELECT_DATA);
				if (filePath != null && filePath.size() > 0) {
					// Only the first chosen path is used, and only if that file exists.
					String path = filePath.get(0);
					if (FileUtils.checkFile(path)) {
						File file = new File(path);
						cropImageUri(Uri.fromFile(file),
								Uri.fromFile(mTempFile), 640, 400,
								PHOTO_REQUEST_CUT);
					}
				}
			}
		}
			break;
		case PHOTO_REQUEST_CUT: {
			// The crop data itself is not read; the result is already in mTempFile through
			// EXTRA_OUTPUT.
			if (data != null){
				modifyUserBackgroundHead();
			}
		}
			break;
		}
	}
	/**
	 * Starts the platform crop action with an 8:5 aspect; 640 by 400 keeps that ratio, as 640 /
	 * 400 = 1.6 = 8 / 5.
	 */
	private void cropImageUri(Uri intUri, Uri outUri, int outputX, int outputY,
			int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(intUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 8);
		intent.putExtra("aspectY", 5);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
		// Bitmap不能保存太大的图片
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}
	private void setImageToView(Intent data) {
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
			mNewBgImageData = stream.toByteArray();
			modifyUserBackgroundHead();
		}
	}
	/**
	 * Uploads mTempFile under a key from getUploadKey. On success the key is passed to
	 * requestModifyBackground; on failure the response info is handed to the upload error log
	 * helper.
	 */
	private void modifyUserBackgroundHead(){
		StoreWrapper uploader = new StoreWrapper();	
		uploader.uploadDate(mTempFile.getAbsolutePath(), getUploadKey("background"),
				new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo info, JSONObject json) {					
					LogUtils.i("key:" + key);
					LogUtils.i("info:" + info);
					if (null != json) {
						LogUtils.i("json:" + json.toString());
					}
					if (info.isOK()) {
						LogUtils.i("上传背景完成");
						//上传背景完成后告诉服务端，修改用户背景信息
						requestModifyBackground(key);
					} else {
						UploadErrSaveLogHelper.uploadError(UploadErrParams.FUNCTION_UPLOAD_TIME_BG, info);
						LogUtils.i("上传背景失败");
					}
					}
			}, new UploadOptions(null, null, false,
					new UpProgressHandler() {
						@Override
						public void progress(String key, double percent) {
							LogUtils.i("key:" + key);
							LogUtils.i("progress:" + percent);
						}
					}, new UpCancellationSignal() {
						// Always reports false, so nothing here can cancel the upload once
						// started.
						@Override
						public boolean isCancelled() {
							return false;
						}
					}));		
	}
	/**
	 * Tells the server to use the uploaded key as the background; the reply comes back as
	 * UPLOAD_BACKGROUND_IMG in onSuccess.
	 */
	protected void requestModifyBackground(String key) {
		UpdateUserAlbumParams params = new UpdateUserAlbumParams();
		params.setCustomerID(user.getCustomerid());
		params.setHeadImg(key);
		UserAlbumModifyReqHelper reqHelper = new UserAlbumModifyReqHelper(this);
		reqHelper.setParams(params);
		reqHelper.startRequest();
		getAppActivity().getDialogUtils().showNormalLoading();
	}
	/**
	 * Builds a path like customerid/background/currentMillis.png, using the logged-in user's id;
	 * the millisecond time keeps each upload key distinct.
	 */
	private String getUploadKey(String what) {
		StringBuffer sb = new StringBuffer();
		sb.append(AppApplication.getUserDataManager().getUser().getCustomerid());
		sb.append("/"+what+"/");
		sb.append(System.currentTimeMillis());
		sb.append(".png");
		return sb.toString();
	}
	

	/**
	 * Converts a time into hand angles in degrees: 360 / 60 = 6 per minute and 360 / 12 = 30 per
	 * hour, so 3:15 gives 90 for the minute hand and 90 for the hour hand.
	 */
	private float[] computMinAndHour(int currentMinute, int currentHour) {

		float min = currentMinute * 6;
		float hour = currentHour * 30;
		float[] minAndHour = { min, hour };
		return minAndHour;
	}

	/**
	 * Builds two 800 ms rotations about the view centre, each from the angle in lastTime to the
	 * new one, then stores the new angles. For example, a minute hand last at 90 moving to 10:30
	 * turns from 90 to 180. Fill-after keeps the hands at their end angles.
	 */
	private RotateAnimation[] computeAni(int min, int hour) {
		float[] minAndHour = computMinAndHour(min, hour);
		RotateAnimation[] animations = new RotateAnimation[2];
		System.out.println("min===" + minAndHour[0] + " hour===" + minAndHour[1]);
		RotateAnimation minAnimation = new RotateAnimation(lastTime[0],
				minAndHour[0], RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		minAnimation.setFillAfter(true);
		minAnimation.setFillBefore(true);
		minAnimation.setDuration(800);
		animations[0] = minAnimation;
		lastTime[0] = minAndHour[0];

		RotateAnimation hourAnimation = new RotateAnimation(lastTime[1],
				minAndHour[1], RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		hourAnimation.setFillAfter(true);
		hourAnimation.setFillBefore(true);

		hourAnimation.setDuration(800);

		animations[1] = hourAnimation;
		lastTime[1] = minAndHour[1];
		return animations;
	}

	/**
	 * Called as the scroll panel moves past rows; shows the time and date of the row at that
	 * position as text and as clock hands.
	 */
	@Override
	public void onPositionChanged(ListView listView, int currentVisiblePosition,
			View scrollBarPanel) {

	
		// With no rows there is no time to show, so the clock is left as it is.
		if (mListData == null || mListData.size() == 0) {
			return;
		}
		if (currentVisiblePosition == 0) {
			ContentResult msg = mEmptyMsg;
		}
		if (currentVisiblePosition-1 < mListData.size()
				&& currentVisiblePosition-1 >= 0) {
			// Position minus one skips the header row at position 0.
			ContentResult msg = mListData.get(currentVisiblePosition - 1);
			Date date = null;
			long longDate = msg.getLongDate();
			if (longDate > 0) {
				// The stored time is in seconds and Date takes milliseconds, hence times 1000. A
				// value of 0 or less leaves date null.
				date = new Date(longDate * 1000);
			}

			int hour = TimeDisplayUtils.getHour(date);
			StringBuilder tmpstr = new StringBuilder();
			// Pads hours and minutes to two digits, so 9 and 5 show as 09:05.
			if (hour < 10) {
				tmpstr.append("0");
			}
			tmpstr.append(hour);
			tmpstr.append(":");
			int min = TimeDisplayUtils.getMin(date);
			if (min < 10) {
				tmpstr.append(0);
			}
			tmpstr.append(min);
			((TextView) view.findViewById(R.id.clock_digital_time))
					.setText(tmpstr);
			String strDate = TimeDisplayUtils.getDateFormat(date);
			((TextView) view.findViewById(R.id.clock_digital_date))
					.setText(strDate);

			RotateAnimation[] animations = computeAni(min, hour);
			ImageView mMinuteLine = (ImageView) view
					.findViewById(R.id.clock_face_minute);
			mMinuteLine.startAnimation(animations[0]);
			ImageView mHourLine = (ImageView) view
					.findViewById(R.id.clock_face_hour);
			mHourLine.setImageResource(R.drawable.clock_hour_rotatable);
			mHourLine.startAnimation(animations[1]);

		}

	}

	/**
	 * Moves the clock down by the panel's offset through its top margin so it follows the panel.
	 */
	@Override
	// scrollPanel上下移动的距离
	public void onScollPositionChanged(MyPanelListView listView,
			int changedHeight) {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) clockLayout.getLayoutParams();
		layoutParams.setMargins(0, changedHeight , 0, 0);
		clockLayout.setLayoutParams(layoutParams);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes any pending fade-out so it cannot run against the destroyed view.
		mHandler.removeCallbacks(mScrollBarPanelFadeRunnable);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A fling cancels the fade-out, so the clock stays up while the list is still moving.
		if (scrollState == SCROLL_STATE_FLING) {
			LogUtils.i("SCROLL_STATE_FLING");
			mHandler.removeCallbacks(mScrollBarPanelFadeRunnable);
		} else if (scrollState == SCROLL_STATE_IDLE) {
			LogUtils.i("SCROLL_STATE_IDLE");
			mHandler.removeCallbacks(mScrollBarPanelFadeRunnable);
			// When scrolling stops, the clock fades out after 3000 ms unless scrolling starts
			// again first.
			mHandler.postDelayed(mScrollBarPanelFadeRunnable, 3000);
			int lastPosition = view.getLastVisiblePosition();
			int curCount = view.getAdapter().getCount();
			// The list adapter count includes the header and footer rows, so the last position
			// equal to count minus one means the footer is on screen.
			if (!isRequest && lastPosition == curCount - 1) {
				if (mRemoteData != null && mRemoteData.size() > 0) {
					// A further page is requested only when the last response was a multiple of
					// DEFAULT_PAGE_SIZE items. For example, 10 items moves to page 2, while 7 items
					// stops paging.
					if (mRemoteData.size() % Constants.DEFAULT_PAGE_SIZE == 0) {
						mLoadMoreBar.setVisibility(View.VISIBLE);
						mPage++;
						LogUtils.i("onScrollStateChanged onRefresh");
						requestData();
					}
				}
			}

		} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			LogUtils.i("SCROLL_STATE_TOUCH_SCROLL");
			isScroll = true;
			// The clock is brought back only if a previous fade-out left it invisible; it is
			// marked visible when the fade-in ends.
			if (clockLayout.getVisibility() == View.INVISIBLE) {
				// Animation in
				final Animation mInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.in);
				mInAnimation.setDuration(300);
				mInAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (clockLayout != null) {
							clockLayout.setVisibility(View.VISIBLE);
						}
					}
				});
				clockLayout.startAnimation(mInAnimation);
			}
		}
	}

	/**
	 * Asks for page mPage of video posts sorted by creation, for mCustomerId, with the logged-in
	 * user's id as the viewer. isRequest stays true until onSuccess or onError clears it.
	 */
	private void requestData(){
		LogUtils.i("requestData mPage:" + mPage);
		isRequest = true;
		ContentListParams params = new ContentListParams();
		// An empty customer id is not sent at all.
		if (!TextUtils.isEmpty(mCustomerId)) {
			params.setCustomerID(mCustomerId);
		}
		if(user != null){
		params.setCurrCusID(user.getCustomerid());
		}
		params.setPageIndex(mPage);
		params.setSortType(ContentListParams.SORT_TYPE_CREATE);
		params.setThemeType(ContentListParams.THEME_TYPE_VIDEO);
		ContentListReqHelper reqHelper = new ContentListReqHelper(this, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_PERSONAL_PAGE);
		reqHelper.setParams(params);
		reqHelper.startRequest();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onSuccess(int cmdId, Object object) {
		super.onSuccess(cmdId, object);
		if (cmdId == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_PERSONAL_PAGE) {
			// Each reply replaces mRemoteData rather than adding to it.
			mRemoteData = (List<ContentResult>) object;
			updateListView();
			// Cleared only after the list is rebuilt, so paging can start again from the new
			// state.
			isRequest = false;
			mLoadMoreBar.setVisibility(View.INVISIBLE);
		}else  if (cmdId == Constants.CmdId.DELETE_RECORD) {
			ToastUtils.showToast("删除成功");
			LogUtils.i("DELETE_RECORD onRefresh");
			// After a delete the list is reloaded from page 1 so the removed item disappears.
			onRefresh();
		}else  if (cmdId == Constants.CmdId.GET_USER_INFO_BY_CUSTOMERID) {
			User otnerUser = (User) object;
			updateUserInfoView(otnerUser);
		}else  if (cmdId == Constants.CmdId.UPLOAD_BACKGROUND_IMG) {
			UserHead head = (UserHead) object;
			if(head != null){
				String strHead = head.getHeadImg();
				// The cached user is updated and saved through the data manager so the new
				// background persists beyond this page.
				user.setBackGroundImg(strHead);
				AppApplication.getUserDataManager().update(user);
				ImageLoaderWrapper.getInstance().displayImage(strHead, userAlbum,ImageLoaderWrapper.getInstance().getLoadUserBgOptions());
				ToastUtils.showToast("背景更换成功!");
			}
		}
	}

	/**
	 * Rebuilds mListData as drafts followed by the latest remote page. Drafts are read for the
	 * logged-in user's id, not for mCustomerId.
	 */
	private void updateListView() {
		// 此处要判空
		if (mRemoteData == null) {
			mRemoteData = new ArrayList<>();
		}
		if (mDraftListData == null) {
			mDraftListData = new ArrayList<>();
		} else {
			mDraftListData.clear();
		}
		if (mListData == null) {
			mListData = new ArrayList<>();
		} else {
			mListData.clear();
		}
		if (!mRemoteData.isEmpty()) {
			mListData.addAll(mRemoteData);
		}
		User user = AppApplication.getUserDataManager().getUser();
		if ( user!= null ) {
			if (postDataList != null && postDataList.size() > 0) {
				postDataList.clear();
			}
			postDataList = AppApplication.getAsyncPublishDataMgr().getAllFromDb(user.getCustomerid());
			if (postDataList != null && postDataList.size() > 0) {
				for (int index = 0; index < postDataList.size(); index++) {
					PublishData postData = postDataList.get(index);
					if (postData.getCurPublishStatus() != PublishData.PUBLISH_STATUS_SAVE_AS_DRAFT) {// 不显示发布成功的草稿
						ContentResult contents = getContentPublishData(postDataList.get(index));
						// Inserting at index 0 reverses the stored order: drafts A, B, C from
						// storage become C, B, A.
						mDraftListData.add(0, contents);
					}
				}
			}
			if (mDraftListData != null && !mDraftListData.isEmpty()) {
				// Drafts are put in front of the remote rows as one block.
				mListData.addAll(0, mDraftListData);
			}
		}
		notifyDataChange();
	}
	
	/**
	 * Hands mListData to the adapter and shows the empty prompt only when it is the user's own
	 * page with no rows at all.
	 */
	private void notifyDataChange() {
		if (mListData != null) {
			mAdapter.updateData(mListData);
		}
		if(isSelf && mListData.size() == 0){
			mLayoutEmptyPrompt.setVisibility(View.VISIBLE);
		}else{
			mLayoutEmptyPrompt.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilt from the publish data manager on each updateListView.
	 */
	private List<PublishData> postDataList = new ArrayList<>();
	/**
	 * Failed draft chosen in onDraftClick; the resend, delete and missing-file dialogs all act on
	 * it.
	 */
	private ContentResult mClickContent;

	/**
	 * Turns a stored publish record into a list row. Marking it as a draft and not clickable is
	 * how the click listeners tell drafts apart, and the draft id links the row back to progress
	 * events and deletion.
	 */
	private ContentResult getContentPublishData(PublishData publishData) {
		ContentResult publishContent = new ContentResult();
		publishContent.setDraftId(publishData.getId());
		publishContent.setThemetype(publishData.getThemetype());
		publishContent.setProductcataid(publishData.getProcataid());
		publishContent.setVideoLocalPath(publishData.getVideoPath());
		publishContent.setPhotoLocalPath(publishData.getVideoAlbumPath());
		publishContent.setDescription(publishData.getContent());
		// The avatar comes from the user field set in initializeViews.
		publishContent.setHeadpic(user.getHeadpic());
		publishContent.setDraft(true);
		publishContent.setClickable(false);
		publishContent.setPostStatus(publishData.getCurPublishStatus());
		return publishContent;

	}

	@Override
	public void onError(int cmdId, int code, String message) {
		super.onError(cmdId, code, message);
		// The load-more bar is hidden and the request guard released so a later scroll can try
		// again.
		if (cmdId == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_PERSONAL_PAGE) {
			isRequest = false;
			mLoadMoreBar.setVisibility(View.INVISIBLE);
			// A failed page is asked for again at the next scroll to the end.
			if (mPage > 1) {
				mPage--;
			}
		}
		// Pressing the dialog's button closes the activity through
		// DIALOG_PUBLISH_NET_ERROR_REQ_CODE; every other failure shows the server message as a
		// toast.
		if (cmdId == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_PERSONAL_PAGE && mFrom == FROM_PUBLISH) {//发布之后进入时报错，修改提示
			SimpleAlertDialogSupportFragment dlg = new SimpleAlertDialogSupportFragment.Builder()
			.setMessage("亲，由于网络故障，视频没有发布成功，重新连上网络后，您可以在时光屋里选择重新发送~")
			.setPositiveButton("好的")
			.setRequestCode(DIALOG_PUBLISH_NET_ERROR_REQ_CODE)
			.setTargetFragment(PersonalPageFragment.this)
			.create();
			dlg.show(getFragmentManager(), "dialog");
		}else{
			ToastUtils.showToast(message);
		}
	}

	/**
	 * By the event bus naming convention this handler is delivered on the main thread, so it can
	 * touch the adapter directly.
	 */
	public void onEventMainThread(AsyncPublishThreadEvent event) {
		if (event != null) {
			// STATE_PUBLISH_SUC reloads the whole list. Any other state updates only the matching
			// draft row's status and progress.
			if (event.getPublishState() == AsyncPublishThreadEvent.STATE_PUBLISH_SUC) {
				LogUtils.i("onEventMainThread onRefresh");
				onRefresh();
			} else {
				PublishData data = event.getPublishData();
				long id = data.getId();
				int status = data.getCurPublishStatus();
				if (mListData != null) {
					for (int index = 0; index < mListData.size(); index++) {
						// Only the first row with the event's draft id gets the new status and
						// progress.
						if (mListData.get(index).getDraftId() == id) {
							mListData.get(index).setPostStatus(status);
							mListData.get(index).setProgress(
									event.getProgress());
							break;
						}
					}
				}
				if (mAdapter != null) {
					mAdapter.updateData(mListData);
				}
			}
		}
	}

	/**
	 * Starts again from page 1; since updateListView rebuilds mListData, earlier pages are
	 * dropped.
	 */
	private void onRefresh() {
		mPage = 1;
		LogUtils.i("onRefresh request");
		requestData();
	}
	
    /**
     * Fades the clock out over 300 ms and marks it invisible when done, which lets a later touch
     * scroll fade it back in.
     */
    private final Runnable mScrollBarPanelFadeRunnable = new Runnable(){
    	@Override
    	public void run() {
			Animation mOutAnimation = AnimationUtils.loadAnimation(
					getActivity(), R.anim.out);
			mOutAnimation.setDuration(300);
			mOutAnimation
					.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							if (clockLayout != null) {
								clockLayout.setVisibility(View.INVISIBLE);
							}
						}
					});
			clockLayout.startAnimation(mOutAnimation);
    	}
    };
	
	/**
	 * Tapping the empty prompt opens the video recorder.
	 */
	@OnClick(R.id.layout_empty_prompt)
	public void onRecordClick(View view) {
		gotoNextActivity(MediaRecorderActivity.class);
	}

	@Override
	public void onDialogPositiveButtonClicked(SimpleAlertDialog dialog,
			int requestCode, View view) {
		LogUtils.i("requestCode:" + requestCode);
		if (requestCode == DIALOG_LONGCLICK_REQ_CODE) {// 删除
			UmengCountEventHelper.onDelContent(getActivity().getApplication());
			// The server delete uses the logged-in user's id and the row's record theme id;
			// success is handled as DELETE_RECORD.
			if (mLongClickContent != null) {
				User user = AppApplication.getUserDataManager().getUser();
				if ( user!= null ) {
					DeleteContentParams params = new DeleteContentParams();
					params.setCurrCusID(user.getCustomerid());
					params.setThemeid(mLongClickContent.getRecordthemeid());
					DeleteContentReqHelper reqHelper = new DeleteContentReqHelper(this);
					reqHelper.setParams(params);
					reqHelper.startRequest();
					getAppActivity().getDialogUtils().showNormalLoading();
				}
			}
		}else if (requestCode == DIALOG_SEND_FAILD_REQ_CODE) {// 重发
			if (mClickContent != null) {
				String videoPath = mClickContent.getVideoLocalPath();
				// A missing video cannot be resent, so a second dialog offers to delete the draft
				// instead.
				if (!FileUtils.checkFile(videoPath)) {// 目前已经被删除掉
					SimpleAlertDialogSupportFragment dlg = new SimpleAlertDialogSupportFragment.Builder()
							.setMessage("视频文件已不存在，可能已被误删，是否要删除此发布信息？")
							.setNegativeButton("取消")
							.setPositiveButton("删除")
							.setRequestCode(DIALOG_VIDEO_FILE_NOT_AVAILABLE_REQ_CODE)
							.setTargetFragment(this)
							.create();
					dlg.show(getActivity().getSupportFragmentManager(),
							"dialog");
				}else{
					String coverPath = mClickContent.getPhotoLocalPath();
					if (!FileUtils.checkFile(coverPath)) {//封面已经被删除掉得处理
						// A missing cover is rebuilt as a 480x480 frame taken from the video and
						// written to the same cover path; if that fails the resend is abandoned.
						boolean isSuc = FFMpegUtils.captureThumbnails(videoPath, coverPath, "480x480");
						if (!isSuc) {// 生成错误
							ToastUtils.showLongToast(R.string.record_preview_alubm_create_faild);
							return;
						}
					}
					// 按照Id去重新发送
					PublishData publishData = new PublishData();
					publishData.setId(mClickContent.getDraftId());
					AsyncPublishDataEvent event = new AsyncPublishDataEvent();
					event.setPublishData(publishData);
					EventBusWrapper.getInstance().postEvent(event);
					updateListView();
				}
			}
		}else if (requestCode == DIALOG_VIDEO_FILE_NOT_AVAILABLE_REQ_CODE){// 视频文件不存在弹出框的删除
			// Deletes the draft chosen in onDraftClick after the missing-file dialog is confirmed.
			delete(mClickContent);
		}else if(requestCode == DIALOG_PUBLISH_NET_ERROR_REQ_CODE){//网络连接出现问题，将activity关闭
			AppActivityManager.getInstance().finishActivity();
		}
	}

	@Override
	public void onDialogNegativeButtonClicked(SimpleAlertDialog dialog,
			int requestCode, View view) {
		// Closing a dialog only logs; any remembered row stays set until it is replaced.
		LogUtils.i("onDialogNegativeButtonClicked requestCode:" + requestCode);
	}

	@Override
	public void onDialogNeutralButtonClicked(SimpleAlertDialog dialog,
			int requestCode, View view) {
		LogUtils.i("onDialogNeutralButtonClicked requestCode:" + requestCode);
		// The failed-draft dialog's middle button deletes the draft instead of resending it.
		if (requestCode == DIALOG_SEND_FAILD_REQ_CODE) {// 删除草稿
			if (mClickContent != null) {
				UmengCountEventHelper.onResendWhenFaild(getActivity().getApplication());
				delete(mClickContent);
			}
		}
	}
	
	/**
	 * Removes a local draft: its video and cover files if they exist, its row in mListData, and
	 * its stored record by draft id, then refreshes the adapter and empty prompt. No server
	 * request is made.
	 */
	private void delete(ContentResult content){
		String videoPath = content.getVideoLocalPath();
		if (FileUtils.checkFile(videoPath)) {
			FileUtils.deleteFile(videoPath);
		}
		String coverPath = content.getPhotoLocalPath();
		if (FileUtils.checkFile(coverPath)) {
			FileUtils.deleteFile(coverPath);
		}
		mListData.remove(content);
		AppApplication.getAsyncPublishDataMgr().deleteById(content.getDraftId());
		notifyDataChange();
	}

}
