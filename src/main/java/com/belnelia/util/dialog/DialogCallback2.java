/*
 * Abstract callback with three no-op hooks. DialogManager decides which hook fires and what
 * argument it gets.
 */
package com.belnelia.util.dialog;

/**
 * 对话框按钮回调，子类按需覆盖；onConfirm、onDismiss 收到的是对话框本身，onSelected 收到选择的结果
 */
public abstract class DialogCallback2 {

	public void onConfirm(Object obj) {
	}

	public void onDismiss(Object obj) {
	}

	public void onSelected(Object value) {
	}
}
