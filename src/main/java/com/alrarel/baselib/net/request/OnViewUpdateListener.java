package com.alrarel.baselib.net.request;

//各个界面响应,由于请求于界面响应不是同步的，所以需要第三方委托（即该接口），其过程如下：
//请求时注册该接口--》执行请求--》请求任务结束（这个可能是成功或者失败）--》通过委托传递信息
//--》成功则委托会调用onSuccess()否则其他接口会根据不同的错误码进行执行相应的不同的界面更新

public interface OnViewUpdateListener {
	//任务已存在，表明请求已经正常发送
	public void onConnecting(int taskId);

	/**任务数据正在下载中，可以显示当前下载的数据的进度
	 * （主要是假如下载的数据比较大时，需要等候获得响应）
	 * @param taskId--任务id
	 * @param totalNumber--该下载数据总共的字节数
	 * @param currentReadNumber--当前读取的数据字节
	 */
	public void onDataReading(int taskId,long totalNumber, long currentReadNumber);
	
	/**任务执行成功，其返回数据可以进行用户界面显示
	 * @param taskId--任务id
	 * @param data--为返回的数据
	 */
	public void onSuccess(int taskId,Object data);
	/**
	 * 任务执行错误，比较常规的错误，可以显示在界面中，请使用Toast显示错误内容
	 */
	public void onError(int taskId,int errorCode,String errorInfo);
	
	//任务被取消，可能有的显示需要关闭，例如网络正在请求过程中，用户选择取消，此时需要关闭界面，其他
	//的界面的操作内容响应最好不要进行，否则会导致界面的不正常操作
	public void onTaskCancel(int taskId);
	
}
