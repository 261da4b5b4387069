/*
 * Extends BaseJsonBean with the ProgramInfo now airing on a channel. It holds one ProgramInfo, not
 * a list, and the setter can replace it.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.ProgramInfo;

/**
 * 频道当前节目
 */
public class ChannelCurrentProgramInfoListJson extends BaseJsonBean {

    private ProgramInfo currentProgram;

    public ProgramInfo getCurrentProgram() {
        return currentProgram;
    }

    public void setCurrentProgram(ProgramInfo currentProgram) {
        this.currentProgram = currentProgram;
    }
}
