package com.alrarel.baselib.utils.network;

import org.apache.http.HttpEntity;

//POST请求的内容
public class PostParams {
	private String contentType;
	private HttpEntity httpEntity;

	public String getContentType() {
		return contentType;
	}

	public HttpEntity getHttpEntity() {
		return httpEntity;
	}

	public static class Builder {
		private PostParams params = new PostParams();

		public Builder setContentType(String contentType) {
			params.contentType = contentType;
			return this;
		}

		public Builder setHttpEntity(HttpEntity entity) {
			params.httpEntity = entity;
			return this;
		}

		public PostParams getPostParams() {
			return params;
		}
	}
}
