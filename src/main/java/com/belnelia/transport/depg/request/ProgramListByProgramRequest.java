/*
 * Request for a program list keyed by two identifiers, id and programId, which are both sent
 * unchanged as extra parameters; the reply is parsed into a ProgramListJson. validate returns
 * null, so either value may be absent and is then sent as a null map value.
 */
package com.belnelia.transport.depg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.depg.response.ProgramListJson;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.log.Logger;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * @apiNote 按节目获取节目列表请求
 */

public class ProgramListByProgramRequest extends ApiRequest {

    private String id;
    private String programId;

    @Override
    public BaseJsonBean parseResponse(String jsonData) {
        return parseProgramList(jsonData);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    @Override
    public CodeInfo validate() {
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // TreeMap sorts the two keys as id and then programId, so they always come out in that
        // order.
        Map<String, Object> params = new TreeMap<>();
        params.put("id", id);
        params.put("programId", programId);
        return params;
    }

    public ProgramListJson parseProgramList(String jsonData) {
        ProgramListJson programListJson = null;
        // With caching enabled, the test list is returned and jsonData is never read; otherwise a
        // failed parse leaves the result null.
        if (isCacheEnabled()) {
            programListJson = new ProgramListJson().getTestData();
        } else {
            try {
                programListJson = gson.fromJson(jsonData, new TypeToken<ProgramListJson>() {
                }.getType());
            } catch (Exception e) {
                Logger.e("ProgramListJson " + e + " " + Arrays.toString(e.getStackTrace()));
                e.printStackTrace();
            }
        }
        return programListJson;
    }
}
