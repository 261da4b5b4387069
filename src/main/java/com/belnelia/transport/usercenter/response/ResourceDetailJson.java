/*
 * Wraps one Resource as the result of a BaseJsonBean response. result is null after the
 * no-argument constructor.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.usercenter.dto.Resource;

public class ResourceDetailJson extends BaseJsonBean{
	private Resource result;
	public ResourceDetailJson() {
		super();
	}
	public ResourceDetailJson(Resource result) {
		this.result = result;
	}
	/**
	 * Prints only the result, relying on Resource's own toString for its contents.
	 */
	@Override
	public String toString() {
		return "ResourceDetailJson{" +
				"result=" + result +
				'}';
	}

	public Resource getResult() {
		return result;
	}
	public void setResult(Resource result) {
		this.result = result;
	}
	
}
