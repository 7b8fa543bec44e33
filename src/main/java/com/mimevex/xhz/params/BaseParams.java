package com.mimevex.xhz.params;

/**
 * 网络请求参数类,作为所有请求参数的基类
 */
public abstract class BaseParams {

}
