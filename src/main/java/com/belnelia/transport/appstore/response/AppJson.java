/*
 * Response body whose resultObject holds a list of Category entries; the rest of the envelope
 * comes from BaseJsonBean. toString prints only resultObject, so inherited fields do not appear in
 * logs.
 */
package com.belnelia.transport.appstore.response;

import com.belnelia.transport.appstore.dto.Category;
import com.belnelia.transport.framework.BaseJsonBean;

import java.util.List;

/**
 * @apiNote 返回数据
 */
public class AppJson extends BaseJsonBean {
    private List<Category> resultObject;

    public List<Category> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<Category> resultObject) {
        this.resultObject = resultObject;
    }

    @Override
    public String toString() {
        return "AppJson{" +
                "resultObject=" + resultObject +
                '}';
    }
}
