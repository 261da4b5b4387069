package com.belnelia.enums;

/**
 * 播放类型, getValue() 为请求播放地址时上送的类型
 */
public enum PlayType {

    /** 直播 */
    VOB(0),

    /** 点播 */
    VOD(1),

    /** 回看 */
    PLAYBACK(2),

    /** 网络视频 */
    NETWORK_VIDEO(3),

    /** DLNA 本地视频 */
    DLNA_LOCAL_VIDEO(4);

    private int value;

    private PlayType(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }
}
