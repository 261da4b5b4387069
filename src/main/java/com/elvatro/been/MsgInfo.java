/*
 * Generic box reply: a text status, a package name and a payload whose type the caller chooses
 * through T.
 */
package com.elvatro.been;

/**
 * 盒子返回的通用消息：{"status":"true","packageName":"...","retInfo":{...}}
 */
public class MsgInfo<T> {
	private String status;
	private String packageName;
	private T retInfo;

	public String getStatus() {
		return status;
	}

	public String getPackageName() {
		return packageName;
	}

	public T getRetInfo() {
		return retInfo;
	}
}
