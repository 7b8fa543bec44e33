package com.alrarel.baselib.data;

//服务器返回的通用数据：状态码和状态信息
public class CommonJsonData {
	//成功的状态码，服务器与解析器共用
	public static final int STATUS_OK = 1;

	private int statusCode;
	private String statusMsg;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusMsg() {
		return statusMsg;
	}

	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}

	public boolean isSuccess() {
		return statusCode == STATUS_OK;
	}
}
