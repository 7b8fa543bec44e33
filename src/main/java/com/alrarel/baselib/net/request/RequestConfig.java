package com.alrarel.baselib.net.request;

import com.alrarel.baselib.net.handler.IRespond;
import com.alrarel.baselib.utils.network.PostParams;

//一次网络请求的配置
public class RequestConfig {
	private int cmdId;
	private String url;
	private IRespond responser;
	private int requestType;
	private PostParams postParams;
	private String fileSavePath;

	public int getCmdId() {
		return cmdId;
	}

	public RequestConfig setCmdId(int cmdId) {
		this.cmdId = cmdId;
		return this;
	}

	public String getUrl() {
		return url;
	}

	public RequestConfig setUrl(String url) {
		this.url = url;
		return this;
	}

	public IRespond getResponser() {
		return responser;
	}

	public RequestConfig setResponser(IRespond responser) {
		this.responser = responser;
		return this;
	}

	public int getRequestType() {
		return requestType;
	}

	public RequestConfig setRequestType(int requestType) {
		this.requestType = requestType;
		return this;
	}

	public PostParams getPostParams() {
		return postParams;
	}

	public RequestConfig setPostParams(PostParams postParams) {
		this.postParams = postParams;
		return this;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public RequestConfig setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
		return this;
	}
}
