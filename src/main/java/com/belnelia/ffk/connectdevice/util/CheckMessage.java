/*
 * Immutable holder with no setters: fields are set only in the constructors, and the two-argument
 * form passes null data, so getData may return null.
 */
package com.belnelia.ffk.connectdevice.util;

/**
 * 在线诊断一个阶段的结果：type 为阶段（1 WIFI，2 网络，3 连接），code 0 成功，-1 失败，data 为附带数据
 */
public class CheckMessage {
    private int type;
    private int code;
    private Object data;

    public CheckMessage(int type, int code) {
        this(type, code, null);
    }

    public CheckMessage(int type, int code, Object data) {
        this.type = type;
        this.code = code;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
