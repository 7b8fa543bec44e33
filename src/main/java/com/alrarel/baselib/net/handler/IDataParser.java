package com.alrarel.baselib.net.handler;

import org.apache.http.Header;

//数据解析接口，该接口是专门为了解析网络数据的，主要就是对网络的header 和data部分分开解析
public interface IDataParser {
	//解析数据
	public abstract void parserData(Header[] headers, Object obj);
	
	//数据返回
	public abstract Object getData();
}
