/*
 * Converts between video quality types and their integer codes, 0 for SD and 1 for HD.
 */
package com.belnelia.enums;

/**
 * 影片的视频类型, SD是普清, HD是超清
 * 
 */
public enum VideoType {

    /** 普清 */
    SD(0),
    /** 超清 */
    HD(1);

    private int value;

    private VideoType(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }

    public static VideoType getEnum(int i) {
        for (VideoType e : VideoType.values()) {
            if (e.getValue() == i)
                return e;
        }

        // Any code other than 0 or 1, such as 2 or -1, is treated as SD.
        return VideoType.SD;
    }
}
