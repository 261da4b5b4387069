/*
 * Holds one shared instance that builds a plugin channel API on first use and fills a channel-id →
 * ChannelPlayInfo map once the plugin reports its download is finished. Until then the map is
 * null, so getSourceNum returns 0 and getPlayUrlIndex returns without calling back. getVideoPath
 * turns a VideoInfo into a shift in seconds and passes it to getPlayUrlIndex, which resolves the
 * URL on an AsyncTask. getPlayUrlList instead asks the server for URLs, report sends stream status
 * on its own thread, and getHtmlUrl resolves a page URL through an HTTP info request.
 */
package com.belnelia.ffk.live.util;

import android.os.AsyncTask;

import com.renmefen.liveapi.bean.Channel;
import com.renmefen.liveapi.bean.ChannelEntity;
import com.renmefen.liveapi.inter.IApi;
import com.renmefen.liveapi.inter.IManagerResult;
import com.renmefen.liveapi.plugin.ApiFactory;
import com.belnelia.been.ChannelPlayInfo;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.manager.HdmiCallback;
import com.belnelia.ffk.player.VideoInfo;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.statistics.utils.LogUtil;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.iepg.request.PlayUrlListRequest;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.PlayUrlList;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.response.PlayURLListJson;
import com.belnelia.util.log.Logger;
import com.belnelia.util.data.DateUtil;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播源获取工具类
 * <p>
 * 直播源的获取
 */
public class LiveUrlUtils {
    /**
     * tv设备用的api
     */
    private IApi mApi;
    /**
     * 频道列表需用到的数据源
     */
    private Map<Integer, ChannelPlayInfo> mChannelEnties;
    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile LiveUrlUtils mInstance;

    /**
     * Any setup exception is only logged, so the instance can exist with no channel map and
     * possibly no API.
     */
    private LiveUrlUtils() {
        try {
            initChannelList();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * The first caller pays for plugin setup; later calls return the same object.
     */
    public static LiveUrlUtils getInstance() {
        if (mInstance == null)
            synchronized (LiveUrlUtils.class) {
                if (mInstance == null)
                    mInstance = new LiveUrlUtils();
            }
        return mInstance;
    }

    /**
     * 初始化全部频道列表
     */
    private void initChannelList() {
        // Setup and data loading both use the application context, so the singleton does not hold
        // an Activity.
        mApi = ApiFactory.getPluginApi(BaseApplication.getAppContext());
        mApi.init(BaseApplication.getAppContext());
        mApi.loadData("YOUR_APP_ID", "YOUR_APP_KEY", "", new IManagerResult() {
            @SuppressWarnings({"rawtypes", "unchecked"})
            @Override
            public void succeed(Object obj) {
                Logger.debug("huoqu  channelInfo");
            }

            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public void downloadOk(Object obj) {
                // The map is rebuilt only when the plugin returns at least one group. Otherwise
                // any earlier map is left as it was.
                Map<Integer, Channel> channelsMap = mApi.getChannels();// 抽象化为参数化类型
                System.out.println("============ id= groubSize:" + channelsMap.size());
                if (channelsMap.size() > 0) {
                    mChannelEnties = new HashMap<Integer, ChannelPlayInfo>();
                    // 遍歷分組
                    for (Map.Entry<Integer, Channel> entry : channelsMap.entrySet()) {
                        // 遍歷頻道
                        Channel mchannel = entry.getValue();
                        if (mchannel != null && mchannel.getData() != null) {
                            for (ChannelEntity channelEntity : mchannel.getData()) {
                                ChannelPlayInfo channelPlayInfo = new ChannelPlayInfo();
                                channelPlayInfo.setChannelEntity(channelEntity);
                                channelPlayInfo.setGroupId(entry.getKey());
                                // Entries are keyed by channel id across all groups. A channel
                                // listed in two groups keeps the group id of whichever entry was
                                // iterated last.
                                mChannelEnties.put(channelEntity.getId(), channelPlayInfo);
                            }
                        }
                    }
                }
            }

            @Override
            public void failed(Object obj) {
                Logger.debug("SDK获取直播节目信息失败");
            }
        });
    }

    /**
     * 获取直播源的个数
     *
     * @param channelCode 频道码
     * @param playType    0 为直播，其余为时移
     */
    public int getSourceNum(String channelCode, int playType) {
        int sourceNum = 0;
        // Returns 0 until the channel map has been loaded, and also for an empty code.
        if (TextUtil.isEmpty(channelCode) || mChannelEnties == null) {
            return sourceNum;
        }

        // 获取当前频道的源的个数
        ChannelPlayInfo playInfo = null;
        int id;
        try {
            // The channel code must be numeric; a non-numeric code shows a toast and the count
            // stays 0.
            id = Integer.parseInt(channelCode);
            playInfo = mChannelEnties.get(id);
        } catch (NumberFormatException e) {
            ToastUtils.showShort(BaseApplication.getAppContext(), "频道码转换异常");
            e.printStackTrace();
        }

        if (playInfo != null && playInfo.getChannelEntity() != null) {
            // Type 0 counts live streams; any other value counts time-shift streams.
            if (playType == 0) {
                sourceNum = playInfo.getChannelEntity().getStreamSize();
            } else {
                sourceNum = playInfo.getChannelEntity().getTimeShiftSize();
            }
        }
        return sourceNum;
    }

    /**
     * 根据下标获取播放源地址
     *
     * @param channelCode 频道码
     * @param index       播放源下标
     * @param timeShift   回放时间
     * @param callback    结果回调
     */
    public void getPlayUrlIndex(final String channelCode, final int index, final int timeShift,
                                final HdmiCallback callback) {
        // Silent early returns here and when the channel is unknown mean the callback may never
        // fire.
        if (TextUtil.isEmpty(channelCode) || mChannelEnties == null) {
            return;
        }

        // 获取当前频道groupId
        ChannelPlayInfo playInfo = null;
        int id;
        try {
            id = Integer.parseInt(channelCode);
            playInfo = mChannelEnties.get(id);
        } catch (NumberFormatException e) {
            ToastUtils.showShort(BaseApplication.getAppContext(), "频道码转换异常");
            e.printStackTrace();
        }

        if (playInfo == null) {
            return;
        }

        // The group id comes from the loaded map and is required by mApi.getPlayUrl along with the
        // channel id.
        final int groupId = playInfo.getGroupId();

        if (mUrlTask != null) {
            // Cancelling the previous task means it will not reach onPostExecute, so only the most
            // recent request delivers a URL.
            mUrlTask.cancel(true);
            mUrlTask = null;
        }

        mUrlTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Runs off the main thread; channelCode has already parsed successfully above.
                String url = mApi.getPlayUrl(groupId,
                        Integer.parseInt(channelCode), index, timeShift);
                return url;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (callback != null) {
                    // Delivered on the main thread; the URL may be null if the plugin returns
                    // none.
                    callback.onResult(result);
                }
            }

        };
        mUrlTask.execute();
    }

    private AsyncTask mUrlTask;

    /**
     * 获取播放路径
     */
    public void getVideoPath(VideoInfo info, final int index, final HdmiCallback callback) {
        if (info == null) {
            return;
        }
        PlayType groupType = info.getPlayType();
        // Network videos already carry their address and skip the plugin entirely.
        if (groupType == PlayType.NETWORK_VIDEO) {
            callback.onResult(info.getPath());
            return;
        }
        long time = 0;
        if (groupType == PlayType.PLAYBACK) {// 回放
            // The progress is added to a millisecond difference, so it is taken in milliseconds. A
            // program that began 3600000 ms ago with 600000 ms watched gives (600000 − 3600000) /
            // 1000 = −3000 seconds.
            time = (info.getProgress() + (int) (TimeUtils.getMillis(info.getBeginTime()) - BaseApplication
                    .getServerTime())) / 1000;
        }
        getPlayUrlIndex(info.getChannelCode(), index, (int) time, callback);
    }

    /**
     * 获取网络地址
     *
     * @param info        频道信息
     * @param programInfo 回看节目，为空时为直播
     * @param programDate 节目日期
     * @param callback    结果回调
     */
    public void getPlayUrlList(ChannelInfo info, ProgramInfo programInfo,
                               long programDate, final HdmiCallback callback) {
        if (info == null) {
            return;
        }
        // 请求数据
        PlayUrlListRequest playUrl = new PlayUrlListRequest();
        playUrl.setResourceCode(info.getResourceCode());
        if (UserSession.getInstance() != null && UserSession.getInstance().getUser() != null) {
            // The same ticket is sent as both ticket and user code.
            playUrl.setTicket(UserSession.getInstance().getUser().getTicket());
            playUrl.setUserCode(UserSession.getInstance().getUser().getTicket());
        }
        // 回看
        if (programInfo != null) {
            // For playback the program bounds are sent in seconds; for live only the type is set.
            // programDate is sent as the delay in both cases.
            playUrl.setPlayType(PlayType.PLAYBACK.getValue());
            playUrl.setShiftTime(DateUtil.toMillis(programInfo.getBeginTime()) / 1000);
            playUrl.setShiftEnd(DateUtil.toMillis(programInfo.getEndTime()) / 1000);
        } else {// 直播
            playUrl.setPlayType(PlayType.VOB.getValue());
        }
        playUrl.setDelay(programDate);
        IepgRequestManager.getInstance().requestPlayUrl(playUrl,
                new RequestListener() {
                    @Override
                    public void onSuccess(BaseJsonBean result) {
                        super.onSuccess(result);
                        PlayURLListJson playJson = (PlayURLListJson) result;
                        List<PlayUrlList> list = new ArrayList<PlayUrlList>();
                        // A URL list is preferred. If it is empty, the single URL field is wrapped
                        // into a one-item list, and if both are empty the callback gets null.
                        if (TextUtil.isEmpty(playJson.getPlayURLList())) {
                            if (!TextUtil.isEmpty(playJson.getPalyURL())) {
                                PlayUrlList playUrl = new PlayUrlList();
                                playUrl.setPlayURL(playJson.getPalyURL());
                                list.add(playUrl);
                                callback.onResult(list);
                            } else {
                                callback.onResult(null);
                            }

                        } else {
                            for (String url : playJson.getPlayURLList()) {
                                PlayUrlList playUrl = new PlayUrlList();
                                playUrl.setPlayURL(url);
                                list.add(playUrl);
                            }
                            callback.onResult(list);
                        }
                    }

                    @Override
                    public void onError(CodeInfo info) {
                        super.onError(info);
                        // Request errors also reach the callback, as null, so callers must handle
                        // null as well as an empty result.
                        callback.onResult(null);
                    }
                });
    }

    /**
     * 上报错误信息
     */
    public int report(final String channelCode, final int groupType, final int index,
                      final String urlPath, final int duration) {
        // The plugin status report runs on a new thread. A non-numeric channel code is dropped
        // there without a report.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int id;
                try {
                    id = Integer.parseInt(channelCode);
                    mApi.reportStatus(id, groupType, index, urlPath, duration);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }

        ).start();
        // Returns 1 before the thread has run, so the value says nothing about whether the report
        // succeeded.
        return 1;
    }

    /**
     * 腾讯视频解析
     *
     * @param url      含 vid 参数的页面地址
     * @param callback 结果回调
     */
    public void getHtmlUrl(final String url, final HdmiCallback callback) {
        // The input must contain vid=. The text after the first vid=, up to any later vid=,
        // becomes the vids query value, and this split runs before the try block.
        String vidUrl = url.split("vid=")[1];
        String path = "https://h5vv.video.qq.com/getinfo?platform=11001&otype=json&vids="
                + vidUrl + "&callback=?";
        try {
            OkHttpUtils.get().url(path).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtil.e("XKF", "report error : " + e.getMessage());
                    callback.onResult(null);
                }

                @Override
                public void onResponse(String response, int id) {
                    parseHtmlResponse(response, id);
                }

                public void parseHtmlResponse(String response, int id) {
                    LogUtil.d("XKF", "report response : " + response);
                    // Drops the first two characters and the last one from the response so that
                    // only the JSON body remains to be parsed.
                    String json = response.substring(2, response.length() - 1);
                    Logger.debug("XKF", json);

                    try {
                        JSONObject infos = new JSONObject(json);
                        JSONObject vi = infos.getJSONObject("vl").getJSONArray("vi").getJSONObject(0);
                        JSONArray ui = vi.getJSONObject("ul").getJSONArray("ui");
                        String fn = vi.getString("fn");
                        String fvkey = "?vkey=" + vi.getString("fvkey");
                        String url = null;

                        for (int index = 0; index < ui.length(); index++) {
                            JSONObject tmp = ui.getJSONObject(index);
                            // Takes the first host entry whose vt is at least 200. When none
                            // qualifies, the callback receives null.
                            if (tmp.getInt("vt") >= 200) {
                                url = tmp.getString("url");
                                break;
                            }
                        }

                        if (url == null) {
                            callback.onResult(null);
                            return;
                        }
                        // The final address is the chosen host URL, then fn, then ?vkey= and
                        // fvkey.
                        url += fn + fvkey;
                        callback.onResult(url);
                        Logger.debug("XKF", url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Missing keys or malformed JSON report null to the callback instead of
                        // throwing.
                        callback.onResult(null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
