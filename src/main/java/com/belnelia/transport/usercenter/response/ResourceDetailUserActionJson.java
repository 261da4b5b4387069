/*
 * Wraps one ResourceDetailUserAction as the result payload of a BaseJsonBean response. The empty
 * constructor leaves result null until setResult assigns it.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.usercenter.dto.ResourceDetailUserAction;

public class ResourceDetailUserActionJson extends BaseJsonBean{
	private ResourceDetailUserAction result;

	public ResourceDetailUserActionJson() {
		
	}

	public ResourceDetailUserActionJson(ResourceDetailUserAction result) {
		this.result = result;
	}

	public ResourceDetailUserAction getResult() {
		return result;
	}

	public void setResult(ResourceDetailUserAction result) {
		this.result = result;
	}
	
}
