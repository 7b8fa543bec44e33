/*
 * Shows the signed-in user's saved drafts in a grid and lets the user resume or delete one.
 * initializeData loads every publish record stored for the user's customer id, keeps only those
 * saved as drafts and wraps them in a DraftAdapter; initializeViews then binds it and sets the
 * empty prompt. A tap opens PublishActivity with the draft unless its video file is gone, which
 * raises a delete dialog instead; a long press always asks to delete. Both dialogs report back
 * through onDialogPositiveButtonClicked, told apart by request code, and deleteDrift removes the
 * files, the list entry and the database row.
 */
package com.mimevex.xhz.ui.acty;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;
import com.simplealertdialog.SimpleAlertDialog;
import com.simplealertdialog.SimpleAlertDialogSupportFragment;
import com.vellarex.umeng.UmengCountEventHelper;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.PublishData;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.adapter.DraftAdapter;
import com.yixia.camera.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class DraftActivity extends NavigationBarActivity implements
		SimpleAlertDialog.OnClickListener {

	@ViewInject(R.id.text_empty_prompt)
	private TextView mTextPrompt;

	@ViewInject(R.id.grid_graft)
	private GridView mGridGraft;

	/**
	 * Filtered draft list shared with the adapter; grid positions index straight into it, so it
	 * must stay in the adapter's order.
	 */
	private List<PublishData> mData = new ArrayList<PublishData>();

	private DraftAdapter mAdapter;

	/**
	 * Remember which draft a dialog is about, because its answer arrives later in a callback that
	 * carries only the request code.
	 */
	private PublishData mLongClickContent, mClickContent;

	/**
	 * Request codes tell the two delete dialogs apart when a button is pressed.
	 */
	private final int DIALOG_DEL_DRAFT_REQ_CODE = 1;
	
	private final int DIALOG_VIDEO_FILE_NOT_AVAILABLE_REQ_CODE = 2;

	@Override
	protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
		inflater.inflate(R.layout.acty_draft, root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only redraws the current list; drafts are not reloaded from the database on resume.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initializeData() {
		// With no user, mData stays empty but the adapter is still built, so the grid is empty and
		// the prompt shows.
		User user = AppApplication.getUserDataManager().getUser();
		if (user != null) {
			// Clearing first keeps a repeated call from adding the same drafts twice.
			if (mData != null && mData.size() > 0) {
				mData.clear();
			}
			List<PublishData> localData = AppApplication
					.getAsyncPublishDataMgr().getAllFromDb(
							user.getCustomerid());
			if (localData != null && !localData.isEmpty()) {
				for (int index = 0; index < localData.size(); index++) {
					PublishData item = localData.get(index);
					// Records in other publish states are skipped, e.g. five stored records of
					// which two are drafts give two grid cells.
					if (item
							.getCurPublishStatus() == PublishData.PUBLISH_STATUS_SAVE_AS_DRAFT) {
						mData.add(item);
					}
				}
			}
		}

		mAdapter = new DraftAdapter(this, mData);
	}

	@Override
	protected void initializeViews() {
		getNavigationBar().setTitle(R.string.draft_title);
		setPrompt();
		mGridGraft.setAdapter(mAdapter);
	}
	private void setPrompt() {
		if(mData != null && !mData.isEmpty()){
			mTextPrompt.setVisibility(View.GONE);
		}else{
			mTextPrompt.setVisibility(View.VISIBLE);
		}
	}
	@OnItemLongClick(R.id.grid_graft)
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Stored before showing the dialog; the actual delete happens only if the positive button
		// is pressed.
		mLongClickContent = mData.get(position);

		new SimpleAlertDialogSupportFragment.Builder().setMessage(
				"是否要删除此草稿？").setPositiveButton(
				"删除").setNegativeButton(
				"取消").setRequestCode(
				DIALOG_DEL_DRAFT_REQ_CODE).create().show(
				getSupportFragmentManager(), "dialog");
		// Returning true consumes the long press so the normal item click does not also fire.
		return true;
	}

	@OnItemClick(R.id.grid_graft)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PublishData content = mData.get(position);
		mClickContent = content;
		String videoPath = content.getVideoPath();
		// A draft whose video file is missing cannot be published, so the only offer is to delete
		// it.
		if(!FileUtils.checkFile(videoPath)){
			new SimpleAlertDialogSupportFragment.Builder().setMessage(
					"视频文件已不存在，可能已被误删，是否要删除此草稿？").setPositiveButton(
					"删除").setNegativeButton(
					"取消").setRequestCode(
					DIALOG_VIDEO_FILE_NOT_AVAILABLE_REQ_CODE).create().show(
					getSupportFragmentManager(), "dialog");
		}else{
			// 草稿箱发布
			UmengCountEventHelper.onDraftToPublish(getApplication());
			Intent intent = new Intent(this, PublishActivity.class);
			intent.putExtra(PublishActivity.KEY_INTENT_FORM_WHERE, PublishActivity.FROM_DRAFT_VIEW);
			intent.putExtra(PublishActivity.KEY_INTENT_DRAFT_DATA, content);
			// The whole draft object travels as an extra, so PublishActivity gets its own copy
			// rather than this list's entry.
			gotoNextActivity(intent);
		}
	}

	/**
	 * mData already holds the change, so it is passed to the adapter and the prompt is
	 * re-evaluated, e.g. removing the last draft shows the empty prompt.
	 */
	protected void notifyDataChange() {
		if (mAdapter != null) {
			mAdapter.updateData(mData);
			setPrompt();
		}
	}

	@Override
	public void onDialogPositiveButtonClicked(SimpleAlertDialog dialog,
			int requestCode, View view) {
		// The null checks ignore a confirmation that arrives without a stored selection.
		if (DIALOG_DEL_DRAFT_REQ_CODE == requestCode
				&& mLongClickContent != null) {
			UmengCountEventHelper.onDraftDelete(getApplication(), "user_want");
			deleteDrift(mLongClickContent);
		}else if (DIALOG_VIDEO_FILE_NOT_AVAILABLE_REQ_CODE == requestCode
				&& mClickContent != null) {
			UmengCountEventHelper.onDraftDelete(getApplication(), "video_file_not_found");
			deleteDrift(mClickContent);
		}
	}
	
	/**
	 * Each file is deleted only if checkFile finds it, so the missing-video case skips that step
	 * and still removes the album file and record.
	 */
	private void deleteDrift(PublishData content){
		String videoPath = content.getVideoPath();
		if (FileUtils.checkFile(videoPath)) {
			FileUtils.deleteFile(videoPath);
		}
		String albumPath = content.getVideoAlbumPath();
		if (FileUtils.checkFile(albumPath)) {
			FileUtils.deleteFile(albumPath);
		}
		// Removing from mData before notifyDataChange makes the grid drop the cell together with
		// the database row.
		mData.remove(content);
		AppApplication.getAsyncPublishDataMgr().deleteById(content.getId());
		notifyDataChange();
	}

	/**
	 * Cancel leaves the draft untouched; the stored selection is simply overwritten by the next
	 * click.
	 */
	@Override
	public void onDialogNegativeButtonClicked(SimpleAlertDialog dialog,
			int requestCode, View view) {

	}

}
