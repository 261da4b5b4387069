/*
 * Maps protocol command numbers to constants and back: 1 to 9 and 201 to 209 are declared, and -1
 * marks an unmatched number.
 */
package com.belnelia.enums;

/**
 * 与机顶盒通信的协议命令, 未匹配时为 UNKNOWN
 */
public enum Cmd {

    UNKNOWN(-1),

    KEYEVENT(1),

    PLAY(2),

    STATUS(3),

    MESSAGE_4(4),

    FLYAPP(5),

    HEARTBEAT(6),

    ALARM(7),

    UNIVERSAL(8),

    GETYFP(9),

    CMD_201(201),

    CMD_202(202),

    CMD_203(203),

    CMD_204(204),

    CMD_205(205),

    CMD_206(206),

    CMD_207(207),

    CMD_208(208),

    CMD_209(209);

    private int value;

    private Cmd(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Linear scan over values(), which copies the array on each call; an undeclared number such as
     * 0 or 10 returns UNKNOWN, never null.
     */
    public static Cmd getCmd(int i) {
        for (Cmd e : Cmd.values()) {
            if (e.getValue() == i)
                return e;
        }

        return Cmd.UNKNOWN;
    }
}
