/*
 * Response wrapper whose result is a list of ProgramType objects, a type taken from the iepg
 * package, beside the status fields inherited from BaseJsonBean.
 */
package com.belnelia.transport.depg.response;

import com.belnelia.transport.iepg.dto.ProgramType;
import com.belnelia.transport.framework.BaseJsonBean;

import java.util.List;

public class ProgramTypeJson extends BaseJsonBean {
    private List<ProgramType> result;
    public List<ProgramType> getResult() {
        return result;
    }

    public void setResult(List<ProgramType> result) {
        this.result = result;
    }
}
