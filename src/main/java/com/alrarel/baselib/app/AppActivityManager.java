package com.alrarel.baselib.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

//界面栈管理
public class AppActivityManager {
	private static final AppActivityManager sInstance = new AppActivityManager();
	private final List<Activity> mActivities = new ArrayList<Activity>();

	public static AppActivityManager getInstance() {
		return sInstance;
	}

	public synchronized void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	//当前（最上面）的界面
	public synchronized Activity currentActivity() {
		return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
	}

	//结束当前界面
	public void finishActivity() {
		Activity activity = currentActivity();
		if (activity != null) {
			activity.finish();
		}
	}

	//结束该类的所有界面
	public void finishActivity(Class<? extends Activity> cls) {
		for (Activity activity : snapshot()) {
			if (activity.getClass().equals(cls)) {
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		for (Activity activity : snapshot()) {
			activity.finish();
		}
	}

	//只保留该类的界面
	public void finishOthersActivity(Class<? extends Activity> cls) {
		for (Activity activity : snapshot()) {
			if (!activity.getClass().equals(cls)) {
				activity.finish();
			}
		}
	}

	private synchronized List<Activity> snapshot() {
		return new ArrayList<Activity>(mActivities);
	}
}
