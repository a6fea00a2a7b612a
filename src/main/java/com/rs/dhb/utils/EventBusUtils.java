/*
 * Thin static wrappers over the default EventBus instance; unregister and post quietly ignore
 * null, while register passes its argument straight through.
 */
package com.rs.dhb.utils;

public class EventBusUtils {
	/**
	 * 注册
	 * 
	 * @param subscriber
	 */
	public static void register(Object subscriber) {
		org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
	}

	/**
	 * 取消注册
	 * 
	 * @param subscriber
	 */
	public static void unregister(Object subscriber) {
		// Skipping null lets callers unregister without checking first.
		if (subscriber != null) {
			org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
		}
	}

	/**
	 * 发布事件
	 * 
	 * @param event
	 */
	public static void post(Object event) {
		if (event != null) {
			org.greenrobot.eventbus.EventBus.getDefault().post(event);
		}
	}
}
