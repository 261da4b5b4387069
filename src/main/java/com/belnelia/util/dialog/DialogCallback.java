/*
 * Abstract callback whose two methods default to no-ops, so a subclass overrides only what it
 * needs.
 */
package com.belnelia.util.dialog;

/**
 * 对话框结果回调，子类按需覆盖：确认类对话框回调 onCallback，选择类对话框回调 onResult
 */
public abstract class DialogCallback {

	public void onCallback(Object obj) {
	}

	public void onResult(Object obj) {
	}
}
