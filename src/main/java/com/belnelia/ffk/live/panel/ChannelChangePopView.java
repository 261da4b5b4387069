/*
 * Popup window, half the screen wide, where the user picks a live channel. On construction it
 * fetches channel groups, flattens their children into the left list, selects the first one and
 * requests that group's channels into the right list. Picking a group resets paging and reloads
 * the channels. Picking a channel updates the playing label and highlight, replaces the previous
 * sticky event on the application event bus with one carrying that channel, and closes the popup.
 * selectGroup and the asynchronous response handler share the paging fields and the selected type
 * id, and the handler discards replies made for an older type or page.
 */
package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.adapter.ChannelGroupAdapter;
import com.belnelia.ffk.live.adapter.ChannelListAdapter;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.iepg.dto.ChannelGroupInfo;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.request.ChannelGroupInfoListRequest;
import com.belnelia.transport.iepg.request.ChannelInfoListRequest;
import com.belnelia.transport.iepg.response.ChannelGroupInfoListJson;
import com.belnelia.transport.iepg.response.ChannelInfoListJson;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换频道PopupWindow
 */
public class ChannelChangePopView extends PopupWindow {

    private Context context;
    private View rootView;
    private TextView playingText;
    private ListView  channelTypeList;
    private ListView channelList;
    private ChannelGroupAdapter channelTypeAdapter;
    private ChannelListAdapter channelAdapter;
    /**
     * Second-level groups gathered from the children of every top-level group; a click position in
     * the group list indexes into this list.
     */
    private ArrayList<ChannelGroupInfo> channelGroups;
    /**
     * Channels of the selected group, built up across pages and handed to the adapter after each
     * change.
     */
    private List<ChannelInfo> channels;

    /**
     * Set to 0 when the group's id is not numeric; responses are checked against it to drop stale
     * replies.
     */
    private int videoTypeId; //频道类型id

    private ChannelInfo playingChannel;

    /**
     * Next page to request, starting at 1; it moves on only after a page has arrived.
     */
    private int pageIndex = 1; //页码
    /**
     * Total pages reported by the last response; while it is 0, loadChannels puts no limit on
     * paging.
     */
    private int pageCount;
    /**
     * Last sticky event posted for a channel pick, kept so it can be removed before the next one
     * is posted.
     */
    private EventMessage pendingEvent;

    public ChannelChangePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // context must be assigned first, because initView inflates the layout and builds both
        // adapters with it.
        initView();
    }

    public ChannelChangePopView(Context context) {
        this(context, null);
    }

    public ChannelChangePopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_video_channel_change, null);
        playingText = (TextView) rootView.findViewById(R.id.tv_channel_playing);
        channelTypeList = (ListView) rootView.findViewById(R.id.list_channel_type);
        channelList = (ListView) rootView.findViewById(R.id.list_channel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        channelTypeAdapter = new ChannelGroupAdapter(context);
        channelAdapter = new ChannelListAdapter(context);
        // No channel has been set yet at construction, so setPlayingChannel updates the highlight
        // later.
        channelAdapter.setSelectedChannel(playingChannel);
        channelTypeList.setAdapter(channelTypeAdapter);
        channelList.setAdapter(channelAdapter);
        channelGroups = new ArrayList<>();
        channels = new ArrayList<>();
        setupWindow();
        setListeners();
        // The window and listeners are ready before this asynchronous request starts filling the
        // lists.
        loadChannelGroups();
    }



    private void setupWindow() {
        WindowManager manager = (WindowManager) BaseApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        // Width is in pixels from the default display; for example, a 1920 px wide screen gives a
        // 960 px popup.
        int screenWidth = manager.getDefaultDisplay().getWidth();

        setContentView(rootView);
        setWidth(screenWidth / 2);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so that the popup takes key input while it is shown.
        this.setFocusable(true);
        // Black at alpha 0xbb, roughly 73 percent opaque, so the video behind stays faintly
        // visible.
        ColorDrawable colorDrawable = new ColorDrawable(0xbb000000);
        this.setBackgroundDrawable(colorDrawable);
    }


    public void setPlayingChannel(ChannelInfo channel) {
        if (channel ==null) return;
        playingChannel = channel;
        playingText.setText("正在直播:" + playingChannel.getChannelName());
        if (channelTypeAdapter != null) {
            channelAdapter.setSelectedChannel(playingChannel);
        }
    }

    private void setListeners() {
        channelTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectGroup resets paging to page 1 before the list is emptied and the new
                // group's first page is requested.
                selectGroup(position);
                channels.clear();
                channelAdapter.setChannels(channels);
                channelTypeAdapter.setSelectedIndex(position);
                loadChannels();
            }
        });

        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks while the channel list is empty, for example just after a group
                // switch has cleared it.
                if (!TextUtil.isEmpty(channels)) {
                    setPlayingChannel(channels.get(position));
                    // Removing the earlier sticky event first means a later subscriber is not
                    // handed a stale pick.
                    if (pendingEvent != null) {
                        BaseApplication.eventBus.removeStickyEvent(pendingEvent);
                    }
                    // Event code 3011 carries the chosen channel as its payload.
                    pendingEvent = new EventMessage(3011, channels.get(position));
                    BaseApplication.eventBus.postSticky(pendingEvent);
                    dismiss();
                }
            }
        });
    }

    /**
     * 请求频道类型
     */
    private void loadChannelGroups() {
        ChannelGroupInfoListRequest request = new ChannelGroupInfoListRequest();
        request.setGroupType("two");
        IepgRequestManager.getInstance().requestChannelTypes(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean result) {
                super.onSuccess(result);
                // Responses that checkResult rejects are ignored, which leaves the group list
                // empty.
                if (!BaseJsonBean.checkResult(result)) return;
                ChannelGroupInfoListJson json = (ChannelGroupInfoListJson) result;
                if (json != null && json.getVideoTypeList() != null) {
                    List<ChannelGroupInfo> videoTypeList = json.getVideoTypeList();
                    showChannelGroups(videoTypeList);
                }

            }
        });
    }

    /**
     * 展示频道类型列表
     */
    private void showChannelGroups(List<ChannelGroupInfo> list) {
        if (!TextUtil.isEmpty(list)) {
            channelGroups.clear();
            // Only the children of top-level groups are listed; for example, two top groups with 3
            // and 4 children give 7 rows.
            for (int i = 0; i < list.size(); i++) {
                ArrayList<ChannelGroupInfo> childs = list.get(i)
                        .getChilds();
                channelGroups.addAll(childs);
            }

            channelTypeAdapter.setGroups(channelGroups);
            // The first group is selected automatically and its channels are requested without a
            // click.
            selectGroup(0);
            loadChannels();
        }
    }


    /**
     * 请求频道
     */
    private void loadChannels() {
        // Skips the request when TextUtil treats the type id as empty.
        if (TextUtil.isEmpty(videoTypeId)) return;
        // Stops once every known page is loaded; for example, with pageCount 3, a call at
        // pageIndex 4 returns here.
        if ((pageCount != 0) && (pageIndex > pageCount)) return;
        ChannelInfoListRequest request = new ChannelInfoListRequest();
        request.setChannelVersion(0);
        request.setTerminalType(TerminalType.PHONE);
        // Up to 100 channels per page.
        request.setPageSize(100);
        request.setCurPage(pageIndex);
        request.setVideoType(videoTypeId);
        request.setUserCode("1");
        request.setVersionType(VersionType.WKL);
        // These are captured so the callback can tell whether the group changed, or paging moved
        // on, while the request was in flight.
        final int requestedTypeId = videoTypeId;
        final int requestedPage = pageIndex;

        IepgRequestManager.getInstance().requestChannels(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean result) {
                super.onSuccess(result);
                if (!BaseJsonBean.checkResult(result)) return;

                // A reply for an older group or page is dropped, so it cannot mix into the current
                // list.
                if (requestedTypeId != videoTypeId || requestedPage != pageIndex) return;
                ChannelInfoListJson json = (ChannelInfoListJson) result;
                // Updates the total that the paging guard in loadChannels checks against.
                pageCount = json.getPageCount();
                List<ChannelInfo> channelInfos = json.getChannelInfo();
                if (channelInfos != null) {
                    // The first page replaces whatever is listed; later pages are appended.
                    if (pageIndex == 1) {
                        channels.clear();
                    }
                    channels.addAll(channelInfos);
                    channelAdapter.setChannels(channels);
                    // Advances only when a page arrived, so a null list leaves the same page to be
                    // requested again.
                    pageIndex++;
                }
            }
        });
    }

    /**
     * 选择频道类型
     */
    private void selectGroup(int position) {
        if (TextUtil.isEmpty(channelGroups) || channelGroups.get(position) == null) return;
        // With pageCount at 1, only the first page can be requested until a response reports the
        // real total.
        pageIndex = 1;
        pageCount = 1;
        String typeId = channelGroups.get(position).getVideoTypeId();
        // Group ids come as strings, and a non-numeric id falls back to 0.
        try {
            videoTypeId = Integer.parseInt(typeId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            videoTypeId = 0;
        }
    }


}
