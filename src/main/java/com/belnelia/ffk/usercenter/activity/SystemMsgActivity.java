/*
 * Shows the push messages kept in the local message store as a pull-to-refresh list, and opens a
 * live channel or app detail screen when one is tapped. loadMessages is the one path that fills
 * the shared messages list from BaseApplication.pushMsgDao, switches between the list and the
 * empty view, and hands the list to the adapter. It runs from initData, onResume, a
 * pull-to-refresh and event code 6001. The click handler indexes that same list by row position,
 * so the list and the adapter contents must stay in step.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belnelia.enums.ActivityType;
import com.belnelia.enums.PushMsgType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.TvDetailActivity;
import com.belnelia.ffk.live.panel.AbstractRefreshHandler;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.RefreshHandler;
import com.belnelia.ffk.usercenter.adapter.PushMessageAdapter;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.transport.iepg.dto.PushMessageInfo;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：系统消息Activity
 */
public class SystemMsgActivity extends BaseActivity
{
    private PushMessageAdapter adapter;
    private ListView msgListView;
    /**
     * Backing list shared by loadMessages, the adapter and the click handler. It is created in
     * initData, so loadMessages and item clicks depend on initData having run first.
     */
    private List<PushMessageInfo> messages;
    private LinearLayout emptyView;
    private PtrClassicFrameLayout ptrFrameLayout;
    private LoadMoreListViewContainer loadMoreContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate because a findViewById call made before the
        // layout is set returns null. initView needs the pull frame, the container, the list and
        // the empty view.
        setContentView(R.layout.activity_system_msg);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Resetting the flag to 0 each time the screen comes forward treats every stored message
        // as seen. The reload then picks up messages stored while the screen was in the
        // background.
        SharePrefs.getInstance().putInt("HAS_NEW_SYSTEM_MSG", Integer.valueOf(0));
        loadMessages(true);
    }

    @Override
    protected void initView()
    {
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
        ptrFrameLayout.setContext(mActivity);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);

        msgListView = (ListView) findViewById(R.id.msg_content_listview);
        emptyView = (LinearLayout) findViewById(R.id.self_msg_ll_null);
    }

    @Override
    protected void initListener() throws Exception
    {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.system_msg));
    }

    @Override
    protected void initData()
    {
        messages = new ArrayList<PushMessageInfo>();
        loadMoreContainer.initFooter();
        loadMoreContainer.setNoMoreDataStr(getResources().getString(R.string.cube_views_load_more_loaded_no_more_msg));
        adapter = new PushMessageAdapter(this);
        msgListView.setAdapter(adapter);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler()
        {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer)
            {
                // Load-more fetches nothing, because loadMessages already puts every stored
                // message in the list. After a 200 ms delay it only ends any running refresh,
                // calls loadComplete(false, false) on the container and redraws the adapter.
                SystemMsgActivity.this.loadMoreContainer.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ptrFrameLayout.refreshComplete();
                        SystemMsgActivity.this.loadMoreContainer.loadComplete(false, false);
                        adapter.notifyDataSetChanged();
                    }
                }, 200);
            }
        });

        ptrFrameLayout.setPtrHandler(new RefreshHandler()
        {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header)
            {
                // The check is made against msgListView itself rather than the content view the
                // frame passes in.
                return AbstractRefreshHandler.isRefreshAllowed(frame, msgListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout)
            {
                // A pull reloads only when DeviceUtils reports an active network type, even though
                // the data comes from the local store. With no network it just closes the header.
                if (DeviceUtils.getActiveNetworkType(mActivity) != null)
                {
                    loadMessages(true);
                }
                else
                {
                    ptrFrameLayout.refreshComplete();
                }
            }
        });

        loadMessages(true);
    }

    public void loadMessages(boolean refresh)
    {
        Logger.log("【系统消息】", "从本地数据库中获取系统消息");
        // With refresh true, the list is emptied and refilled from queryAllMsg. With false, the
        // full query result is appended after whatever the list already holds.
        if (refresh)
        {
            messages.clear();
            messages.addAll(BaseApplication.pushMsgDao.queryAllMsg());
        }
        else
        {
            messages.addAll(BaseApplication.pushMsgDao.queryAllMsg());
        }

        // With no messages, the empty view replaces the pull frame. setMessages is not called on
        // this path, so the adapter is not given the emptied list.
        if (TextUtil.isEmpty(messages))
        {
            emptyView.setVisibility(View.VISIBLE);// 无消息时显示
            ptrFrameLayout.setVisibility(View.GONE);// 隐藏消息
        }
        else
        {
            if (emptyView.getVisibility() == View.VISIBLE)
            {
                emptyView.setVisibility(View.GONE);
            }
            if (ptrFrameLayout.getVisibility() == View.GONE)
            {
                ptrFrameLayout.setVisibility(View.VISIBLE);
            }
            // The header is closed first, then the load is reported done. The second loadComplete
            // argument is true only for a refresh.
            ptrFrameLayout.refreshComplete();
            if (refresh)
            {
                loadMoreContainer.loadComplete(false, true);
            }
            else
            {
                loadMoreContainer.loadComplete(false, false);
            }
            // The same list instance is passed each time. The click handler reads rows from it by
            // position.
            adapter.setMessages(messages);
        }
    }

    @Override
    protected void initLogic() throws Exception
    {
        msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position indexes messages directly, so this assumes the list view adds no header
                // rows and the adapter shows messages in list order.
                String channelId = messages.get(position).getChannelID();
                String channelName = messages.get(position).getTitle();
                String logoUrl = messages.get(position).getChannelPath();
                String msgId = messages.get(position).getMsgId();
                String appId = messages.get(position).getAppId();
                String types = messages.get(position).getCustomTypes();
                Intent intent = new Intent();
                // Only LIVE_PROGRAM and APP messages navigate, and each only when its required
                // fields are non-empty. Any other type, or a message missing a field, just goes on
                // to be marked read.
                if (messages.get(position).getType() == PushMsgType.LIVE_PROGRAM.getValue())
                {
                    if (!TextUtil.isEmpty(channelId) && !TextUtil.isEmpty(channelName)
                            && !TextUtil.isEmpty(logoUrl))
                    {
                        Logger.log("【系统消息】", "跳转至直播详情页");
                        intent.setClass(SystemMsgActivity.this, TvDetailActivity.class);
                        intent.putExtra("com.belnelia.ffk.live.resourceCode", channelId);
                        intent.putExtra("com.belnelia.ffk.live.name", channelName);
                        intent.putExtra("com.belnelia.ffk.live.logo_url", logoUrl);
                        intent.putExtra("com.belnelia.ffk.live.customer_types", types);
                        startActivity(intent);
                    }
                }
                else if (messages.get(position).getType() == PushMsgType.APP.getValue())
                {
                    if (!TextUtil.isEmpty(appId))
                    {
                        Logger.log("【系统消息】", "跳转至应用详情页");
                        intent.setClass(SystemMsgActivity.this, AppDetailActivity.class);
                        intent.putExtra("appId", appId);
                        startActivity(intent);
                    }
                }

                // This runs on every click, whatever the type and whether or not a screen opened.
                // It sets the message status to 1 and decrements the unread counter once per
                // click.
                if (BaseApplication.pushMsgDao != null)
                {
                    BaseApplication.pushMsgDao.updateMsgStatus(msgId, 1);
                    AppHelper.decrementNewMsgCount();
                    Logger.log("【系统消息】", "将系统消息标记为已读");
                }

            }
        });
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage)
    {
        super.onEventMainThread(eventMessage);
        if (eventMessage != null)
        {
            // Code 6001 repeats the onResume steps: it resets the new-message flag and reloads
            // from the store. The base class sees every event first, and other codes do nothing
            // more here.
            switch (eventMessage.getCode())
            {
                case 6001:
                    SharePrefs.getInstance().putInt("HAS_NEW_SYSTEM_MSG", Integer.valueOf(0));
                    loadMessages(true);
                    break;
            }
        }
    }
}
