package com.belnelia.ffk.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveNavigator;
import com.belnelia.ffk.live.util.LiveUrlUtils;
import com.belnelia.ffk.manager.HdmiCallback;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.PlayUrlList;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker for playback lines. The URL for a line is resolved by play type and sent as MSG_SET_SOURCE,
 * whose obj is [url, "线路" + (index + 1)].
 */
public class VideoSourceView extends LinearLayout implements AdapterView.OnItemClickListener {

    private Context context;
    private ListView sourceList;
    private Handler handler;
    private SourceAdapter sourceAdapter;
    private VideoInfo videoInfo;
    /**
     * Position into a playback program, in milliseconds. A value of 0 makes the next playSource
     * take VideoInfo's progress instead.
     */
    private int playbackOffset;
    // 直播源
    private List<PlayUrlList> playUrls;
    private List<SourceInfo> sources;
    /**
     * Index into sources of the line playing or being resolved. Choosing that row again in the
     * list is ignored.
     */
    private int currentIndex;
    /**
     * Size of sources. A value of 0 keeps show from opening the picker.
     */
    private int sourceCount;
    // 标记是否有可播放的源,默认设置为没有可播放源
    private boolean hasPlayableSource = false;
    // 记录是否是跳转seek  默认回放直接播放服务器给的地址不需要再seek
    private boolean progressSync = true;

    public VideoSourceView(Context context) {
        this(context, null);
    }

    public VideoSourceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSourceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.layout_video_source, this);
        sourceList = (ListView) findViewById(R.id.list_source);
        sourceList.setOnItemClickListener(this);
        sourceAdapter = new SourceAdapter(context);
        sourceList.setAdapter(sourceAdapter);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking the line already playing does nothing. Otherwise MSG_PLAY_ERROR_STOP is sent, the line
        // plays and the picker closes. setHandler must be called first.
        if (position != currentIndex) {
            currentIndex = position;
            handler.sendEmptyMessage(VideoFragment.MSG_PLAY_ERROR_STOP);
            playSource(position);
            hide();
        }
    }

    public void updatePlaybackOffset(int playOffset) {
        // Ignored between seekToOffset and the next URL sent, so routine position updates cannot
        // overwrite the seek target before the new line starts.
        if(progressSync){
            this.playbackOffset = playOffset;
        }
    }

    public void setVideoInfo(VideoInfo info) {
        if (info != null) {
            videoInfo = info;
            // Clears cached VOB URLs so the new video fetches its own.
            playUrls = null;
            hasPlayableSource = false;
            // When TextUtil.isEmpty reports no lines, a toast is shown, the error is reported and
            // the picker is left empty, so nothing plays.
            if(TextUtil.isEmpty(info.getSourceList())){
                ToastUtils.showShort(context, R.string.play_back_error);
                LiveNavigator.reportPlayError(videoInfo, null);
                sources = new ArrayList<>();
                sourceCount = 0;
                sourceAdapter.setSources(sources);
            }else {
                sources = info.getSourceList();
                sourceCount = sources.size();
                sourceAdapter.setSources(info.getSourceList());
                playSource(0);
            }
        }
    }

    private void playSource(final int index) {
        if (videoInfo != null) {
            //当前播放线路
            currentIndex = index;
            sourceAdapter.setSelectedIndex(index);
            PlayType playType = videoInfo.getPlayType();
            if (playType == PlayType.VOB) {
                // On the FFK version, cached playUrls are used if present. Otherwise they are
                // fetched with getPlayUrlList, and the same index is picked in the callback. Other
                // versions ask getPlayUrlIndex for this index with offset 0.
                if (BaseApplication.getVersionType() == VersionType.FFK) {
                    if (!TextUtil.isEmpty(playUrls)) {
                        sendPlayUrl(playUrls.get(index).getPlayURL(), index);
                    } else {
                        // The channel's live URLs are asked for once per video, then kept.
                        ChannelInfo channel = new ChannelInfo();
                        channel.setResourceCode(videoInfo.getResourceCode());
                        LiveUrlUtils.getInstance().getPlayUrlList(channel, null, 0, new HdmiCallback() {
                            @Override
                            public void onResult(Object result) {
                                super.onResult(result);
                                playUrls = (List<PlayUrlList>) result;
                                if (!TextUtil.isEmpty(playUrls)) {
                                    sendPlayUrl(playUrls.get(index).getPlayURL(), index);
                                }
                            }
                        });
                    }
                } else {
                    LiveUrlUtils.getInstance()
                            .getPlayUrlIndex(videoInfo.getChannelCode(), index, 0, new HdmiCallback() {
                        @Override
                        public void onResult(Object result) {
                            super.onResult(result);
                            String url = (String) result;
                            sendPlayUrl(url, index);
                        }
                    });
                }
            } else if (playType == PlayType.PLAYBACK) {
                // Both terms are milliseconds. For example, a program that began one hour before
                // server time, with offset 600000, gives (-3600000 + 600000) / 1000 = -3000
                // seconds.
                int diffSec = (int) (TimeUtils.parseTime(videoInfo.getBeginTime()) - BaseApplication.getServerTime());
                // An offset of 0 falls back to VideoInfo's progress, which is then kept.
                if(playbackOffset == 0) {
                    playbackOffset = videoInfo.getProgress();
                }
                int second = (diffSec + playbackOffset) / 1000;
                LiveUrlUtils.getInstance().getPlayUrlIndex(videoInfo.getChannelCode(), index, second, new HdmiCallback() {
                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        String url = (String) result;
                        sendPlayUrl(url, index);

                    }
                });
            } else if (playType == PlayType.NETWORK_VIDEO) {
                // No lookup is needed: the line's path is the URL. Other play types send nothing.
                sendPlayUrl(sources.get(index).getPath(), index);
            }
        }
    }

    /**
     * seek
     * @param offset：要seek的偏移量
     */
    public void seekToOffset(int offset) {
        // Negative offsets are ignored. The current line is resolved again, so the offset sent to
        // getPlayUrlIndex comes from the new playbackOffset.
        if(offset >= 0) {
            progressSync = false;
            // 将强制设置为跳转到的时间点,用来切换线路时,能够正确获取到播放的偏移量
            playbackOffset = offset;
            playSource(currentIndex);
        }
    }


    private void sendPlayUrl(String url, int index) {
        if (handler != null) {
            // Lets updatePlaybackOffset work again now that the seek target has been used.
            progressSync = true;
            List<String> paramList = new ArrayList<>();
            paramList.add(0, url);
            paramList.add(1, "线路" + (index + 1));
            Message msg = new Message();
            msg.what = VideoFragment.MSG_SET_SOURCE;
            msg.obj = paramList;
            handler.sendMessage(msg);
        }
    }

    //当前线路播放失败
    public void onSourceFailed(String url, int lastTime) {
        //设置失败源
        if (sources.get(currentIndex) != null) {
            sources.get(currentIndex).setCanPlay(false);
        }
        // On the last line, MSG_PLAY_ERROR is sent. The error is logged only if no line has been
        // marked playable.
        if (currentIndex >= sourceCount - 1) {
            // 已是最后一条线路,检查是否有可播放线路
            handler.sendEmptyMessage(VideoFragment.MSG_PLAY_ERROR);
            // hasPlayableSource is cleared only by setVideoInfo, so a line that played earlier in
            // this video keeps the report from being sent.
            for (SourceInfo sourceInfo : sources) {
                if (sourceInfo.isCanPlay()) {
                    hasPlayableSource = true;
                    break;
                }
            }
            if (!hasPlayableSource) {
                LiveNavigator.reportPlayError(videoInfo, url);
            }
        } else {
            // Otherwise the next line is tried and MSG_PLAY_ERROR_STOP is sent.
            playSource(currentIndex + 1);
            handler.sendEmptyMessage(VideoFragment.MSG_PLAY_ERROR_STOP);
        }
    }

    //当前线路可播放
    public void markSourcePlayable() {
        if (sources.get(currentIndex) != null) {
            // This mark is what later stops onSourceFailed from reporting the error.
            sources.get(currentIndex).setCanPlay(true);
        }
    }

    public void reportPlay(String urlPath, int vob, int duration) {
        // Reports with the picker's current line index. vob and duration are passed through as
        // given.
        LiveUrlUtils.getInstance().report(videoInfo.getChannelCode(), currentIndex, vob, urlPath, duration);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        // Opens only when there is at least one line.
        if (!isShowing() && sourceCount > 0) {
            setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (isShowing()) {
            setVisibility(View.GONE);
        }
    }

}
