package com.mimevex.xhz.data;

/**
 * 服务器返回数据的通用格式：{"result":{"flag":..,"msg":".."},"data":..}
 */
public class AppJsonDataFromat {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private int flag;
		private String msg;

		public int getFlag() {
			return flag;
		}

		public String getMsg() {
			return msg;
		}
	}
}
