/*
 * Uploads a stored publish item in three steps: the video file, then its cover image, then a
 * request that records the content. After init registers the helper with EventBus, each
 * AsyncPublishDataEvent starts a BackgroundPublishThread for that item's id. The thread reloads
 * the row, marks it sending, checks the network and starts whichever step the saved progress
 * names. Each step's completion callback advances the progress and calls the next step. Progress
 * and outcome go out as AsyncPublishThreadEvent posts; success deletes the row and local files,
 * while failure saves the row as failed.
 */
package com.mimevex.xhz.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.alrarel.baselib.utils.log.LogUtils;
import com.alrarel.baselib.utils.network.NetUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.vellarex.store.StoreWrapper;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.data.ContentResult;
import com.mimevex.xhz.data.PublishData;
import com.mimevex.xhz.data.PublishDataResult;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.event.AsyncPublishDataEvent;
import com.mimevex.xhz.event.AsyncPublishThreadEvent;
import com.mimevex.xhz.event.PublishCompleteToShareEvent;
import com.mimevex.xhz.params.AddRecodThemeParams;
import com.mimevex.xhz.request.PublishDataReqHelper;
import com.yixia.camera.util.FileUtils;
import com.yixia.camera.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Runs each publish on its own thread and keeps in-progress items in mPublishDataList, guarded by
 * mLock.
 */
public class AsyncPublishHelper {
	/**
	 * Holds items whose thread has started and not yet reached dealSuc, dealFail or the no-network
	 * exit; checkPublishDataSendStatud treats an empty list as nothing in flight.
	 */
	private List<PublishData> mPublishDataList = new ArrayList<PublishData>();
	private Context mContext;
	/**
	 * Guards the list only; startThread locks on the helper itself instead, so the two locks never
	 * block each other.
	 */
	private Object mLock = new Object();
	
	public AsyncPublishHelper(Context context) {
		mContext = context;
	}

	private void addPublishData(PublishData data) {
		synchronized (mLock) {
			mPublishDataList.add(data);
		}
	}

	private void removePublish(PublishData data) {
		synchronized (mLock) {
			mPublishDataList.remove(data);
		}
	}

	public List<PublishData> getPublishDataList() {
		synchronized (mLock) {
			// Returns the list object itself rather than a copy, so the caller sees later
			// additions and removals made by the threads.
			return mPublishDataList;
		}
	}
	
	/**
	 * 检查是否有发送异常的数据
	 */
	public void checkPublishDataSendStatud() {
		// Runs only when nothing is in flight in this process, so any stored row still marked
		// PUBLISH_STATUS_SENDING was cut off mid-send and is marked PUBLISH_STATUS_SEND_FAIL so it
		// shows as failed.
		if (mPublishDataList == null
				|| mPublishDataList.size() == 0) {
			LogUtils.i("检查发送的数据");
			// Without a logged-in user nothing is checked; rows are read per customer id, so only
			// the current user's interrupted sends are reset.
			User user = AppApplication.getUserDataManager().getUser();
			if (user != null) {
				List<PublishData> draftList = AppApplication
						.getAsyncPublishDataMgr().getAllFromDb(
								user.getCustomerid());
				if (draftList != null) {
					for (PublishData data : draftList) {
						if (data.getCurPublishStatus() == PublishData.PUBLISH_STATUS_SENDING) {
							LogUtils.i("检查到发送异常的数据：" + data.getContent()
									+ " 路径：" + data.getVideoPath());
							data.setCurPublishStatus(PublishData.PUBLISH_STATUS_SEND_FAIL);
							AppApplication.getAsyncPublishDataMgr().update(data);
						}
					}
				}
			}
		}
	}

	/**
	 * Must run before events are posted: EventBus then calls onEvent for each
	 * AsyncPublishDataEvent, and destory stops that delivery.
	 */
	public void init() {
		/**注册到EventBus*/
		EventBus.getDefault().register(this);
	}

	public void destory() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Each call starts a new thread, with no check whether the id already has one; the lock only
	 * orders thread creation.
	 */
	public void startThread(long id) {
		synchronized (this) {
			BackgroundPublishThread publishThread = new BackgroundPublishThread(
					id);
			publishThread.start();
		}
	}

	/**
	 * Only the item's id is passed on, and the thread reloads the item from the database, so it
	 * works from the stored state rather than from the event's object.
	 */
	public void onEvent(AsyncPublishDataEvent event) {
		if (event != null) {
			PublishData data = event.getPublishData();
			startThread(data.getId());
		}
	}

	/**
	 * Holds per-send progress state; one instance handles one item id.
	 */
	class BackgroundPublishThread extends Thread {
		private long id;
		/**
		 * The video's share of the combined video and cover bytes, used to blend the two uploads
		 * into one 0 to 1 progress value.
		 */
		private double mVideoPercent;
		/**
		 * Highest progress value seen in the current upload.
		 */
		private double mLastProgress;

		public BackgroundPublishThread(long id) {
			this.id = id;
		}
		
		/**
		 * Divides the video bytes by the video and cover bytes together: an 8 MB video with a 2 MB
		 * cover gives 8 / 10 = 0.8. If both sizes are 0, the double division gives NaN, which
		 * fails the > 0 tests in the progress handlers, so raw per-file progress is reported.
		 */
		private double getVideoPercent(PublishData data) {
			double videoPercent = 0d;
			if (data != null) {
				String videoPath = data.getVideoPath();
				double videoSize = FileUtils.getFileSize(videoPath);
				LogUtils.d("videoSize:" + videoSize);
				
				String albumPath = data.getVideoAlbumPath();
				double albumSize = FileUtils.getFileSize(albumPath);
				LogUtils.d("albumSize:" + albumSize);
				
				double totleSize = videoSize + albumSize;
				videoPercent = videoSize / totleSize;
				LogUtils.d("videoPercent:" + videoPercent);
			}
			return videoPercent;
		}

		/**
		 * PUBLISH_STATUS_SENDING is written to the database before any upload, so
		 * checkPublishDataSendStatud can later find a send that never finished. Work resumes from
		 * the stored progress step, skipping uploads a previous try already completed.
		 */
		@Override
		public void run() {
			LogUtils.i("BackgroundPublishThread start!");
			// 获取数据
			PublishData data = AppApplication.getAsyncPublishDataMgr().getById(
					id);
			if (data == null) {
				LogUtils.i("data is null, BackgroundPublishThread exit!");
				return;
			}
			
			LogUtils.i("BackgroundPublishThread process data");
			final PublishData processData = data;
			// 加入队列
			addPublishData(processData);
			// 设置为发送中状态
			processData.setCurPublishStatus(PublishData.PUBLISH_STATUS_SENDING);
			// 持久化到数据库
			AppApplication.getAsyncPublishDataMgr().update(processData);
			// 发送事件 
			AsyncPublishThreadEvent threadEvent = new AsyncPublishThreadEvent();
			// STATE_PUBLISH_BEGIN tells listeners the item is now sending; the same state later
			// carries the progress updates.
			threadEvent.setPublishState(AsyncPublishThreadEvent.STATE_PUBLISH_BEGIN);
			threadEvent.setPublishData(processData);
			EventBus.getDefault().post(threadEvent);
			
			// Fails at once without network and posts STATE_NOT_NETWORK rather than the generic
			// failure state STATE_PUBLISH_ERROR.
			if (!NetUtils.isNetworkAvailable(mContext)) {
				processData.setCurPublishStatus(PublishData.PUBLISH_STATUS_SEND_FAIL);
				// 持久化到数据库
				AppApplication.getAsyncPublishDataMgr().update(processData);
				// 发送事件
				AsyncPublishThreadEvent threadEvent1 = new AsyncPublishThreadEvent();
				threadEvent1.setPublishState(AsyncPublishThreadEvent.STATE_NOT_NETWORK);
				threadEvent1.setPublishMsg("网络不给力，发送失败！");
				threadEvent1.setPublishData(processData);
				EventBus.getDefault().post(threadEvent1);
				// Removed only after the failure is stored and posted, in the same order as
				// dealFail.
				removePublish(processData);
				return;
			}
			
			// Computed once per send, before any step runs, so it also applies when the send
			// resumes at the cover step. Only the step saved in progress is started below; the
			// later steps are chained from its completion callback.
			mVideoPercent = getVideoPercent(processData);
			LogUtils.d("mVideoPercent:" + mVideoPercent);
			
			// 发送数据上传视频
			if (processData.getProgress() == PublishData.PUBLISH_PROGRESS_VIDEO) {
				// 发送数据进度为视频，上传视频
				uploadVideo(processData);
			}
			// 上传封面图片
			else if (processData.getProgress() == PublishData.PUBLISH_PROGRESS_PHOTO) {
				// 发送数据进度为封面，上传封面
				uploadAlbum(processData);
			}
			// 上传内容
			else if (processData.getProgress() == PublishData.PUBLISH_PROGRESS_CONTENT) {
				// 发送数据进度为内容，上传内容
				requestAddRecord(processData);
			}
			LogUtils.i("BackgroundPublishThread exit!");
		}

		private void uploadVideo(final PublishData processData) {
			// 上传
			LogUtils.i("上传视频");
			StoreWrapper uploader = new StoreWrapper();
			// A failed token request fails the whole send through dealFail; onSuccess is empty.
			uploader.setOnTokenReqResultLisgener(new StoreWrapper.OnTokenReqResultListener(){

				@Override
				public void onSuccess(int cmdId, Object data) {
					
				}

				@Override
				public void onError(int cmdId, int code, String msg) {
					LogUtils.i("获取视频上传token失败");
					dealFail(processData);
				}
				
			});
			// Uploads the video under its stored key. The UploadOptions pass no params or mime
			// type, no CRC check, the progress handler below, and a cancellation signal that
			// always answers false.
			uploader.uploadDate(processData.getVideoPath(),
					processData.getVideoKey(), new UpCompletionHandler() {

						@Override
						public void complete(String key, ResponseInfo info,
								JSONObject json) {
							LogUtils.i("key:" + key);
							LogUtils.i("info:" + info);
							LogUtils.i("json:" + json);

							if (info.isOK()) {
								LogUtils.i("上传视频完成");
								// The step moves to PUBLISH_PROGRESS_PHOTO before uploadAlbum, so
								// the object that dealFail later passes to update already carries
								// that step, and a retry skips the video.
								processData
										.setProgress(PublishData.PUBLISH_PROGRESS_PHOTO);
								uploadAlbum(processData);
							} else {
								LogUtils.i("上传视频失败");
								// The failed response is also reported to the server before the
								// item is marked failed.
								UploadErrSaveLogHelper.uploadError("视频上传", info);
								dealFail(processData);
							}
						}
					}, new UploadOptions(null, null, false, new UpProgressHandler() {
						@Override
						public void progress(String key, double percent) {
							LogUtils.i("正在上传视频");
							LogUtils.i("progress:" + percent);
							//存在回调一次的值比前一次小
							if (percent > mLastProgress) {
								// Reached only for values above the last one, so the bar never
								// moves backwards.
								mLastProgress = percent;
								if (mVideoPercent > 0) {
									// Scales into the video's share of the total: with
									// mVideoPercent 0.8, a reported 0.5 becomes 0.4.
									percent = percent * mVideoPercent;
									LogUtils.i("totle progress:" + percent);
								}
								// The status is set back to sending on each update but is not
								// written to the database here.
								processData.setCurPublishStatus(PublishData.PUBLISH_STATUS_SENDING);
								// 发送事件
								String msg = "正在上传视频";
								AsyncPublishThreadEvent threadEvent = new AsyncPublishThreadEvent();
								threadEvent.setPublishState(AsyncPublishThreadEvent.STATE_PUBLISH_BEGIN);
								threadEvent.setPublishMsg(msg);
								threadEvent.setProgress(percent);
								threadEvent.setPublishData(processData);
								EventBus.getDefault().post(threadEvent);
							}
						}
					}, new UpCancellationSignal() {
						@Override
						public boolean isCancelled() {
							return false;
						}
					}));
		}

		private void uploadAlbum(final PublishData processData) {
			// 上传
			LogUtils.i("上传封面图片");
			// The cover's progress starts again from 0, after the video's.
			mLastProgress = 0;
			StoreWrapper photoUploader = new StoreWrapper();
			photoUploader.setOnTokenReqResultLisgener(new StoreWrapper.OnTokenReqResultListener(){

				@Override
				public void onSuccess(int cmdId, Object data) {
					
				}

				@Override
				public void onError(int cmdId, int code, String msg) {
					LogUtils.i("获取视频上传token失败");
					dealFail(processData);
				}
				
			});
			photoUploader.uploadDate(processData.getVideoAlbumPath(),
					processData.getVideoAlbumKey(), new UpCompletionHandler() {

						@Override
						public void complete(String key, ResponseInfo response,
								JSONObject json) {
							LogUtils.i("key:" + key);
							LogUtils.i("response:" + response);
							LogUtils.i("json:" + json);
							if (response.isOK()) {
								LogUtils.i("上传封面图片完成");
								// The step moves to PUBLISH_PROGRESS_CONTENT, so after a failed
								// content request the saved object resumes at requestAddRecord.
								processData
										.setProgress(PublishData.PUBLISH_PROGRESS_CONTENT);
								requestAddRecord(processData);
							} else {
								UploadErrSaveLogHelper.uploadError("视频封面", response);
								dealFail(processData);
							}
						}
					}, new UploadOptions(null, null, false, new UpProgressHandler() {
						@Override
						public void progress(String key, double percent) {
							LogUtils.i("key:" + key);
							LogUtils.i("正在上传封面");
							LogUtils.i("progress:" + percent);
							//存在回调一次的值比前一次小
							if (percent > mLastProgress) {
								mLastProgress = percent;
								if (mVideoPercent > 0) {
									// Maps into the part after the video: with mVideoPercent 0.8,
									// a reported 0.5 becomes 0.8 + 0.5 × 0.2 = 0.9, and a finished
									// cover reaches 1.0.
									percent = mVideoPercent + percent * (1 - mVideoPercent);
									LogUtils.i("totle progress:" + percent);
								}
								processData.setCurPublishStatus(PublishData.PUBLISH_STATUS_SENDING);
								// 发送事件
								String msg = "正在上传视频封面";
								AsyncPublishThreadEvent threadEvent = new AsyncPublishThreadEvent();
								threadEvent.setPublishState(AsyncPublishThreadEvent.STATE_PUBLISH_BEGIN);
								threadEvent.setPublishMsg(msg);
								threadEvent.setProgress(percent);
								threadEvent.setPublishData(processData);
								EventBus.getDefault().post(threadEvent);
							}
						}
					}, new UpCancellationSignal() {
						@Override
						public boolean isCancelled() {
							return false;
						}
					}));
		}

		/**
		 * Sends the keys of both uploaded files together with the item's fields; the server's
		 * answer decides between dealSuc and dealFail.
		 */
		protected void requestAddRecord(final PublishData processData) {
			LogUtils.i("上传内容");
			AddRecodThemeParams params = new AddRecodThemeParams();
			params.setCustomerid(processData.getCustomerId());
			params.setThemetype(processData.getThemetype());
			params.setProcataid(processData.getPtocataName());
			params.setFilekey(processData.getVideoKey());
			params.setThumbpickey(processData.getVideoAlbumKey());
			params.setDescription(processData.getContent());
			File file = new File(processData.getVideoPath());
			// The create date is the video file's last-modified time; if the file fails checkFile
			// or lastModified reports 0, the current time is used instead.
			long createDate = 0;
			if (FileUtils.checkFile(file)) {
				createDate = file.lastModified();
			}

			if (createDate == 0) {
				createDate = System.currentTimeMillis();
			}

			String dateFormat = TimeDisplayUtils.getDateFormat(createDate);
			params.setCreateDate(dateFormat);
			PublishDataReqHelper reqHelper = new PublishDataReqHelper(
					new OnViewUpdateListener() {

						@Override
						public void onTaskCancel(int type) {

						}

						@Override
						public void onSuccess(int type, Object result) {
							LogUtils.i("上传内容成功");
							// Success is posted and the row deleted before local files are
							// removed. The result must be a PublishDataResult, or the cast below
							// throws.
							dealSuc(processData);
							deleteLocalFile(processData);
							//获得资源大小
							PublishDataResult dataResult = (PublishDataResult) result;
							String useSize = dataResult.getUserSize();
							// The user's usage size is overwritten only when the server returned a
							// non-empty value.
							if (!TextUtils.isEmpty(useSize)) {
								User user = AppApplication.getUserDataManager().getUser();
								if (user != null) {
									user.setUsesize(useSize);
									AppApplication.getUserDataManager().update(user);
								}
							}
							//分享到微信
							if (PublishData.SHARE_TO_WEIXIN_CIRCLE.equals(processData.getShareTo())) {
								// Reached only for SHARE_TO_WEIXIN_CIRCLE; the share event is
								// posted only if the response carries a video result.
								ContentResult contentResult = dataResult.getVideo();
								if (contentResult != null) {
									PublishCompleteToShareEvent shareToEvent = new PublishCompleteToShareEvent();
									shareToEvent.setShareTo(Integer.valueOf(processData.getShareTo()));
									shareToEvent.setContentResult(contentResult);
									EventBus.getDefault().post(shareToEvent);
								}
							}
						}

						@Override
						public void onError(int type, int errorCode,
								String errorMsg) {
							LogUtils.i("上传内容失败 code:" + errorCode + " msg:" + errorMsg);
							// The server's message is shown to the user before the item is marked
							// failed.
							ToastUtils.showToast(errorMsg);
							dealFail(processData);
						}

						@Override
						public void onDataReading(int type, long total,
								long curLength) {
							
						}

						@Override
						public void onConnecting(int type) {
							
						}});
			reqHelper.setParams(params);
			reqHelper.startRequest();
		}

		/**
		 * Removes the directory named after the video file without its extension, then the video
		 * file and the cover file, each only if checkFile passes.
		 */
		protected void deleteLocalFile(PublishData data) {
			// 删除本地文件
			String filePath = data.getVideoPath();
			LogUtils.i("filePath:" + filePath);
			// Cuts the file name's extension, e.g. "/a/b/123.mp4" gives the directory "/a/b/123"; a
			// "." in a parent directory's name is left alone.
			int index = filePath.lastIndexOf(".");
			// With no "." after the last separator the path is kept whole, so the video path
			// itself is tested as a directory, and a plain file fails that test.
			if (index > filePath.lastIndexOf(File.separator)) {
				filePath = filePath.substring(0, index);
				LogUtils.i("filePath:" + filePath);
			}
			if (FileUtils.checkFile(filePath)) {
				File dir = new File(filePath);
				if (dir.isDirectory()) {
					FileUtils.deleteDir(dir);
					LogUtils.i("delete dir:" + filePath);
				}
			}

			String file = data.getVideoPath();
			if (FileUtils.checkFile(file)) {
				FileUtils.deleteFile(file);
			}

			String file2 = data.getVideoAlbumPath();
			if (FileUtils.checkFile(file2)) {
				FileUtils.deleteFile(file2);
			}
		}

		/**
		 * Marks PUBLISH_STATUS_SEND_FAIL, saves the row so it can be retried, posts
		 * STATE_PUBLISH_ERROR, and removes the item from the in-memory list.
		 */
		private void dealFail(final PublishData processData) {
			LogUtils.i("发送失败");
			processData.setCurPublishStatus(PublishData.PUBLISH_STATUS_SEND_FAIL);
			// 持久化到数据库
			AppApplication.getAsyncPublishDataMgr().update(processData);
			// 发送事件
			String msg = "发布失败，请稍后重新发送！";
			AsyncPublishThreadEvent threadEvent = new AsyncPublishThreadEvent();
			threadEvent.setPublishState(AsyncPublishThreadEvent.STATE_PUBLISH_ERROR);
			threadEvent.setPublishMsg(msg);
			threadEvent.setPublishData(processData);
			EventBus.getDefault().post(threadEvent);
			removePublish(processData);
		}

		/**
		 * The row is deleted rather than saved, so PUBLISH_STATUS_SEND_SUC is never stored. The item
		 * then leaves the in-memory list.
		 */
		private void dealSuc(final PublishData processData) {
			LogUtils.i("发送成功");
			// The SEND_SUC status lives only on the object that listeners receive in the event.
			processData.setCurPublishStatus(PublishData.PUBLISH_STATUS_SEND_SUC);
			// 发送事件
			String msg = "发布成功";
			AsyncPublishThreadEvent threadEvent = new AsyncPublishThreadEvent();
			threadEvent.setPublishState(AsyncPublishThreadEvent.STATE_PUBLISH_SUC);
			threadEvent.setPublishMsg(msg);
			threadEvent.setPublishData(processData);
			EventBus.getDefault().post(threadEvent);
			// Deleting the row leaves nothing for checkPublishDataSendStatud to reset later.
			AppApplication.getAsyncPublishDataMgr().deleteById(
					processData.getId());
			removePublish(processData);
		}
	}
}
