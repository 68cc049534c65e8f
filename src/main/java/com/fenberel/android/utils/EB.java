/*
 * Wraps the default EventBus so that register and unregister check isRegistered first; a repeated
 * call is then ignored instead of reaching EventBus.
 */
package com.fenberel.android.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 的简单封装，事件是 new BaseModel(编号)。
 */
public class EB {

    /** 重复注册会被忽略 */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
