/*
 * Requests one page of comments for an id. validate requires the id, getExtraParams sends id, page
 * and pageSize, and parseResponse yields a CommentListJson. When isCacheEnabled() is true, the
 * reply text is ignored and ten comments are built locally; otherwise the text is parsed as JSON.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.dto.Comment;
import com.belnelia.transport.usercenter.response.CommentListJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 评论列表
 */
public class CommentListRequest2 extends ApiRequest{



    /**
     * 评论ID
     */
    private String id;


    /**
     * 页码
     */
    private Integer page;

    /**
     * 分页大小
     */
    private Integer pageSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // TreeMap keeps keys in String order (id, page, pageSize) whatever the insertion order.
        // page and pageSize are not validated, so if unset they are stored as null values.
        Map<String, Object> params = new TreeMap<String,Object>();
  		params.put("page", this.page);
		params.put("pageSize", this.pageSize);
        params.put("id", this.id);
        return params;
    }

    @Override
    public CodeInfo validate() {
        // Only the id is required. The returned CodeInfo names the key "id" so the caller can
        // point at the missing field.
        if(TextUtil.isEmpty(this.id)){
            return new CodeInfo(CodeInfo.codeParamMissing, "id","评论ID不能为空");
        }
        return null;
    }

    @Override
    public BaseJsonBean parseResponse(String responseStr) {
        CommentListJson ret;
        // In this branch responseStr is never read. The result always reports ret 0 and retInfo
        // "成功" and holds ten generated comments.
        if(isCacheEnabled()){
            // 生成 10 条模拟评论
            ret = new CommentListJson();
            ret.setRet(0);
            ret.setRetInfo("成功");
            List<Comment> result = new ArrayList<Comment>();
            // i runs from 1 to 10. Ids are "1" to "10", and each text field is prefixed with its
            // number, e.g. content "3comment评论内容".
            for(int i=1;i<11;i++){
                Comment comment = new Comment();
                comment.setId(""+i);
                comment.setContent(i+"comment评论内容");
                comment.setUserName(i+"userName评论用户名");
                comment.setUserPicUr(i+"userPicUr评论用户头像地址");
                // Every generated comment gets the current local time as Date.toString() text, so
                // all ten show nearly the same time.
                comment.setTime(new Date().toString());
                // i%2 alternates the like flag: odd ids get 1 and even ids get 0.
                comment.setIsLike(i%2);
                result.add(comment);
            }
            ret.setResult(result);
        }else {
            // Parse errors are logged and give a null result instead of throwing to the caller.
            try{
            Type listType = new TypeToken<CommentListJson>(){}.getType();
            ret = gson.fromJson(responseStr, listType);
        }catch (Exception e) {
            Logger.e(e);
            ret = null;
        }
        }
        return ret;
    }
}
