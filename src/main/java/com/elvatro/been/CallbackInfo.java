/*
 * Message sent back from the box, with callback naming the event and the other fields as its
 * arguments.
 */
package com.elvatro.been;

/**
 * 盒子的回调消息：callback 为回调名(如 install.callback)，其余为回调参数
 */
public class CallbackInfo {
	private String callback;
	private String packageName;
	/**
	 * Kept as the text "true" or "false", so callers compare strings.
	 */
	private String status;// "true" / "false"
	private double progress;

	public CallbackInfo() {
	}

	public CallbackInfo(String callback, String packageName, String status, double progress) {
		this.callback = callback;
		this.packageName = packageName;
		this.status = status;
		this.progress = progress;
	}

	public String getCallback() {
		return callback;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getStatus() {
		return status;
	}

	public double getProgress() {
		return progress;
	}
}
