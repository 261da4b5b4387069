/*
 * Serializable pair of lists, comments and resources. Both lists can only be written through
 * setters here.
 */
package com.belnelia.transport.usercenter.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 资源详情中的用户动作：评论与资源
 */
public class ResourceDetailUserAction implements Serializable {
    private List<Comment> comment;
    private List<Resource> resource;

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    public void setResource(List<Resource> resource) {
        this.resource = resource;
    }
}
