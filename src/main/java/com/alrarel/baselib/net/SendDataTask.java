package com.alrarel.baselib.net;

//服务器发送数据任务
public class SendDataTask {
	
}
