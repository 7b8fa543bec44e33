package com.alrarel.baselib.data.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

//数据缓存的基础实现，存储方式由子类提供
public abstract class AbsDataCache implements IDataCache {
	protected abstract Map<String, Object> getMap();

	@Override
	public synchronized boolean pub(String key, Object value) {
		getMap().put(key, value);
		return true;
	}

	@Override
	public synchronized boolean update(String key, Object value) {
		if (!getMap().containsKey(key)) {
			return false;
		}
		getMap().put(key, value);
		return true;
	}

	@Override
	public synchronized boolean remove(String key) {
		return getMap().remove(key) != null;
	}

	@Override
	public synchronized boolean chear() {
		getMap().clear();
		return true;
	}

	@Override
	public synchronized Object get(String key) {
		return getMap().get(key);
	}

	@Override
	public synchronized Collection<String> keys() {
		return new ArrayList<String>(getMap().keySet());
	}
}
