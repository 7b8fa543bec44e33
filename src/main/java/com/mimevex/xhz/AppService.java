package com.mimevex.xhz;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台服务，由启动页开启。
 */
public class AppService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
