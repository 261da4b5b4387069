/*
 * Wraps a single Comment as the result payload of a BaseJsonBean response. result is null after
 * the empty constructor until setResult is called.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.usercenter.dto.Comment;

public class ResourceCommentDetailJson extends BaseJsonBean {
	private Comment result;

	public ResourceCommentDetailJson() {
	}

	public ResourceCommentDetailJson(Comment result) {
		this.result = result;
	}

	public Comment getResult() {
		return result;
	}

	public void setResult(Comment result) {
		this.result = result;
	}
	
}
