/*
 * Stores and fetches arbitrary objects by string key in a LimitDataCache; get returns whatever the
 * cache holds for the key.
 */
package com.mimevex.xhz.data;

import com.alrarel.baselib.data.BaseDataManager;
import com.alrarel.baselib.data.cache.AbsDataCache;
import com.alrarel.baselib.data.cache.LimitDataCache;

public class DataManager extends BaseDataManager{
	AbsDataCache mDataCache = new LimitDataCache();

	public void put(String key, Object value) {
		mDataCache.pub(key, value);
	}
	
	public Object get(String key){
		return mDataCache.get(key);
	}
}
