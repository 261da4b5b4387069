/*
 * Plain enum; declaration order fixes the ordinals PLAYBACK 0, LIVE 1, ORDER 2.
 */
package com.belnelia.ffk.live.util;

/**
 * 节目相对当前时间的类型：回看、直播、预约
 */
public enum ProgramType {
    PLAYBACK, LIVE, ORDER
}
