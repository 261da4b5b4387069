/*
 * Request for a page of programs of one type. validate requires typeId. getExtraParams sends
 * pageSize, curPage and typeId, and parseResponse converts the reply into a ProgramListJson
 * through parseProgramList. The paging values are optional Integers, so validation passes when
 * only typeId is set.
 */
package com.belnelia.transport.depg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.depg.response.ProgramListJson;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.log.Logger;
import com.belnelia.util.TextUtil;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * @apiNote 按类型获取节目列表请求
 */

public class ProgramListByTypeRequest extends ApiRequest {

    /**
     * pageSize : 页面大小
     * curPage : 当前页
     * typeId : 类型ID
     */
    private Integer pageSize;
    /**
     * Integer wrappers let curPage and pageSize stay null when unset, where a primitive int would
     * have become 0.
     */
    private Integer curPage;
    private String typeId;

    @Override
    public BaseJsonBean parseResponse(String jsonData) {
        return parseProgramList(jsonData);
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getCurPage() {
        return curPage;
    }

    public void setCurPage(Integer curPage) {
        this.curPage = curPage;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public CodeInfo validate() {
        // A missing or empty typeId yields codeParamMissing for typeId; the paging values are not
        // checked, so zero or negative page numbers pass.
        if (TextUtil.isEmpty(typeId)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "typeId", "typeId不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // The keys come out sorted as curPage, pageSize, typeId.
        Map<String, Object> params = new TreeMap<>();
        params.put("pageSize", pageSize);
        params.put("curPage", curPage);
        params.put("typeId", typeId);
        return params;
    }

    public ProgramListJson parseProgramList(String jsonData) {
        ProgramListJson programListJson = null;
        if (isCacheEnabled()) {
            programListJson = new ProgramListJson().getTestData();
        } else {
            try {
                programListJson = gson.fromJson(jsonData, new TypeToken<ProgramListJson>() {
                }.getType());
            } catch (Exception e) {
                // Exceptions from gson are logged and swallowed, and the method returns null.
                Logger.e("ProgramListJson " + e + " " + Arrays.toString(e.getStackTrace()));
                e.printStackTrace();
            }
        }
        return programListJson;
    }
}
