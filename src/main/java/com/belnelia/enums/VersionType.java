/*
 * Maps integer version codes to version types, defaulting to WK for codes it does not know.
 */
package com.belnelia.enums;

/**
 * 版本类型, 未匹配时默认为 WK
 * 
 */
public enum VersionType {

    UNKNOWN(-1),

    WKL(1),

    FFK(2),

    /** WK版 */
    WK(3),

    WKS(4);

    private int value;

    private VersionType(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }

    public static VersionType getEnum(int i) {
        for (VersionType e : VersionType.values()) {
            if (e.getValue() == i)
                return e;
        }

        // Only -1 gives UNKNOWN; any other unmatched code, such as 0 or 5, gives WK(3), so UNKNOWN
        // is never the fallback.
        return VersionType.WK;
    }
}
