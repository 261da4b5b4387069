/*
 * Maps message type numbers to constants; REQUEST (0) is the only one, so getCmdType returns null
 * for every other number and callers must check the result.
 */
package com.belnelia.enums;

/**
 * 协议消息类型, 未匹配时返回 null
 */
public enum CmdType {

    /** 请求 */
    REQUEST(0);

    private int value;

    private CmdType(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }

    public static CmdType getCmdType(int i) {
        for (CmdType e : CmdType.values()) {
            if (e.getValue() == i)
                return e;
        }

        return null;
    }
}
