package com.alrarel.baselib.app;

import de.greenrobot.event.EventBus;

//事件总线，与EventBus.getDefault()是同一个实例
public class EventBusWrapper {
	private static final EventBusWrapper sInstance = new EventBusWrapper();

	public static EventBusWrapper getInstance() {
		return sInstance;
	}

	private EventBus bus() {
		return EventBus.getDefault();
	}

	public void register(Object subscriber) {
		if (!bus().isRegistered(subscriber)) {
			bus().register(subscriber);
		}
	}

	public void registerSticky(Object subscriber) {
		if (!bus().isRegistered(subscriber)) {
			bus().registerSticky(subscriber);
		}
	}

	public void unregister(Object subscriber) {
		if (bus().isRegistered(subscriber)) {
			bus().unregister(subscriber);
		}
	}

	public void postEvent(Object event) {
		bus().post(event);
	}

	public void postStickyEvent(Object event) {
		bus().postSticky(event);
	}
}
