/*
 * Request for one page of programs in a hot list. The hot list id and the paging values go out as
 * extra parameters, and the response text becomes a ProgramListJson. parseResponse delegates to
 * parseProgramList, which returns test data when caching is enabled and otherwise parses jsonData
 * with gson. validate always returns null, so no field has to be set before the request is sent.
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
 * @apiNote 热门列表节目
 */
public class HotListProgramRequest extends ApiRequest {
    private String hotListId;//热门ID
    private Integer pageSize;//一页返回的数据
    private Integer curPage;//当前第几页

    @Override
    public BaseJsonBean parseResponse(String jsonData) {
        return parseProgramList(jsonData);
    }

    public String getHotListId() {
        return hotListId;
    }

    public void setHotListId(String hotListId) {
        this.hotListId = hotListId;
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

    @Override
    public CodeInfo validate() {
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // TreeMap keeps the keys sorted, so they come out as curPage, hotListId, pageSize; unset
        // Integer or String fields are stored as null values.
        Map<String, Object> params = new TreeMap<>();
        params.put("pageSize", pageSize);
        params.put("curPage", curPage);
        params.put("hotListId", hotListId);
        return params;
    }

    public ProgramListJson parseProgramList(String jsonData) {
        ProgramListJson programListJson = null;
        if (isCacheEnabled() && isCacheEnabled()) {
            programListJson = new ProgramListJson().getTestData();
        } else {
            try {
                programListJson = gson.fromJson(jsonData, new TypeToken<ProgramListJson>() {
                }.getType());
            } catch (Exception e) {
                // A parse failure is logged and swallowed, so the caller receives null and must
                // check for it.
                Logger.e("ProgramListJson " + e + " " + Arrays.toString(e.getStackTrace()));
                e.printStackTrace();
            }
        }
        return programListJson;
    }
}
