/*
 * Single-method callback reporting the outcome of a box request or callback by name.
 */
package com.elvatro.stbadapte.sk.tvengine.listener;

/**
 * 盒子状态回调：methodName 为请求或回调名，pkgName 为包名（connected 时为盒子IP）
 */
public interface TvStatusListener {
	void onStatus(String methodName, String pkgName, boolean isOK);
}
