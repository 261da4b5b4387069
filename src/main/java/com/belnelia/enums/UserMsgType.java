/*
 * Numbers the kinds of user messages (resource like, comment like, comment reply) and maps stored
 * codes back to them.
 */
package com.belnelia.enums;

public enum UserMsgType {

    RESOUCE_LIKE(1), COMMENT_LIKE(2), COMMENT_REPLY(3);

    private int value;

    private UserMsgType(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }

    public static UserMsgType getEnum(int i) {
        for (UserMsgType e : UserMsgType.values()) {
            if (e.getValue() == i)
                return e;
        }

        // Any code outside 1 to 3, such as 0, falls back to RESOUCE_LIKE rather than failing.
        return UserMsgType.RESOUCE_LIKE;
    }
}
