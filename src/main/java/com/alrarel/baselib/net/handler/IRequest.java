/*
 * Contract for a cancellable network task; the type constants choose POST or GET.
 */
package com.alrarel.baselib.net.handler;

import com.alrarel.baselib.utils.network.PostParams;

/**
 * 网络请求接口类，在这里简单分了两类Post和Get，同时也可以取消请求
 */
public interface IRequest {
	
	//POST请求类型
	public static final int REQUEST_TYPE_POST = 1;
	
	//GET请求类型
	public static final int REQUEST_TYPE_GET = 2;
	
	/**
	 * Asynchronous form of startSyncRequest; SendDataTask runs that same work on a new thread.
	 */
	public void startRequest(int requestType, String target, PostParams param);

	//停止该请求的网络任务
	public void cancleRequest();
	
	//开始同步任务
	public void startSyncRequest(int requestType, String target, PostParams param);
}
