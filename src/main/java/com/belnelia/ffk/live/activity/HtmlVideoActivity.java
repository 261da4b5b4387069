/*
 * Plays an item's video at the top and lists related items below, and switches to a tapped item in
 * place. The item id arrives in the InfoID intent extra. loadInfo requests that item's detail and
 * a hot list keyed by the same id. LiveUrlUtils resolves the detail's play address and hands it to
 * a single VideoFragment, and 30 seconds after playback starts a handler message saves a playback
 * record. infoId, infoDetail and infoList are shared across these callbacks. The player's
 * full-screen state decides whether back closes the page or requests portrait.
 */
package com.belnelia.ffk.live.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.belnelia.enums.PlayType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.adapter.HtmlInfoAdapter;
import com.belnelia.ffk.live.util.LiveNavigator;
import com.belnelia.ffk.live.util.LiveUrlUtils;
import com.belnelia.ffk.manager.HdmiCallback;
import com.belnelia.ffk.player.PlayerListener;
import com.belnelia.ffk.player.VideoFragment;
import com.belnelia.ffk.player.VideoInfo;
import com.belnelia.ffk.view.recycleview.PositionCallback;
import com.belnelia.transport.NewsRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.news.dto.InfomationDetail;
import com.belnelia.transport.news.dto.InfomationList;
import com.belnelia.transport.news.request.InformationDetailRequest;
import com.belnelia.transport.news.request.InformationListFilterRequest;
import com.belnelia.transport.news.response.InfomationDetailJson;
import com.belnelia.transport.news.response.InformationListJson;
import com.belnelia.transport.usercenter.dto.VobAndVod;
import com.belnelia.util.TextUtil;

import java.util.List;

public class HtmlVideoActivity extends BaseActivity implements PlayerListener {

    private VideoFragment videoFragment;
    private LinearLayout otherLayout;

    private RecyclerView hotRecyclerView;
    private HtmlInfoAdapter hotAdapter;
    /**
     * The last hot list received. Tap positions from the adapter index into it, and it is the same
     * list given to hotAdapter.
     */
    private List<InfomationList> infoList;

    /**
     * The detail currently being played. playDetail compares against it to drop URL results for a
     * detail that has since been replaced.
     */
    private InfomationDetail infoDetail;

    /**
     * Set by the player's full-screen callback and read by exitPage.
     */
    private boolean isFullScreen;
    private String infoId;

    //vod统计延时消息
    private final int delayMessageWhat = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_html_play);

        Intent intent = getIntent();
        // Read before super.onCreate so infoId is ready if the base class runs initData from
        // there. A missing extra leaves it null, and then loadDetail and loadHotList send nothing.
        infoId = intent.getStringExtra("InfoID");

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        otherLayout = (LinearLayout) this.findViewById(R.id.layout_other);

        hotRecyclerView = (RecyclerView) this.findViewById(R.id.recycle_view_hot);
        hotRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        hotAdapter = new HtmlInfoAdapter(this);
        hotRecyclerView.setAdapter(hotAdapter);
    }

    @Override
    protected void initListener() throws Exception {
    }

    @Override
    protected void initData() throws Exception {
        //初始化播放
        ensureVideoFragment();
        //解析播放数据
        loadInfo();
    }

    @Override
    protected void initLogic() throws Exception {
        hotAdapter.setItemClickListener(new PositionCallback() {
            @Override
            public void onPosition(int position) {
                // Switching items replaces infoId and reloads both the detail and the list. The
                // same fragment stays and plays the new URL once it resolves.
                infoId = infoList.get(position).getId();
                loadInfo();
            }
        });
    }

    private void loadInfo() {
        // The two requests are independent, so the list and the video can update in either order.
        loadDetail();
        loadHotList();
    }

    private void ensureVideoFragment() {
        // The fragment is created only once; later calls just set this activity as the player
        // listener again.
        if (null == videoFragment) {
            // 网络视频播放
            videoFragment = VideoFragment.newInstance(PlayType.NETWORK_VIDEO, "1");
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            // replace drops any fragment already in video_content before adding this one under the
            // tag videoPlayer.
            t.replace(R.id.video_content, videoFragment, "videoPlayer");
            t.commit();
        }
        videoFragment.setPlayerListener(this);
    }

    private void loadDetail() {
        //获得详情数据
        if (!TextUtil.isEmpty(infoId)) {
            InformationDetailRequest request = new InformationDetailRequest();
            request.setDetailId(infoId);
            NewsRequestManager.getInstance().requestNewsInfo(request, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean baseJsonBean) {
                    super.onSuccess(baseJsonBean);
                    // Results that fail checkResult, and errors, change nothing: the previous
                    // video stays.
                    if (BaseJsonBean.checkResult(baseJsonBean)) {
                        InfomationDetailJson infoDetail = (InfomationDetailJson) baseJsonBean;
                        playDetail(infoDetail.getContent());
                    }
                }

                @Override
                public void onError(CodeInfo codeInfo) {
                    super.onError(codeInfo);
                }
            });
        }
    }

    private void playDetail(final InfomationDetail detail) {
        if (null != detail) {
            infoDetail = detail;
            LiveUrlUtils.getInstance().getHtmlUrl(infoDetail.getPlayURL(), new HdmiCallback() {
                @Override
                public void onResult(Object o) {
                    super.onResult(o);
                    // Guards against stale results. If item A is tapped and then B, and B's detail
                    // arrives before A's URL, infoDetail is already B, so detail (A) no longer
                    // equals it and A's URL is ignored. A null result is ignored too.
                    if (null != o && detail == infoDetail) {
                        String url = (String) o;
                        // The resolved address overwrites the detail's play URL, so VideoInfo is
                        // built from the resolved one.
                        infoDetail.setPlayURL(url);
                        if (null != videoFragment) {
                            // Schedules the statistic 30 s later (30 * 1000 = 30000 ms). Each new
                            // play adds another message without removing earlier ones, and each
                            // message carries the detail that was current when it was scheduled.
                            statsHandler.sendMessageDelayed(statsHandler.obtainMessage(delayMessageWhat, infoDetail), 30 * 1000);
                            videoFragment.playVideo(new VideoInfo(infoDetail), "");
                        }
                    }
                }
            });
        }
    }

    /**
     * 获得热度数据
     */
    private void loadHotList() {
        if (!TextUtil.isEmpty(infoId)) {
            InformationListFilterRequest request = new InformationListFilterRequest();
            // The current item id is sent as the keyword for the list filter.
            request.setKeyword(infoId);
            NewsRequestManager.getInstance().requestNewsDetail(request, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean baseJsonBean) {
                    super.onSuccess(baseJsonBean);
                    if (BaseJsonBean.checkResult(baseJsonBean)) {
                        InformationListJson listJson = (InformationListJson) baseJsonBean;
                        infoList = listJson.getContent();
                        hotAdapter.setInfoList(infoList);
                    }
                }

                @Override
                public void onError(CodeInfo codeInfo) {
                    super.onError(codeInfo);
                }
            });
        }
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (isFullScreen) {
            otherLayout.setVisibility(View.GONE);
        } else {
            otherLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the player is locked, every key is consumed with a toast, so back cannot leave the
        // page.
        if (videoFragment != null && videoFragment.locked) {
            ToastUtils.showShort(HtmlVideoActivity.this, getString(R.string.isLock));
            return true;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exitPage();
        }
        return false;
    }

    /**
     * 退出当前页面，处理全屏状态
     */
    private boolean exitPage() {
        // Outside full screen, the fragment is destroyed and the page finishes. In full screen, a
        // portrait orientation request is posted instead and the page stays open.
        if (!isFullScreen) {
            if (videoFragment != null) {
                videoFragment.onDestroy();
                videoFragment = null;
            }
            finish();
        } else {
            statsHandler.post(new Runnable() {
                @Override
                public void run() {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != statsHandler) {
            // Pending statistic messages are removed so no record is saved after the page is
            // destroyed; then the handler field is cleared.
            statsHandler.removeMessages(delayMessageWhat);
            statsHandler = null;
        }
        if (videoFragment != null) {
            videoFragment.onDestroy();
            videoFragment = null;
        }
    }

    private Handler statsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case delayMessageWhat:
                    // "7" is passed as it stands to VobAndVod together with the message's detail.
                    VobAndVod vobAndVod = new VobAndVod((InfomationDetail) msg.obj,"7");
                    // Saves a record built from the detail stored in the message, which may differ
                    // from the detail now playing.
                    LiveNavigator.savePlayback(vobAndVod);
                    break;
            }
        }
    };
}
