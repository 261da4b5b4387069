/*
 * Callback for plugin data loading, with hooks for success, channel download complete and failure,
 * each receiving an untyped payload.
 */
package com.renmefen.liveapi.inter;

/**
 * 插件数据加载结果回调
 */
public interface IManagerResult {

	void succeed(Object obj);

	/**
	 * 频道数据下载完成
	 */
	void downloadOk(Object obj);

	void failed(Object obj);
}
