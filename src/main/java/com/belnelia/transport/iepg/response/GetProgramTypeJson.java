/*
 * Holds the program categories list; getTestData fills it with an empty list for use without a
 * network.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.ProgramType;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目分类
 */
public class GetProgramTypeJson extends BaseJsonBean {

    private List<ProgramType> result;

    public List<ProgramType> getResult() {
        return result;
    }

    /**
     * 不联网时使用的数据：没有分类
     */
    public GetProgramTypeJson getTestData() {
        result = new ArrayList<ProgramType>();
        return this;
    }
}
