/*
 * Callback that receives the box's application list once it has been loaded.
 */
package com.elvatro.stbadapte.sk.tvengine.listener;

import com.elvatro.been.APPInfo;

import java.util.List;

/**
 * 盒子应用列表回调
 */
public interface AppInfoListener {
	void onAppInfoLoaded(List<APPInfo> apps);
}
