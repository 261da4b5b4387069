/*
 * Each of the four methods does nothing by default, so any result a subclass does not override is
 * silently ignored.
 */
package com.belnelia.util.dialog;

/**
 * 网页验证结果回调，子类按需覆盖：验证对话框回调 onSuccess/onFailure，输入对话框回调 onResult/onFail
 */
public abstract class ResultCallback {

	public void onSuccess(String ticket, String randstr) {
	}

	public void onFailure() {
	}

	public void onResult(String resultText, String extra) {
	}

	public void onFail() {
	}
}
