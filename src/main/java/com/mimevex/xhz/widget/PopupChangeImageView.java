/*
 * Offers a full-screen popup with camera, album and cancel buttons for getting a picture. It is
 * built for either an Activity or a support Fragment. Whichever one the constructor received
 * inflates the layout and starts the chosen activity, so results come back in that component's
 * onActivityResult with the camera or album request code. The camera writes its image to the given
 * temp file. The album opens either PhotoChooserActivity or the system image picker, depending on
 * setCutBigPhoto.
 */
package com.mimevex.xhz.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.learnncode.mediachooser.MediaChooser;
import com.mimevex.xhz.R;
import com.mimevex.xhz.ui.acty.chooser.PhotoChooserActivity;

import java.io.File;

/**
 * 自定义选择弹出框（拍照、相册）
 * 
 */
public class PopupChangeImageView {
	private View mPopupView;
	private PopupWindow popup;
	private File mTempFile;
	private Activity mActivity;
	private Fragment mFragment;
	/**
	 * These codes come back to the caller's onActivityResult and tell camera results apart from
	 * album results.
	 */
	private int mRequestCodeCamera, mRequestCodeAlbum;
	/**
	 * This flag is read only when the album button is clicked, so setting it after construction
	 * still takes effect.
	 */
	private boolean cutBigPhoto = false;

	/**
	 * 
	 * @param tempFile
	 *            临时File
	 * @param requestCodeCamera
	 *            拍照请求码
	 * @param requestCodeAlbum
	 *            相册请求码
	 */
	public PopupChangeImageView(Activity activity, File tempFile, int requestCodeCamera,
			int requestCodeAlbum) {
		mActivity = activity;
		mTempFile = tempFile;
		mRequestCodeCamera = requestCodeCamera;
		mRequestCodeAlbum = requestCodeAlbum;
		initView();
	}

	/**
	 * 
	 * @param tempFile
	 *            临时File
	 * @param requestCodeCamera
	 *            拍照请求码
	 * @param requestCodeAlbum
	 *            相册请求码
	 */
	public PopupChangeImageView(Fragment fragmeng, File tempFile, int requestCodeCamera,
			int requestCodeAlbum) {
		mFragment = fragmeng;
		mTempFile = tempFile;
		mRequestCodeCamera = requestCodeCamera;
		mRequestCodeAlbum = requestCodeAlbum;
		initView();
	}

	/**
	 * 设置是否裁剪大图 默认false
	 */
	public void setCutBigPhoto(boolean cutBigPhoto) {
		this.cutBigPhoto = cutBigPhoto;
	}

	private void initView() {
		// Each constructor sets only one of mFragment or mActivity. The fragment is used when it
		// is set.
		if (mFragment != null) {
			mPopupView = LayoutInflater.from(mFragment.getActivity()).inflate(
					R.layout.user_fetch_img_popu_pwindow, null);
		} else {
			mPopupView = LayoutInflater.from(mActivity).inflate(R.layout.user_fetch_img_popu_pwindow,
					null);
		}
		// 自定义的单击事件
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.item_popupwindows_camera:
					// Every branch dismisses first, so the popup is already gone when the next
					// screen opens.
					dismissAmin();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT makes the camera app save the full image into mTempFile. The
					// caller should read that file rather than expect image data in the result
					// intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
					if (mFragment != null)
						mFragment.startActivityForResult(intent, mRequestCodeCamera);
					else
						mActivity.startActivityForResult(intent, mRequestCodeCamera);
					break;
				case R.id.item_popupwindows_Photo:
					dismissAmin();
					if (cutBigPhoto) {
						// Selection is limited to one picture through MediaChooser before
						// PhotoChooserActivity starts.
						MediaChooser.setSelectionLimit(1);
						if (mFragment != null) {
							Intent intent1 = new Intent(mFragment.getActivity(), PhotoChooserActivity.class);
							mFragment.startActivityForResult(intent1, mRequestCodeAlbum);
						} else {
							Intent intent1 = new Intent(mActivity, PhotoChooserActivity.class);
							mActivity.startActivityForResult(intent1, mRequestCodeAlbum);
						}
					} else {
						// This reuses the intent variable declared in the camera case, since all
						// switch cases share one scope.
						intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						if (mFragment != null)
							mFragment.startActivityForResult(intent, mRequestCodeAlbum);
						else
							mActivity.startActivityForResult(intent, mRequestCodeAlbum);
					}
					break;
				case R.id.item_popupwindows_cancel:
					dismissAmin();
					break;
				default:
					dismissAmin();
				}
			}

		};

		Button bt1 = (Button) mPopupView.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) mPopupView.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) mPopupView.findViewById(R.id.item_popupwindows_cancel);
		// 添加事件监听
		bt1.setOnClickListener(onClickListener);
		bt2.setOnClickListener(onClickListener);
		bt3.setOnClickListener(onClickListener);
		// 实例化popupwindow并且设置Activity界面布局文件和宽高，以及模式
		popup = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// Color 0 is fully transparent, so the screen-filling window does not hide what lies
		// behind its content.
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.setAnimationStyle(R.style.PopupAnimation);
	}

	/**
	 * @param parent
	 *            A View the popup will be attached to some CENTER+ Gravity
	 */
	public void showPopup(View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);
		popup.setOutsideTouchable(true);
	}

	/**
	 * All three buttons and the default case close the popup through this one method.
	 */
	private void dismissAmin() {
		popup.dismiss();
	}
}
