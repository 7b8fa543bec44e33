/*
 * Listener for one network task keyed by task id; SendDataTask calls onConnecting first,
 * onDataReading per chunk, then one of the three outcome methods.
 */
package com.alrarel.baselib.net.handler;

import org.apache.http.Header;

//网络响应接口，用于监听网络任务的进行情况或者获取对应网络数据
public interface IRespond {
	//解析的数据存在错误
	public static final int ERROR_CODE_PARSE_ERROR = 3;
	/**
	 * Paired with ERROR_CODE_PARSE_ERROR; SendDataTask never sends it, using its own code or the
	 * HTTP status.
	 */
	public static final String ERROR_INFO_PARSE_ERROR = "数据解析错误！";
	
	/**
	 * 告诉任务正在处理，此时可以进行界面设置，例如设置状态栏显示
	 */
	public void onConnecting(int taskId);
	
	/**
	 * 数据正在读取，成功读出数据数目，进行界面设置，例如显示读取进度，但是该方法会调用频繁
	 */
	public void onDataReading(int taskId, long successReadNumber,
                              long totalNumber);
	
	/**
	 * 此时数据已经读取完成，可以进行解析和界面更新
	 * @param header --- if have
	 */
	public void onDataReadComplete(int taskId, Header[] header, Object data);
	
	/**
	 * 网络错误，此时数据无法获得
	 */
	public void onNetError(int taskId, int errorCode, String errorInfo);
	
	/**
	 * 任务被取消了，所以不再进行界面数据响应，此时用于界面关闭和相应设置
	 */
	public void onTaskCancel(int taskId);
}
