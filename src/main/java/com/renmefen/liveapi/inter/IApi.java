package com.renmefen.liveapi.inter;

import android.content.Context;

import com.renmefen.liveapi.bean.Channel;

import java.util.Map;

/**
 * 直播源插件接口，由插件 dex 中的实现类提供
 */
public interface IApi {

	void init(Context context);

	/**
	 * 下载频道数据，结果通过 result 回调
	 */
	void loadData(String appId, String appKey, String extra, IManagerResult result);

	/**
	 * 频道分组，key 为分组 id
	 */
	Map<Integer, Channel> getChannels();

	/**
	 * 获取播放地址，timeShift 为回看偏移秒数，0 为直播
	 */
	String getPlayUrl(int groupId, int channelId, int index, int timeShift);

	/**
	 * 上报播放源状态
	 */
	void reportStatus(int channelId, int groupType, int index, String url, int duration);
}
