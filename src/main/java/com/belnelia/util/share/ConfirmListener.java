/*
 * Callback a confirm dialog fires when the user presses OK.
 */
package com.belnelia.util.share;

/**
 * 确认对话框回调
 */
public interface ConfirmListener {

	void onConfirm(Object param);
}
