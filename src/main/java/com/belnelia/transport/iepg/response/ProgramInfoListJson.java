/*
 * Holds one channel's program schedule together with the program now on air; currentProgram is a
 * separate ProgramInfo object, not an index into the program list.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.ProgramInfo;

import java.util.List;

/**
 * 频道节目单
 */
public class ProgramInfoListJson extends BaseJsonBean {

    private List<ProgramInfo> program;
    private ProgramInfo currentProgram; // 正在播出的节目

    public List<ProgramInfo> getProgram() {
        return program;
    }

    public ProgramInfo getCurrentProgram() {
        return currentProgram;
    }
}
