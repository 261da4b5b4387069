package com.belnelia.ffk.usercenter.util;

/**
 * Listener for received data, error codes, interruption tips and index changes.
 */
public interface StatusListener {
	void showInterruptedTips(int errorCode);
	void onDataReceived(Object data);
	void onErrorCode(int errorCode);
	void onIndexChanged(int index);
}
