/*
 * Publishes a comment on a resource. content, resourceUrl and resourceId are the parameters, and
 * validate requires the two resource fields. parseResponse gives a plain BaseJsonBean; with
 * isCacheEnabled() true, it skips parsing and returns a success bean with ret 0.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 发布评论
 */
public class CommentPublishRequest extends ApiRequest {

    /**
     * 评论内容
     */
    private String content;

    /**
     * 资源链接
     */
    private String resourceUrl;

    /**
     * 资源ID
     */
    private String resourceId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public CodeInfo validate() {
        // Checks run in order and stop at the first failure, so when both resource fields are
        // empty only the resourceUrl error is reported. content is not checked and may be empty or
        // null.
        if (TextUtil.isEmpty(this.resourceUrl)) {
            return new CodeInfo(CodeInfo.codeParamMissing, "resourceUrl","资源链接不能为空");
        } else if(TextUtil.isEmpty(this.resourceId)){
            return new CodeInfo(CodeInfo.codeParamMissing, "resourceId","影视资源ID不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new TreeMap<String, Object>();
        // All three values go into a TreeMap, so the keys come out sorted as content, resourceId,
        // resourceUrl.
        params.put("content", this.content);
        params.put("resourceUrl", this.resourceUrl);
        params.put("resourceId", this.resourceId);
        return params;
    }

    @Override
    public BaseJsonBean parseResponse(String responseStr) {
        BaseJsonBean ret;
        // The reply text is not read here. The bean is filled with ret 0 and retInfo "成功"
        // directly.
        if(isCacheEnabled()){
            ret = new BaseJsonBean();
            ret.setRet(0);
            ret.setRetInfo("成功");
        }else {
            // Any exception during parsing is logged and the method returns null.
            try {
                Type listType = new TypeToken<BaseJsonBean>() {
                }.getType();
                ret = gson.fromJson(responseStr, listType);
            } catch (Exception e) {
                Logger.e(e);
                ret = null;
            }
        }
        return ret;
    }
}
