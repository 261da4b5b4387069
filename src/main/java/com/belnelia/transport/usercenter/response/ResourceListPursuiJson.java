/*
 * Wraps a list of Pursuit entries as the result of a BaseJsonBean response. The list reference is
 * kept as passed, with no copy.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.usercenter.dto.Pursuit;

import java.util.List;

public class ResourceListPursuiJson extends BaseJsonBean {
	private List<Pursuit> result;
	
	public ResourceListPursuiJson() {
		super();
	}
	/**
	 * Prints only the list, using its own toString, and shows result=null when unset.
	 */
	@Override
	public String toString() {
		return "ResourceListPursuiJson{" +
				"result=" + result +
				'}';
	}

	public ResourceListPursuiJson(List<Pursuit> result) {
		this.result = result;
	}
	public List<Pursuit> getResult() {
		return result;
	}
	public void setResult(List<Pursuit> result) {
		this.result = result;
	}
	
}
