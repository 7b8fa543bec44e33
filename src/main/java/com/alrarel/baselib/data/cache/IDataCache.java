package com.alrarel.baselib.data.cache;

import java.util.Collection;

//数据缓存模块
public interface IDataCache {
    //发布数据
	public boolean pub(String key, Object value);
	
	//更新数据
	public boolean update(String key, Object value);
	
	//移除数据
	public boolean remove(String key);
	
	//重置缓存
	public boolean chear();
	
	//获取对应key的数据
	public Object get(String key);
	
	//返回所有的key
	public Collection<String> keys();
}
