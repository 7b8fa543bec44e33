package com.alrarel.baselib.data;

//基础数据管理类
public abstract class BaseDataManager {

}
