package com.elvatro.stbadapte.sk.tvengine.listener;

/**
 * 安装进度回调：type 0 为下载/安装过程，1 为安装结束；number 为进度，-1 表示失败
 */
public interface InstallProgressListener {
	void onInstallProgress(String pkgName, int type, double number);
}
