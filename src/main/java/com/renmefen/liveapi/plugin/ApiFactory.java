/*
 * Hands out one IApi built by ApiLoader and caches the first non-null result; a null result is not
 * cached, so the next call tries again.
 */
package com.renmefen.liveapi.plugin;

import android.content.Context;

import com.renmefen.liveapi.inter.IApi;
import com.renmefen.load.util.Logger;

public class ApiFactory {

	private static IApi cachedApi;
	
	public static IApi getPluginApi(Context context) {
		IApi api = null;
		
		if (cachedApi == null) {
			api = ApiLoader.getInstance(context).createApi(new Object[0]);
			if (api != null) {
				cachedApi = api;
			}else {
				Logger.error("no api so");
			}
		}else {
			Logger.info("no need to create new one");
			api = cachedApi;
		}
		
		return api;
	}
	
}
