/*
 * Stand-in for the live API plug-in com.renmefen.liveapi.manage.ApiManager, which ApiLoader loads from
 * the asset api.dex: outside code that cannot be had. ApiLoader's DexClassLoader asks the app's class
 * loader first, so this class is found by the same name. No live source service is reached: loading
 * answers that the (empty) channel list is ready, so there are no channels and no play URLs; status
 * reports are logged.
 */
package com.renmefen.liveapi.manage;

import android.content.Context;
import android.util.Log;

import com.renmefen.liveapi.bean.Channel;
import com.renmefen.liveapi.inter.IApi;
import com.renmefen.liveapi.inter.IManagerResult;

import java.util.HashMap;
import java.util.Map;

public class ApiManager implements IApi {

    private static final String TAG = "ApiManager";

    private final Map<Integer, Channel> channels = new HashMap<Integer, Channel>();

    @Override
    public void init(Context context) {
        Log.d(TAG, "init for " + context.getPackageName());
    }

    @Override
    public void loadData(String appId, String appKey, String extra, IManagerResult result) {
        result.succeed(channels);
        result.downloadOk(channels);
    }

    @Override
    public Map<Integer, Channel> getChannels() {
        return channels;
    }

    @Override
    public String getPlayUrl(int groupId, int channelId, int index, int timeShift) {
        return null;
    }

    @Override
    public void reportStatus(int channelId, int groupType, int index, String url, int duration) {
        Log.d(TAG, "status of channel " + channelId + " source " + index + ": " + url + " (" + duration + ")");
    }
}
