/*
 * Pairs one ProgramInfo with the display status of its schedule row; the status codes are listed
 * on the field, and the int defaults to 0, which is none of them, until set.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.iepg.dto.ProgramInfo;

/**
 * 节目单列表的一行：节目及其显示状态
 */
public class ProgramEntry {

    private ProgramInfo programInfo;

    /**
     * 1 回看，2 正在播出，3 可预约，4 已预约，5 直播中（由 ProgramScheduleAdapter 写入）
     */
    private int status;

    public ProgramInfo getProgramInfo() {
        return programInfo;
    }

    public void setProgramInfo(ProgramInfo programInfo) {
        this.programInfo = programInfo;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Writes the same field that getStatus reads.
     */
    public void setState(int status) {
        this.status = status;
    }
}
