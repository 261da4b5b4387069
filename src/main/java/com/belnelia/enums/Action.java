/*
 * Maps each protocol action to the lowercase string it is sent as, read through getValue; nothing
 * maps a string back to a constant.
 */
package com.belnelia.enums;

/**
 * 与机顶盒通信的协议动作
 */
public enum Action {

    CHECK("check"),

    EASYAPP("easyapp"),

    EASYGET("easyget"),

    EASYHEARTBEAT("easyheartbeat"),

    EASYP2P("easyp2p"),

    EASYPLAY("easyplay"),

    EASYRESPONSE("easyresponse"),

    GETINFO("getinfo"),

    KEYEVENT("keyevent"),

    MESSAGE("message");

    private String value;

    private Action(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
