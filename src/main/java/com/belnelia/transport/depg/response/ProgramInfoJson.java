/*
 * Response wrapper holding a single Program as its result, beside BaseJsonBean's status fields.
 * getTestData fills a new wrapper from Program's own sample factory.
 */
package com.belnelia.transport.depg.response;

import com.belnelia.transport.depg.dto.Program;
import com.belnelia.transport.framework.BaseJsonBean;

public class ProgramInfoJson extends BaseJsonBean {
    private Program result;

    public Program getResult() {
        return result;
    }

    public void setResult(Program result) {
        this.result = result;
    }
    public ProgramInfoJson getTestData(){
        ProgramInfoJson json = new ProgramInfoJson();
        json.setResult(new Program().getTestData());
        return json;
    }
}
