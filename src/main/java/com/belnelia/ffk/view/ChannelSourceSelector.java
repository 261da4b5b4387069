/*
 * Shows an overlay panel, added to a caller's ViewGroup, that lists the available sources for one
 * channel and lets the user choose one. The list is requested through IepgRequestManager; on
 * success it goes to a ChannelSourceAdapter, and a message to the handler sets each source's
 * installed flag from DeviceManager's cached app list before refreshing the rows. Tapping a row
 * stores its package under CHOICED_LIVE_APP, the key the adapter reads for channel sources, so the
 * marker moves to that row on refresh. clearSources drops the list so that the next show requests
 * it again.
 */
package com.belnelia.ffk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.elvatro.been.APPInfo;
import com.belnelia.ffk.R;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.dto.ChannelSource;
import com.belnelia.transport.iepg.request.ChannelSrcRequest;
import com.belnelia.transport.iepg.response.ChannelSrcJson;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;

import java.util.List;

public class ChannelSourceSelector implements View.OnClickListener {

    /**
     * A compile-time constant, because the handler uses it as a switch case label; it is the only
     * message code the handler acts on.
     */
    private final int typeFlag = 1;
    private Activity activity;
    private ViewGroup parentView;
    private View sourceView;
    private ListView sourceList;
    /**
     * Null until a request succeeds and null again after clearSources; the click listener, the
     * request callback and the handler all read it.
     */
    private List<ChannelSource> sources;
    private List<APPInfo> installedApps;
    private ChannelSourceAdapter sourceAdapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private String channelId;
    private TextView titleView;

    public ChannelSourceSelector(Activity activity, ViewGroup parentView,
                                 String channelId, TextView titleView) {
        this.activity = activity;
        this.parentView = parentView;
        this.channelId = channelId;
        this.titleView = titleView;
        initView();
    }

    private void initView() {
        sourceView = LayoutInflater.from(activity).inflate(
                R.layout.change_channel_source_layout, null);
        // The panel is added once here; afterwards show and hide only change its visibility.
        parentView.addView(sourceView);

        // A tap on the panel's background, outside the list rows, closes it.
        sourceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
            }
        });
        sourceAdapter = new ChannelSourceAdapter(activity);
        sourceList = (ListView) sourceView.findViewById(R.id.change_channel_source_listview);
        sourceList.setAdapter(sourceAdapter);
        sourceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The index is valid because the adapter was given this same list in setItems; the
                // refresh that follows moves the marker to the tapped row.
                SharePrefs.getInstance().putString("CHOICED_LIVE_APP", sources.get(position).getPkgName());
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                sourceAdapter.notifyDataSetChanged();
            }
        });
        // sources is always null on first build, so the list is requested here and again on show
        // after a clear.
        if (TextUtil.isEmpty(sources)) {
            loadSources();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener mItemClickListener) {
        this.itemClickListener = mItemClickListener;
    }

    /**
     * Posts the installed check on every show because apps may have been installed or removed
     * since the last check; a pending request posts it again when it completes.
     */
    public void show(String pkName) {
        if (!isShowing()) {
            sourceView.setVisibility(View.VISIBLE);
        }
        if (TextUtil.isEmpty(sources)) {
            loadSources();
        }
        // The handler was created on the thread that built this selector, so the check runs on
        // that thread's message queue.
        handler.sendEmptyMessage(typeFlag);
    }

    public void hide() {
        if (isShowing()) {
            sourceView.setVisibility(View.GONE);
        }
    }

    /**
     * Setting the field to null makes the next show request the list again; an already empty or
     * null list is left alone.
     */
    public void clearSources() {
        if (!TextUtil.isEmpty(sources)) {
            sources.clear();
            sources = null;
            sourceAdapter.clear();
        }
    }

    public boolean isShowing() {
        return sourceView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Opens the device-connection screen and closes the panel.
        if (id == R.id.cannot_connect_btn) {
            Intent intent = new Intent(activity, ConnectDeviceActivity.class);
            activity.startActivity(intent);
            hide();
        } else if (id == R.id.cancel_btn) {
            hide();
        }
    }

    private void loadSources() {
        ChannelSrcRequest request = new ChannelSrcRequest();
        request.setResourceCode(channelId);
        request.setTimeShift(0L);
        // Only a response that passes checkResult replaces the list; on error the callbacks just
        // call super, so the previous list and rows stay.
        IepgRequestManager.getInstance().requestChannelSource(request,
                new RequestListener() {
                    @Override
                    public void onSuccess(BaseJsonBean t) {
                        super.onSuccess(t);
                        if (BaseJsonBean.checkResult(t)) {
                            ChannelSrcJson entity = (ChannelSrcJson) t;
                            // The field and the adapter share one list instance, so the flags the
                            // handler sets appear after its notifyDataSetChanged.
                            sources = entity.getSources();
                            sourceAdapter.setItems(sources);
                            handler.sendEmptyMessage(typeFlag);
                        }
                    }

                    @Override
                    public void onError(CodeInfo error) {
                        super.onError(error);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }

    // Marks each source as installed when its package is in the cached app list
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case typeFlag:
                    // Only the cached list is used here, so the flags match whatever the cache
                    // held at the time of the message.
                    installedApps = DeviceManager.getInstance().getCachedAppList();
                    if (!TextUtil.isEmpty(sources)) {

                    }

                    // If either list is null or empty, the flags are left unchanged and the rows
                    // are not refreshed.
                    if (!TextUtil.isEmpty(sources) && !TextUtil.isEmpty(installedApps)) {
                        for (int i = 0; i < sources.size(); i++) {
                            for (APPInfo app : installedApps) {
                                // The flag is reset before each comparison and the loop stops at
                                // the first match. Example: a source "a" with apps [b, a] is false
                                // after b and true at a; with no matching app it ends false.
                                sources.get(i).setInstalled(false);
                                if (sources.get(i).getPkgName().equalsIgnoreCase(app.getAppFilePackage())) {
                                    sources.get(i).setInstalled(true);
                                    break;
                                }
                            }
                        }
                        sourceAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public View getView() {
        return sourceView;
    }
}
