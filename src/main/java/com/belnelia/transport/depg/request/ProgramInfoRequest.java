/*
 * Request for a single program's information. validate rejects a missing programId with a
 * codeParamMissing CodeInfo. getExtraParams sends programId under the key id, together with
 * duplRemoval and order. parseResponse turns the reply into a ProgramInfoJson through
 * parseProgramInfo.
 */
package com.belnelia.transport.depg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.depg.response.ProgramInfoJson;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.log.Logger;
import com.belnelia.util.TextUtil;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * @apiNote 节目信息请求
 */

public class ProgramInfoRequest extends ApiRequest {

    private String programId;
    private String duplRemoval;
    private String order;

    @Override
    public BaseJsonBean parseResponse(String jsonData) {
        return parseProgramInfo(jsonData);
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getDuplRemoval() {
        return duplRemoval;
    }

    public void setDuplRemoval(String duplRemoval) {
        this.duplRemoval = duplRemoval;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    @Override
    public CodeInfo validate() {
        // Only programId is checked; when TextUtil reports it empty, the error names the field id.
        // duplRemoval and order may be left null.
        if (TextUtil.isEmpty(programId)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "id", "id不能为空");
        }

        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<>();
        // The field is sent as id rather than programId, and TreeMap orders the keys duplRemoval,
        // id, order.
        params.put("id", programId);
        params.put("duplRemoval", duplRemoval);
        params.put("order", order);
        return params;
    }

    public ProgramInfoJson parseProgramInfo(String jsonData) {
        ProgramInfoJson programInfoJson = null;
        if (isCacheEnabled()) {
            programInfoJson = new ProgramInfoJson().getTestData();
        } else {
            try {
                programInfoJson = gson.fromJson(jsonData, new TypeToken<ProgramInfoJson>() {
                }.getType());
            } catch (Exception e) {
                // A malformed body is logged with its stack trace, and the method returns null
                // instead of throwing.
                Logger.e("Program " + e + " " + Arrays.toString(e.getStackTrace()));
                e.printStackTrace();
            }
        }
        return programInfoJson;
    }
}
