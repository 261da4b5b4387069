/*
 * Wraps a list of UpdateTime entries as the result payload of a BaseJsonBean response. The list
 * reference is stored as given, and result is null after the empty constructor.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.usercenter.dto.UpdateTime;

import java.util.List;

public class ResourceGetUpdateTimeJson extends BaseJsonBean {
	private List<UpdateTime> result;

	public ResourceGetUpdateTimeJson() {
	}

	public ResourceGetUpdateTimeJson(List<UpdateTime> result) {
		this.result = result;
	}

	public List<UpdateTime> getResult() {
		return result;
	}

	public void setResult(List<UpdateTime> result) {
		this.result = result;
	}
	
	
	
}
