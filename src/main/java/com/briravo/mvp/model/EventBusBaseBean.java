package com.briravo.mvp.model;

/**
 * A message on the event bus: its code and, for some codes, a payload.
 */
public class EventBusBaseBean {
    public int code;
    public Object data;

    public EventBusBaseBean(int code) {
        this.code = code;
    }

    public EventBusBaseBean(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
