package com.alrarel.baselib.data.cache;

//有限数据的数据缓存实现
public class LimitDataCache extends AbsDataCache {

    
}
