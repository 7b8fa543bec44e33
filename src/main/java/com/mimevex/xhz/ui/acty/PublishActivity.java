/*
 * Lets the user finish a recorded video by showing its cover, taking a description with an emoji
 * panel, choosing tags and a share-to-WeChat-Moments flag, then saving a draft or publishing. It
 * is entered after encoding, with an album path in the intent, or from the draft list, with a
 * serialized PublishData. mFrom is set once in initializeData and decides back navigation, record
 * ids and insert-versus-update. The video path is always derived from the cover path by swapping
 * Constants.SUF_JPG for Constants.SUF_MP4. Publishing stores the record, posts an
 * AsyncPublishDataEvent on the default EventBus, then finishes activities other than HomeActivity
 * and opens the personal page.
 */
package com.mimevex.xhz.ui.acty;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.alrarel.baselib.app.AppActivityManager;
import com.alrarel.baselib.app.ImageLoaderWrapper;
import com.alrarel.baselib.utils.asert.AppAssert;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.simplealertdialog.SimpleAlertDialog;
import com.simplealertdialog.SimpleAlertDialogSupportFragment;
import com.vellarex.umeng.UmengCountEventHelper;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.AppSetting;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.CataTypeItem;
import com.mimevex.xhz.data.PublishData;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.event.AsyncPublishDataEvent;
import com.mimevex.xhz.params.AddRecodThemeParams;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.frgm.PersonalPageFragment;
import com.mimevex.xhz.widget.GridLinearLayout;
import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.util.FileUtils;
import com.yixia.camera.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PublishActivity extends NavigationBarActivity implements
		EmojiconGridFragment.OnEmojiconClickedListener,
		EmojiconsFragment.OnEmojiconBackspaceClickedListener,
		SimpleAlertDialog.OnClickListener {

	/**
	 * Request code for TagChooserActivity; onActivityResult only reacts to this code.
	 */
	public static final int ACTIVITY_REQUEST_CODE_GET_GROUP = 101;

	/**
	 * Request code for the give-up dialog, matched again in onDialogPositiveButtonClicked.
	 */
	public static final int DIALOG_REU_CODE_GIVE_UP = 1;

	public static String KEY_INTENT_ALBUM_PATH = "key_intent_data_path";
	public static String KEY_INTENT_VIDEO_DURING = "key_intent_video_during";
	public static String KEY_INTENT_FORM_WHERE = "key_intent_form_where";
	public static String KEY_INTENT_DRAFT_DATA = "key_intent_draft_data";


	/**
	 * Values of the KEY_INTENT_FORM_WHERE extra; a missing extra reads as -1 and fails the
	 * assertion in initializeData.
	 */
	public static final int FROM_ENCODE_VIEW = 1;
	public static final int FROM_DRAFT_VIEW = 2;

	public static final int MAX_TEXT_LEN = 140;

	@ViewInject(R.id.img_album)
	private ImageView mImgAlbum;

	@ViewInject(R.id.layout_tags)
	private GridLinearLayout mLayoutTags;

	@ViewInject(R.id.scroll_tags)
	private ScrollView mScrollTags;

	@ViewInject(R.id.edit_publish_input)
	private EditText mEditInput;

	@ViewInject(R.id.emotion_choose)
	private RelativeLayout mEmotionChoose;

	@ViewInject(R.id.layout_share_weixin_circle)
	private LinearLayout mLayoutShareWeixin;
	
	@ViewInject(R.id.text_share_to)
	private TextView mTextShareTo;
	
	@ViewInject(R.id.btn_publish)
	private Button mBtnPublish;

	/**
	 * Draft being edited, set only when mFrom is FROM_DRAFT_VIEW; its id is reused so saving or
	 * publishing overwrites that record.
	 */
	private PublishData mDraftData;

	/**
	 * Cover image path; the video path is derived from it, so every file check and delete here
	 * depends on it.
	 */
	private String mAlbumPath = "";

	private int mVideoDuring = -1;

	/**
	 * Selected tags in display order; they are stored joined by commas and rebuilt from that
	 * string when a draft is reopened.
	 */
	private ArrayList<CataTypeItem> mChooseTags = new ArrayList<CataTypeItem>();

	/**
	 * Read once in initializeData; its customer id goes into each record and is passed to the
	 * personal page.
	 */
	private User user;

	private int mFrom = -1;

	@Override
	protected void attachToRoot(LayoutInflater in, ViewGroup root) {
		in.inflate(R.layout.acty_publish, root);
	}

	@Override
	protected void initializeData() {
		// The required extras depend on the entry point: an encode entry needs a non-empty album
		// path, and a draft entry needs the PublishData and takes the album path from it. Any
		// other mFrom value leaves mAlbumPath empty.
		user = AppApplication.getUserDataManager().getUser();
		mFrom = this.getIntent().getIntExtra(KEY_INTENT_FORM_WHERE, -1);
		AppAssert.assertTrue(
				"Can not get intent extra with KEY_INTENT_FORM_WHERE",
				mFrom != -1);

		if (FROM_ENCODE_VIEW == mFrom) {
			mAlbumPath = this.getIntent().getStringExtra(KEY_INTENT_ALBUM_PATH);
			AppAssert.assertTrue(
					"Can not get intent extra with KEY_INTENT_DATA_PATH",
					mAlbumPath.length() > 0);
		} else if (FROM_DRAFT_VIEW == mFrom) {
			mDraftData = (PublishData) this.getIntent().getSerializableExtra(
					KEY_INTENT_DRAFT_DATA);
			AppAssert
					.assertTrue(
							"Can not get intent extra with KEY_INTENT_DRAFT_DATA",
							mDraftData != null);

			mAlbumPath = mDraftData.getVideoAlbumPath();
		}
	}

	private void setCovers() {
		String url = "file://" + mAlbumPath;
		ImageLoaderWrapper.getInstance().removeFromMemory(url);
		ImageLoaderWrapper.getInstance().removeFromDiskCache(url);
		ImageLoaderWrapper.getInstance().displayImage(url, mImgAlbum,
				ImageLoaderWrapper.getInstance().getLoadNoCacheOption());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the cover reloads after returning from CoversChooserActivity.
		setCovers();
	}

	@Override
	protected void initializeViews() {
		getNavigationBar().setTitle("发布");
		getNavigationBar().setRightBtnTitle("存草稿");
		
		getNavigationBar().setOnRightBtnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UmengCountEventHelper.onSaveDraft(getApplication());
						saveAsDraft();
					}
				});
		
		getNavigationBar().setOnLeftBtnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only a freshly encoded video asks before leaving, since confirming that
						// dialog deletes its files; a draft entry just closes and keeps them.
						if(FROM_ENCODE_VIEW == mFrom){							
							backPressed();
						}else{
							AppActivityManager.getInstance().finishActivity();
						}
					}
				});
		
		//对“同时分享到微信朋友圈”默认处理
		if(PublishData.SHARE_TO_WEIXIN_CIRCLE.equals(AppSetting.getShareToSocial())){
			// The initial toggle comes from the saved AppSetting preference, not from the draft's
			// own share flag.
			mLayoutShareWeixin.setSelected(true);
			mTextShareTo.setText(R.string.publish_text_share_to_selected);
		}else{
			mLayoutShareWeixin.setSelected(false);
			mTextShareTo.setText(R.string.publish_text_share_to_unselect);
		}

		if (FROM_DRAFT_VIEW == mFrom) {
			// Draft text is restored with the cursor at its end; tags come back as name-only items
			// from spritTags and are drawn as buttons.
			if (!TextUtils.isEmpty(mDraftData.getContent())) {
				mEditInput.setText(mDraftData.getContent());
				mEditInput.setSelection(mEditInput.getText().length());
			}

			String tags = mDraftData.getPtocataName();
			mChooseTags = spritTags(tags);

			traverseItemsToView();
		}
	}

	/**
	 * 来自草稿箱时更新草稿，否则插入新草稿
	 */
	protected void saveAsDraft() {
		// Builds the same record as uploadVideo but marked PUBLISH_STATUS_SAVE_AS_DRAFT, and
		// without the tag, text or file checks of onPublishClick, so an empty draft can be saved.
		final String videoPath = mAlbumPath.replace(Constants.SUF_JPG, Constants.SUF_MP4);// 视频文件路径

		PublishData publishData = new PublishData();
		long id;
		// A reopened draft keeps its id so update replaces it; a new draft takes the current time
		// in milliseconds as its id.
		if (FROM_DRAFT_VIEW == mFrom) {
			id = mDraftData.getId();
			publishData.setId(id);
		} else {
			id = System.currentTimeMillis();
			publishData.setId(id);
		}

		publishData.setCurPublishStatus(PublishData.PUBLISH_STATUS_SAVE_AS_DRAFT);

		publishData.setCustomerId(user.getCustomerid());

		// 主题类型
		publishData.setThemetype(AddRecodThemeParams.THEME_TYPE_VIDEO);

		// 步骤一： 发表视频主题名称;
		String tags = combineTags(mChooseTags);
		publishData.setPtocataName(tags);

		// 步骤二：上传视频;
		publishData.setVideoPath(videoPath);
		// Keys are the customer id plus the file name, as built by getUploadKey.
		String videoKey = getUploadKey(videoPath);
		publishData.setVideoKey(videoKey);

		// 步骤三：上传视频封面;
		publishData.setVideoAlbumPath(mAlbumPath);
		String albumKey = getUploadKey(mAlbumPath);
		publishData.setVideoAlbumKey(albumKey);

		// 步骤四：发布信息
		publishData.setContent(mEditInput.getText().toString());

		// 分享到
		if (mLayoutShareWeixin.isSelected()) {
			publishData.setShareTo(PublishData.SHARE_TO_WEIXIN_CIRCLE);
		}

		if (FROM_DRAFT_VIEW == mFrom) {
			AppApplication.getAsyncPublishDataMgr().update(publishData);
		} else {
			AppApplication.getAsyncPublishDataMgr().saveToDb(publishData);
		}

		// Activities other than HomeActivity are finished before the draft list is opened.
		AppActivityManager.getInstance().finishOthersActivity(
				HomeActivity.class);

		gotoDraftPage();
	}

	private void gotoDraftPage() {
		gotoNextActivity(DraftActivity.class);
	}

	@OnClick(R.id.text_covers_edit)
	public void onCoversEditClick(View v) {
		UmengCountEventHelper.onCoverEdit(getApplication());
		// No result is read back from the chooser; a changed cover shows up through setCovers when
		// this screen resumes.
		Intent intent = new Intent(this, CoversChooserActivity.class);
		intent.putExtra(CoversChooserActivity.KEY_INTENT_ALBUM_PATH, mAlbumPath);

		gotoNextActivity(intent);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked; a null intent or a missing result leaves the current
		// tags untouched.
		if (requestCode == ACTIVITY_REQUEST_CODE_GET_GROUP) {
			setPublishToBtn(data);
		}
	}

	private void setPublishToBtn(Intent data) {
		if (data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<CataTypeItem> result = (ArrayList<CataTypeItem>) data
					.getSerializableExtra(TagChooserActivity.KEY_INTENT_RESULT);
			if (result != null) {
				// Old buttons are cleared first, since traverseItemsToView adds one button per tag
				// and would otherwise duplicate them.
				mLayoutTags.removeAllViews();
				mChooseTags = result;

				traverseItemsToView();
			}
		}
	}

	private void traverseItemsToView() {
		for (int i = 0; i < mChooseTags.size(); i++) {
			CataTypeItem item = mChooseTags.get(i);
			addTagToView(item);
		}
	}

	private void addTagToView(CataTypeItem item) {
		// The remove listener reads the item back from the clicked button's tag, so the view and
		// mChooseTags are kept in step when a tag is deleted.
		Button btn = mLayoutTags.createTagBtn(item, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CataTypeItem item = (CataTypeItem) v.getTag();
				mLayoutTags.removeView(v);
				mChooseTags.remove(item);
			}
		});
		mLayoutTags.addView(btn);

		// The scroll is posted so it runs after the new button is laid out; with no handler the
		// list simply does not scroll.
		if (getHandler() != null) {
			getHandler().post(new Runnable() {

				@Override
				public void run() {
					// 滚动到底部
					mScrollTags.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(mEditInput, emojicon);
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(mEditInput);
	}

	/**
	 * Back first closes an open emoji panel. Otherwise an encode entry always gets the give-up
	 * dialog and the key is consumed, because backPressed returns true; a draft entry falls
	 * through to the default back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mEmotionChoose.isShown()) {
				mEmotionChoose.setVisibility(View.GONE);
				return true;
			} else {
				if(FROM_ENCODE_VIEW == mFrom){									
					if (backPressed()) {
						return true;
					}
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 弹出取消发表对话框
	 */
	public boolean backPressed() {
		// Always returns true; the user's choice comes back through the SimpleAlertDialog
		// callbacks under DIALOG_REU_CODE_GIVE_UP.
		SimpleAlertDialogSupportFragment dialog = new SimpleAlertDialogSupportFragment.Builder()
				.setMessage(R.string.record_camera_exit_dialog_message)
				.setNegativeButton(R.string.record_camera_cancel_dialog_no)
				.setPositiveButton(R.string.record_camera_cancel_dialog_yes)
				.setRequestCode(DIALOG_REU_CODE_GIVE_UP).create();
		dialog.show(getSupportFragmentManager(), "dialog");
		return true;
	}

	@OnFocusChange(R.id.edit_publish_input)
	public void onSendMessageFocusChange(View view, boolean hasFocus) {
		// Focusing the text box hides the emoji panel so it and the keyboard are not open
		// together.
		if (hasFocus) {
			mEmotionChoose.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.edit_publish_input)
	public void onEditClick(View view) {
		if (mEmotionChoose.isShown()) {
			mEmotionChoose.setVisibility(View.GONE);
		}
	}

	/**
	 * 更多动作点击事件
	 */
	@OnClick(R.id.text_more)
	public void onEmotionClick(View view) {
		// The keyboard is closed before the panel is toggled; a second tap hides the panel again.
		closeKeyBoard(mEditInput.getWindowToken());
		showFaceView();
	}

	private void showFaceView() {
		if (mEmotionChoose.isShown()) {
			mEmotionChoose.setVisibility(View.GONE);
		} else {
			mEmotionChoose.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Checks run in order, each with its own analytics label and early return: at least one tag,
	 * non-blank text after trimming, then an existing video file. A missing cover alone is
	 * regenerated from the video as a 480x480 thumbnail, and only a failed capture stops the
	 * publish.
	 */
	@OnClick(R.id.btn_publish)
	public void onPublishClick(View v) {
		UmengCountEventHelper.onPublish(getApplication(), "begin");
		if (mChooseTags == null || mChooseTags.size() == 0) {
			ToastUtils.showToast("还未选择标签");
			UmengCountEventHelper.onPublish(getApplication(), "tag_not_chose");
			return;
		}

		if (mEditInput.getText().toString().trim().length() == 0) {
			ToastUtils.showToast("还未输入描述");
			UmengCountEventHelper.onPublish(getApplication(), "not_input");
			return;
		}

		final String videoPath = mAlbumPath.replace(Constants.SUF_JPG, Constants.SUF_MP4);// 视频文件路径

		// 检查视频文件是否存在
		if (!FileUtils.checkFile(videoPath)) {
			ToastUtils.showLongToast("视频文件已不存在，可能已经被误删！");
			UmengCountEventHelper.onPublish(getApplication(), "no_video_file");
			return;
		}

		if (!FileUtils.checkFile(mAlbumPath)) {
			// 保存封面
			boolean isSuc = FFMpegUtils.captureThumbnails(videoPath,
					mAlbumPath, "480x480");
			if (!isSuc) {
				ToastUtils
						.showLongToast(R.string.record_preview_alubm_create_faild);
				UmengCountEventHelper.onPublish(getApplication(), "no_cover_file");
				return;
			}
		}
		UmengCountEventHelper.onPublish(getApplication(), "upload");
		
		uploadVideo();
	}

	@OnClick(R.id.btn_tag_chooser)
	public void onChooseTag(View v) {
		// The current selection is passed so the chooser can show it; the reply arrives in
		// onActivityResult under ACTIVITY_REQUEST_CODE_GET_GROUP.
		UmengCountEventHelper.onTagChoose(getApplication());
		Intent intent = new Intent(this, TagChooserActivity.class);
		intent.putExtra(TagChooserActivity.KEY_INTENT_HAD_CHOOSE, mChooseTags);
		startActivityForResult(intent, ACTIVITY_REQUEST_CODE_GET_GROUP);
	}

	@OnClick(R.id.layout_share_weixin_circle)
	public void onShareWeixinClick(View v) {
		// Each toggle is also written to AppSetting, so the next publish screen starts with the
		// same choice; clearing stores an empty string.
		if (mLayoutShareWeixin.isSelected()) {
			UmengCountEventHelper.onShareWxAfterPublish(getApplication(), false);
			mLayoutShareWeixin.setSelected(false);
			mTextShareTo.setText(R.string.publish_text_share_to_unselect);
			AppSetting.setShareToSocial("");
		} else {
			UmengCountEventHelper.onShareWxAfterPublish(getApplication(), true);
			mLayoutShareWeixin.setSelected(true);
			mTextShareTo.setText(R.string.publish_text_share_to_selected);
			AppSetting.setShareToSocial(PublishData.SHARE_TO_WEIXIN_CIRCLE);
		}
	}

	/**
	 * 保存发布数据并通知后台异步发布
	 */
	private void uploadVideo() {
		// Unlike saveAsDraft no publish status is set here, and the stored record is also posted
		// as an event before navigating away.
		final String videoPath = mAlbumPath.replace(Constants.SUF_JPG, Constants.SUF_MP4);// 视频文件路径

		PublishData publishData = new PublishData();
		long id;
		if (FROM_DRAFT_VIEW == mFrom) {
			id = mDraftData.getId();
			publishData.setId(id);
		} else {
			id = System.currentTimeMillis();
			publishData.setId(id);
		}

		publishData.setCustomerId(user.getCustomerid());

		// 主题类型
		publishData.setThemetype(AddRecodThemeParams.THEME_TYPE_VIDEO);

		// 步骤一： 发表视频主题名称;
		String tags = combineTags(mChooseTags);
		publishData.setPtocataName(tags);

		// 步骤二：上传视频;
		publishData.setVideoPath(videoPath);
		String videoKey = getUploadKey(videoPath);
		publishData.setVideoKey(videoKey);

		// 步骤三：上传视频封面;
		publishData.setVideoAlbumPath(mAlbumPath);
		String albumKey = getUploadKey(mAlbumPath);
		publishData.setVideoAlbumKey(albumKey);

		// 步骤四：发布信息
		publishData.setContent(mEditInput.getText().toString());

		// 分享到
		if (mLayoutShareWeixin.isSelected()) {
			publishData.setShareTo(PublishData.SHARE_TO_WEIXIN_CIRCLE);
		}

		if (FROM_DRAFT_VIEW == mFrom) {
			AppApplication.getAsyncPublishDataMgr().update(publishData);
		} else {
			AppApplication.getAsyncPublishDataMgr().saveToDb(publishData);
		}

		// The event carries the same object that was just stored, including its id.
		AsyncPublishDataEvent event = new AsyncPublishDataEvent();
		event.setPublishData(publishData);
		EventBus.getDefault().post(event);

		AppActivityManager.getInstance().finishOthersActivity(
				HomeActivity.class);

		goPersonalPage();
	}

	private void goPersonalPage() {
		// Opens the current user's own page, flagged FROM_PUBLISH.
		Intent intent = new Intent(this, PersonalPageActivity.class);
		intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_CUSTOMERID,
				user.getCustomerid());
		intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_FROM_WHERE,
				PersonalPageFragment.FROM_PUBLISH);
		gotoNextActivity(intent);
	}

	/**
	 * The key is the current user's customer id followed by the path's last segment with its
	 * leading slash: customer id 42 and /sdcard/v/123.mp4 give "42/123.mp4". A path with no slash
	 * yields only the customer id. The user is read again from the data manager, not from the
	 * cached field.
	 */
	private String getUploadKey(String path) {
		int index = path.lastIndexOf("/");
		StringBuffer buffer = new StringBuffer();
		buffer.append(AppApplication.getUserDataManager().getUser()
				.getCustomerid());
		if (index != -1) {
			String curPath = path.substring(index);
			buffer.append(curPath);
		}

		return buffer.toString();
	}

	@Override
	public void onDialogPositiveButtonClicked(SimpleAlertDialog dialog,
			int requestCode, View target) {
		// Giving up deletes the derived video file and the cover, each only when checkFile
		// succeeds, and then closes the screen.
		if (DIALOG_REU_CODE_GIVE_UP == requestCode) {
			String videoPath = mAlbumPath.replace(Constants.SUF_JPG, Constants.SUF_MP4);// 视频文件路径

			if (FileUtils.checkFile(videoPath)) {
				FileUtils.deleteFile(videoPath);
			}

			String albumPath = mAlbumPath;
			if (FileUtils.checkFile(albumPath)) {
				FileUtils.deleteFile(albumPath);
			}
			AppActivityManager.getInstance().finishActivity();
		}

	}

	@Override
	public void onDialogNegativeButtonClicked(SimpleAlertDialog dialog,
			int requestCode, View target) {
	}

	/**
	 * Joins names with commas and no trailing separator: A, B, C gives "A,B,C", and an empty list
	 * gives "".
	 */
	private String combineTags(ArrayList<CataTypeItem> chooseTags) {
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < chooseTags.size(); i++) {
			CataTypeItem item = chooseTags.get(i);
			builder.append(item.getCataName());
			if (i < chooseTags.size() - 1) {
				builder.append(",");
			}
		}
		return builder.toString();
	}

	/**
	 * Reverses combineTags, but each rebuilt item holds only its name; null or empty input gives
	 * an empty list, and "A,B" gives two items.
	 */
	private ArrayList<CataTypeItem> spritTags(String tags) {
		ArrayList<CataTypeItem> data = new ArrayList<CataTypeItem>();
		if (!TextUtils.isEmpty(tags)) {
			String[] tagArray = tags.split(",");
			for (int i = 0; i < tagArray.length; i++) {
				CataTypeItem item = new CataTypeItem();
				item.setCataName(tagArray[i]);
				data.add(item);
			}
		}

		return data;
	}
}
