/*
 * Holds one application installed on the box, filled from JSON whose keys match the field names.
 * Only the icon URL and size have setters, so those two are the only values callers can change
 * after parsing.
 */
package com.elvatro.been;

import java.io.Serializable;

/**
 * 盒子上已安装的应用（Gson解析，字段名即JSON键）
 */
public class APPInfo implements Serializable {
	private String appFilePackage;// 包名
	private String label;// 应用名
	private String iconUrl;// 图标地址
	private int versionCode;// 版本号
	private long size;// 大小(字节)
	private String apkFileDir;// 安装路径

	public String getAppFilePackage() {
		return appFilePackage;
	}

	public String getLabel() {
		return label;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getApkFileDir() {
		return apkFileDir;
	}
}
