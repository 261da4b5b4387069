/*
 * Every callback method has an empty body, so subclasses override only the events they handle.
 */
package com.belnelia.ffk.manager;

import com.belnelia.transport.framework.error.CodeInfo;

public abstract class HdmiCallback {
	public void onStart() {

	}

	public void onSuccess(Object object) {

	}

	public void onError(CodeInfo codeInfo) {

	}

	public void onFailure(Object object){

	}

	public void onResult(Object object) {

	}
}
