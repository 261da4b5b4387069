/*
 * Lists the channels of one video type in a two-column grid, and a tap on a channel opens
 * TvDetailActivity for that channel. initData reads the type id from the "videoTypeId" extra,
 * creates an empty channel list and requests page 1 with up to 100 channels. A successful page is
 * appended to channels, the whole list is passed to the adapter again, and pageIndex moves on so
 * that the next call asks for the following page. pageCount records the page total from the last
 * reply.
 */
package com.belnelia.ffk.live.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.belnelia.enums.ActivityType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.adapter.LiveHotAdapter;
import com.belnelia.ffk.view.recycleview.FullyGridLayoutManager;
import com.belnelia.ffk.view.recycleview.GridItemDecoration;
import com.belnelia.ffk.view.recycleview.PositionCallback;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.request.ChannelInfoListRequest;
import com.belnelia.transport.iepg.response.ChannelInfoListJson;

import java.util.ArrayList;
import java.util.List;

public class ChannelListActivity extends BaseActivity {
    private LiveHotAdapter adapter;
    private List<ChannelInfo> channels;
    private int pageCount = 1;
    private AsyncTask loadTask = null;
    private RecyclerView recyclerView = null;
    private String videoTypeId = null;
    /**
     * pageIndex is 1-based and names the page that the next loadChannels call requests. It only
     * advances after a reply that contains a non-null channel list.
     */
    private int pageIndex = 1;

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.activity_channel_list);
        super.onCreate(bundle);
    }

    @Override // com.belnelia.ffk.base.BaseActivity
    protected void initView() throws Exception {
        this.recyclerView = (RecyclerView) findViewById(R.id.recycle_channel);
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(this, 2);
        // Nested scrolling is turned off, so the grid does not run its own nested scroll against a
        // scrolling parent.
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setLayoutManager(fullyGridLayoutManager);
        // The first argument, 2, matches the two spans of the layout manager above.
        this.recyclerView.addItemDecoration(new GridItemDecoration(2, 10, 0));
        this.adapter = new LiveHotAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override // com.belnelia.ffk.base.BaseActivity
    protected void initListener() throws Exception {
        this.titleBarView.setActivityType(ActivityType.SECOND);
        // The title text comes from the "name" intent extra. If that extra is missing, the title
        // is set to null.
        this.titleBarView.setTvTitleText(getIntent().getStringExtra("name"));
        // A channel opens its live detail.
        this.adapter.setItemClickListener(new PositionCallback() {
            @Override
            public void onPosition(int position) {
                Intent intent = new Intent(ChannelListActivity.this, TvDetailActivity.class);
                // position indexes channels, which is the same list the adapter was given, so a
                // grid position always maps to the matching channel.
                intent.putExtra("com.belnelia.ffk.live.resourceCode", channels.get(position).getResourceCode());
                startActivity(intent);
            }
        });
    }

    @Override // com.belnelia.ffk.base.BaseActivity
    protected void initData() throws Exception {
        // A missing or non-numeric "videoTypeId" makes Integer.parseInt throw
        // NumberFormatException inside loadChannels. That exception is caught there, so no request
        // is sent and the grid stays empty.
        this.videoTypeId = getIntent().getStringExtra("videoTypeId");
        this.channels = new ArrayList();
        loadChannels();
    }

    @Override // com.belnelia.ffk.base.BaseActivity
    protected void initLogic() throws Exception {
    }

    private void loadChannels() {
        try {
            // A load still in flight is cancelled first, so only one channel request is held in
            // loadTask.
            if (this.loadTask != null) {
                this.loadTask.cancel(true);
            }
            int videoType = Integer.parseInt(this.videoTypeId);
            ChannelInfoListRequest channelInfoListRequest = new ChannelInfoListRequest();
            channelInfoListRequest.setVideoType(Integer.valueOf(videoType));
            // Each page holds up to 100 channels. For example, 230 channels would come back over
            // pages 1, 2 and 3.
            channelInfoListRequest.setPageSize(100);
            channelInfoListRequest.setCurPage(this.pageIndex);
            channelInfoListRequest.setChannelVersion(0);
            channelInfoListRequest.setTerminalType(TerminalType.PHONE);
            channelInfoListRequest.setUserCode("1");
            channelInfoListRequest.setVersionType(VersionType.WKL);
            this.loadTask = IepgRequestManager.getInstance().requestChannels(channelInfoListRequest, new RequestListener() {
                @Override // com.belnelia.transport.framework.RequestListener
                public void onSuccess(BaseJsonBean baseJsonBean) {
                    super.onSuccess(baseJsonBean);
                    if (BaseJsonBean.checkResult(baseJsonBean)) {
                        ChannelInfoListJson channelInfoListJson = (ChannelInfoListJson) baseJsonBean;
                        ChannelListActivity.this.pageCount = channelInfoListJson.getPageCount();
                        List<ChannelInfo> channelInfo = channelInfoListJson.getChannelInfo();
                        if (channelInfo != null) {
                            // A reply for page 1 clears the list first, so loading from the start
                            // replaces old channels instead of adding to them. For example, a
                            // first reply of 100 channels leaves channels at 100 items and
                            // pageIndex at 2, and the next reply is then appended.
                            if (ChannelListActivity.this.pageIndex == 1) {
                                ChannelListActivity.this.channels.clear();
                            }
                            ChannelListActivity.this.channels.addAll(channelInfo);
                            // The adapter receives the same list object each time, so positions in
                            // the grid and in channels stay aligned.
                            ChannelListActivity.this.adapter.setChannels(ChannelListActivity.this.channels);
                            ChannelListActivity.this.pageIndex++;
                        }
                    }
                }
            });
        } catch (NumberFormatException e) {
            // A parse failure is only printed. channels stays as it was and pageIndex does not
            // change.
            e.printStackTrace();
        }
    }
}
