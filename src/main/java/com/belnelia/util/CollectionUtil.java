/*
 * Adds aliases over TextUtil's emptiness check and query parsing, plus a play-count text
 * formatter.
 */
package com.belnelia.util;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 集合与字符串检测，isEmpty 即 TextUtil.isEmpty
 */
public class CollectionUtil extends TextUtil {

	public static boolean isNullOrEmpty(Object obj) {
		return isEmpty(obj);
	}

	/**
	 * 参数字符串 a=1&b=2 转为 Map
	 */
	public static HashMap<String, String> toMap(String data) {
		return parseQuery(data);
	}

	/**
	 * 播放次数：一万及以上以万为单位保留两位小数，如 123456 为 12.35万次播放；0 及以下为空字符串
	 */
	public static String formatCount(Context context, long count) {
		// Example: 123456 / 10000f = 12.3456, and the pattern 0.00 rounds it to 12.35, giving
		// 12.35万次播放.
		if (count >= 10000) {
			return new DecimalFormat("0.00").format(count / 10000f) + "万次播放";
		}
		// Counts from 1 to 9999 print as the plain number, e.g. 500 gives 500次播放.
		return count <= 0 ? "" : count + "次播放";
	}
}
