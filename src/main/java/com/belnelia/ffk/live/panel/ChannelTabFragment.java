/*
 * Shows one channel category's channels in a two-list screen: categories on one side, that
 * category's channels on the other. newInstance passes in the category list. onCreate selects the
 * first category and starts a request before any view exists. onCreateView builds both adapters
 * and wires the category taps. Each tap on a different category clears the shared channelList,
 * resets paging and calls loadChannels again. loadChannels sends one request per call and, on
 * success, merges the result into channelList and pushes it to the channel adapter.
 */
package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.adapter.ChannelTabAdapter;
import com.belnelia.ffk.live.adapter.ChannelTypeAdapter;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.iepg.dto.ChannelGroupInfo;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.request.ChannelInfoListRequest;
import com.belnelia.transport.iepg.response.ChannelInfoListJson;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道列表面板中的频道页
 */
public class ChannelTabFragment extends Fragment {

    /**
     * Set in onAttach, so it exists before onCreate and onCreateView use it for inflating and for
     * the adapters.
     */
    private Context context;
    private ListView typeListView;
    private ListView channelListView;
    private ChannelTypeAdapter typeAdapter;
    private ChannelTabAdapter channelAdapter;

    /**
     * Category list from the arguments. Its positions match the rows of typeListView, so a clicked
     * position indexes into it.
     */
    private List<ChannelGroupInfo> groupList;
    /**
     * A single list instance is kept and refilled in place. The adapter is always handed this same
     * object.
     */
    private List<ChannelInfo> channelList;
    /**
     * The video type id of the selected category, as a string. loadChannels parses it to an int.
     */
    private String currentTypeId;

    /**
     * The next page to request. It starts at 1 and advances after each successful response.
     */
    private int pageIndex = 1;//页码
    private int pageCount = 1;//总页数

    private AsyncTask pendingTask;
    /**
     * The request task returned for the latest loadChannels call. It is kept so a newer call can
     * cancel it.
     */
    private AsyncTask channelTask;

    /**
     * The list goes into the arguments as a Serializable, so it is restored with the fragment.
     */
    public static ChannelTabFragment newInstance(ArrayList<ChannelGroupInfo> channelTypes) {
        ChannelTabFragment fragment = new ChannelTabFragment();
        Bundle args = new Bundle();
        args.putSerializable("typeList", channelTypes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is an unchecked cast. The stored value must be the list put there by newInstance.
        groupList = (List<ChannelGroupInfo>) getArguments().getSerializable("typeList");
        channelList = new ArrayList<>();

        // With a null or empty category list, nothing is selected and no request is sent.
        if (!TextUtil.isEmpty(groupList)) {
            currentTypeId = groupList.get(0).getVideoTypeId();//默认选中第一个
            loadChannels();//加载第一个分类的频道列表
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // It inflates with the container but does not attach (false), as fragments require.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_channel_tab, container, false);

        typeListView = (ListView) view.findViewById(R.id.list_types);
        channelListView = (ListView) view.findViewById(R.id.list_channel);

        //设置频道类型列表
        typeAdapter = new ChannelTypeAdapter(context);
        typeListView.setAdapter(typeAdapter);
        // The categories are given to the adapter after it is attached to the list view.
        typeAdapter.setGroups(groupList);

        //设置频道列表
        channelAdapter = new ChannelTabAdapter(context);
        channelListView.setAdapter(channelAdapter);

        bindTypeClicks();//分类频道点击事件

        return view;
    }

    /**
     * 分类频道点击事件
     */
    private void bindTypeClicks() {
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the category already shown does nothing. A different one resets paging
                // and reloads.
                if (!currentTypeId.equals(groupList.get(position).getVideoTypeId())) {
                    typeAdapter.setSelectedIndex(position);

                    channelAdapter.setChannels(channelList);

                    channelList.clear();//清空下列表内容
                    currentTypeId = groupList.get(position).getVideoTypeId();

                    // Both counters return to 1, so the next response counts as page 1 and
                    // replaces the list instead of appending.
                    pageIndex = 1;
                    pageCount = 1;
                    loadChannels();//切换频道类型
                }
            }
        });
    }

    private void loadChannels() {
        try {
            // Any request still running for an earlier call is cancelled before the new one is
            // sent.
            if (channelTask != null) {
                channelTask.cancel(true);
            }

            // A non-numeric id throws here. The catch below means no request is sent and the list
            // stays as it was.
            int videoType = Integer.parseInt(currentTypeId);
            ChannelInfoListRequest request = new ChannelInfoListRequest();
            request.setVideoType(videoType);//视频分类ID
            // Each request asks for up to 100 channels for the current page.
            request.setPageSize(100);//每页条数
            request.setCurPage(pageIndex);//页码
            request.setChannelVersion(0);//清单版本号
            request.setTerminalType(TerminalType.PHONE);//终端类型
            request.setUserCode("1");//用户code
            request.setVersionType(VersionType.WKL);//版本类型

            // The success callback writes to channelAdapter, which is created in onCreateView.
            channelTask = IepgRequestManager.getInstance().requestChannels(request, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean pBaseJsonBean) {
                    super.onSuccess(pBaseJsonBean);
                    // A response that fails checkResult is ignored, and neither the counters nor
                    // the list change.
                    if (BaseJsonBean.checkResult(pBaseJsonBean)) {
                        ChannelInfoListJson json = (ChannelInfoListJson) pBaseJsonBean;
                        pageCount = json.getPageCount();
                        List<ChannelInfo> channels = json.getChannelInfo();
                        if (channels != null) {
                            // A page-1 response replaces the list, and any other page is appended.
                            // pageIndex then moves on, for example from 1 to 2. A response with no
                            // channel list changes neither.
                            if (pageIndex == 1) {
                                channelList.clear();
                            }
                            channelList.addAll(channels);
                            channelAdapter.setChannels(channelList);
                            pageIndex++;
                        }
                    }
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
