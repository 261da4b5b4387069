/*
 * Sends like and unlike requests for an answer comment through UserCenterTransport and reduces
 * each outcome to one Boolean for the caller's ChangeListener. Both calls share buildRequest,
 * which targets the comment's id with type 2, and toListener, which adapts the transport callback.
 */
package com.belnelia.ffk.videorequest.helper;

import com.belnelia.ffk.listener.ChangeListener;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.dto.Comment;
import com.belnelia.transport.usercenter.request.ResourceLikeRequest;

/**
 * 给求片的回答点赞/取消点赞，结果以 Boolean 回调
 */
public class AnswerLikeManager {
    /** 点赞对象类型：评论 */
    private static final int TYPE_COMMENT = 2;

    /**
     * Created lazily on the first getInstance call. The method is synchronized so concurrent first
     * calls share one instance.
     */
    private static AnswerLikeManager instance;

    private AnswerLikeManager() {
    }

    public static synchronized AnswerLikeManager getInstance() {
        if (instance == null) {
            instance = new AnswerLikeManager();
        }
        return instance;
    }

    public void like(Comment answer, ChangeListener listener) {
        UserCenterTransport.getInstance().like(buildRequest(answer), toListener(listener));
    }

    public void unlike(Comment answer, ChangeListener listener) {
        UserCenterTransport.getInstance().deleteLike(buildRequest(answer), toListener(listener));
    }

    private ResourceLikeRequest buildRequest(Comment answer) {
        ResourceLikeRequest request = new ResourceLikeRequest();
        request.setTargetId(answer.getId());
        request.setType(TYPE_COMMENT);
        return request;
    }

    private RequestListener toListener(final ChangeListener listener) {
        return new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean data) {
                super.onSuccess(data);
                // The result is true only for a non-null response with ret 0. The listener must be
                // non-null.
                listener.onChange(data != null && data.getRet() == 0);
            }

            @Override
            public void onError(CodeInfo errorInfo) {
                super.onError(errorInfo);
                // Any transport error is reported as false.
                listener.onChange(false);
            }
        };
    }
}
