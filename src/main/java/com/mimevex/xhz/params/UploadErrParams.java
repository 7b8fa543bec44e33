/*
 * Request parameters for reporting an upload error, holding a function name, such as one of the
 * FUNCTION_UPLOAD_ labels, and the error text.
 */
package com.mimevex.xhz.params;

public class UploadErrParams extends BaseParams{

	/** 用户头像 */
	public static final String FUNCTION_UPLOAD_USER_HEAD = "用户头像";
	/** 视频封面*/
	public static final String FUNCTION_UPLOAD_VIDEO_ALBUM = "视频封面";
	/** 视频上传*/
	public static final String FUNCTION_UPLOAD_VIDEO = "视频上传";
	/** 孩子头像 */
	public static final String FUNCTION_UPLOAD_CHILD_HEAD = "孩子头像";
	/** 时光屋背景 */
	public static final String FUNCTION_UPLOAD_TIME_BG = "时光屋背景";
	/** 功能名称 */
	private String functionName;
	/** 错误信息 */
	private String logInfo;
	public String getFunctionName() {
		return functionName;
	}
	/**
	 * Any string is accepted; the FUNCTION_UPLOAD_ constants are not enforced.
	 */
	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}
	public String getLogInfo() {
		return logInfo;
	}
	public void setLogInfo(String logInfo) {
		this.logInfo = logInfo;
	}
	
}
