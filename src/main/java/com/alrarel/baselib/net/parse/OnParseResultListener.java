package com.alrarel.baselib.net.parse;

//数据解析监听器
public interface OnParseResultListener {
 	//逻辑错误，即解析没有任何的问题，但是原因是服务器给定的错误
	public void onLogicError(int taskId, int errorCode, String errorInfo);
	
	//解析成功
	public void onParseSuccess(int taskId, Object data);
	
	//解析出现错误，此时应该会有用户界面提示
	public void onDataError(int taskId, int errorCode, String errorInfo);
}
