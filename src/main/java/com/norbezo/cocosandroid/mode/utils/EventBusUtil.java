package com.norbezo.cocosandroid.mode.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a typed message on EventBus's default bus. Types in use: 10001 the user was reloaded,
 * 10002 reload the orders and the home data, 10004 the auto refresh setting changed.
 */
public class EventBusUtil<T> {

    /**
     * Subscribers receive Message and tell types apart by getType; they cast data themselves,
     * since generics are erased.
     */
    public void post(int type, T data) {
        EventBus.getDefault().post(new Message<>(type, data));
    }

    public static class Message<T> {
        private final int type;
        private final T data;

        public Message(int type, T data) {
            this.type = type;
            this.data = data;
        }

        public int getType() {
            return type;
        }

        public T getData() {
            return data;
        }
    }
}
