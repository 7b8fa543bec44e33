package com.mimevex.xhz;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.alrarel.baselib.app.EventBusWrapper;
import com.alrarel.baselib.app.ImageLoaderWrapper;
import com.alrarel.baselib.net.SendDataTask;
import com.alrarel.baselib.net.request.RequestConfig;
import com.mimevex.xhz.data.AsyncPublishDataManager;
import com.mimevex.xhz.data.DataManager;
import com.mimevex.xhz.data.UserDataManager;
import com.mimevex.xhz.event.HttpRequestEvent;
import com.mimevex.xhz.utils.AsyncPublishHelper;
import com.yixia.camera.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class AppApplication extends Application {
	private static Context sContext;
	private static DataManager sDataManager;
	private static UserDataManager sUserDataManager;
	private static AsyncPublishDataManager sAsyncPublishDataMgr;
	/** 进行中的网络任务，按响应者和命令号记录，以便取消 */
	private final Map<String, SendDataTask> mTasks = new HashMap<String, SendDataTask>();

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = this;
		sDataManager = new DataManager();
		sUserDataManager = new UserDataManager(this);
		sAsyncPublishDataMgr = new AsyncPublishDataManager(this);
		AppSetting.init(this);
		ToastUtils.init(this);
		ImageLoaderWrapper.getInstance().init(this);
		// Registered before any screen starts, so no request event is posted without a receiver.
		EventBusWrapper.getInstance().register(this);
		AsyncPublishHelper publishHelper = new AsyncPublishHelper(this);
		publishHelper.init();
		publishHelper.checkPublishDataSendStatud();
	}

	public static Context getContext() {
		return sContext;
	}

	public static Context getAppContext() {
		return sContext;
	}

	public static DataManager getDataManager() {
		return sDataManager;
	}

	public static UserDataManager getUserDataManager() {
		return sUserDataManager;
	}

	public static AsyncPublishDataManager getAsyncPublishDataMgr() {
		return sAsyncPublishDataMgr;
	}

	/**
	 * 外部存储是否还有mb兆的空间，不够时提示用户
	 */
	public static boolean isAvailableSpace(int mb) {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		boolean available = statFs.getAvailableBytes() >= mb * 1024L * 1024L;
		if (!available) {
			ToastUtils.showToast("存储空间不足" + mb + "M，请清理后再试！");
		}
		return available;
	}

	/**
	 * 执行网络请求事件，每个事件在自己的线程上同步执行
	 */
	public void onEventAsync(HttpRequestEvent event) {
		RequestConfig config = event.getConfig();
		String key = System.identityHashCode(config.getResponser()) + ":" + config.getCmdId();
		switch (event.getAction()) {
		case HttpRequestEvent.ACTION_DO_REQUEST:
		case HttpRequestEvent.ACTION_DOWNLOAD:
			SendDataTask task = new SendDataTask(config.getCmdId(), config.getResponser());
			if (event.getAction() == HttpRequestEvent.ACTION_DOWNLOAD) {
				task.setFileSavePath(config.getFileSavePath());
			}
			synchronized (mTasks) {
				mTasks.put(key, task);
			}
			task.startSyncRequest(config.getRequestType(), config.getUrl(), config.getPostParams());
			synchronized (mTasks) {
				if (mTasks.get(key) == task) {
					mTasks.remove(key);
				}
			}
			break;
		case HttpRequestEvent.ACTION_CANCLE_REQUEST:
		case HttpRequestEvent.ACTION_CANCLE_DOWNLOAD:
			SendDataTask running;
			synchronized (mTasks) {
				running = mTasks.remove(key);
			}
			if (running != null) {
				running.cancleRequest();
			}
			break;
		default:
			break;
		}
	}
}
