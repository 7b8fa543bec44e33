package com.alrarel.baselib.data.cache;

import java.util.LinkedHashMap;
import java.util.Map;

//有限数据的数据缓存实现
public class LimitDataCache extends AbsDataCache {
	private static final int MAX_SIZE = 64;

	// Access order: the entry least recently used goes first once the limit is passed.
	private final Map<String, Object> mMap = new LinkedHashMap<String, Object>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
			return size() > MAX_SIZE;
		}
	};

	@Override
	protected Map<String, Object> getMap() {
		return mMap;
	}
}
