/*
 * JSON wrapper whose single list holds the apps in an app-list reply.
 */
package com.elvatro.been;

import java.util.List;

/**
 * 获取应用列表的返回数据：{"appInfoData":[APPInfo...]}
 */
public class AppInfoData {
	private List<APPInfo> appInfoData;

	public List<APPInfo> getAppInfoData() {
		return appInfoData;
	}
}
