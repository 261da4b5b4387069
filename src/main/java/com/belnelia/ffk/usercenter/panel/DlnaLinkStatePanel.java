/*
 * Builds a bottom panel showing the current DLNA device, the Wi-Fi SSID and the cast status, plus
 * a send button that toggles pushing the bound media to that device. Callers use bind to set the
 * media, register on the event bus and show the panel, and hide to hide it and unregister; getView
 * supplies the view to embed. updateState re-reads DeviceManager, WifiUtils and the DlnaPlayer
 * status on every call. Event codes 3014 and 4005 trigger updateState through a handler. Pressing
 * send without Wi-Fi or a current device posts event 3015 instead of casting.
 */
package com.belnelia.ffk.usercenter.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.DlnaPlayer;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.discovery.WifiUtils;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.util.TextUtil;

/**
 * DLNA 投屏连接状态面板
 */
public class DlnaLinkStatePanel implements View.OnClickListener {
    private Context context;
    private View rootView;
    private TextView linkStateText;
    private TextView declareText;
    private TextView wifiText;
    private ImageView stateIcon;
    private LinearLayout sendLayout;
    private String mediaType = "";
    /**
     * Name and URL are kept so handler-driven refreshes and startCast can reuse the last bound
     * media.
     */
    private String mediaName;
    private String mediaUrl;

    public DlnaLinkStatePanel(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent; the caller attaches it through getView.
        rootView = layoutInflater.inflate(R.layout.botton_dlna_link_state, null);
        linkStateText = (TextView) rootView.findViewById(R.id.dlna_tv_link_state);
        wifiText = (TextView) rootView.findViewById(R.id.dlna_tv_link_wifi);
        declareText = (TextView) rootView.findViewById(R.id.dlna_tv_link_state_declare);
        stateIcon = (ImageView) rootView.findViewById(R.id.dlna_iv_link_state_icon);
        sendLayout = (LinearLayout) rootView.findViewById(R.id.dlna_ll_link_send);
        sendLayout.setOnClickListener(this);
    }

    /**
     * The final DlnaPlayer status check always overwrites declareText's text and selection and
     * stateIcon's selection. So the device and Wi-Fi branches effectively decide only
     * linkStateText and wifiText.
     */
    public void updateState(String mediaName, String mediaUrl) {
        this.mediaName = mediaName;
        this.mediaUrl = mediaUrl;
        stateIcon.setVisibility(View.VISIBLE);
        declareText.setVisibility(View.VISIBLE);

        DeviceInfo di = DeviceManager.getInstance().getCurrentDevice();
        if (!TextUtil.isEmpty(di)) {
            if (!TextUtil.isEmpty(di.getName())) {
                linkStateText.setText(context.getString(R.string.self_already_link, di.getName()));
            } else {
                linkStateText.setText(context.getString(R.string.self_please_link_device));

                declareText.setSelected(false);
                stateIcon.setSelected(false);
                declareText.setText(context.getString(R.string.self_cast_screen));
            }
        } else {
            linkStateText.setText(context.getString(R.string.self_please_link_device));
            declareText.setSelected(false);
            stateIcon.setSelected(false);
            declareText.setText(context.getString(R.string.self_cast_screen));
        }
        String ssid = WifiUtils.getSsid(context);
        if (!TextUtil.isEmpty(ssid)) {
            wifiText.setText(context.getString(R.string.self_current_wifi, ssid));
        } else {
            wifiText.setText(context.getString(R.string.self_unlink_wifi));
            declareText.setSelected(false);
            stateIcon.setSelected(false);
            declareText.setText(context.getString(R.string.self_cast_screen));
        }


        Log.e("", "DLNAManager.getInstance().getDlnaStatus() ==" + DlnaPlayer.getInstance().getStatus());
        // Both successful casting and connecting count as "casting" for the label and icon.
        if (DlnaPlayer.getInstance().getStatus().equals("DLNA_STATUS_START_SUCCESS") || DlnaPlayer.getInstance().getStatus().equals("DLNA_STATUS_START_CONNECTING")) {//投屏成功或连接中
            declareText.setSelected(true);
            stateIcon.setSelected(true);
            declareText.setText(context.getString(R.string.self_already_cast_screen));
        } else {
            declareText.setSelected(false);
            stateIcon.setSelected(false);
            declareText.setText(context.getString(R.string.self_cast_screen));
        }

    }

    public void bind(String mediaType, String mediaName, String mediaUrl) {
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
        this.mediaType = mediaType;
        this.mediaName = mediaName;
        this.mediaUrl = mediaUrl;
        // Without a media URL there is nothing to push, so the send button is hidden.
        if (TextUtil.isEmpty(this.mediaUrl)) {
            sendLayout.setVisibility(View.GONE);
        } else {
            sendLayout.setVisibility(View.VISIBLE);
        }
        // Shows the panel only if hidden, then refreshes all status fields from the new media.
        if (!isVisible()) {
            rootView.setVisibility(View.VISIBLE);
        }
        updateState(this.mediaName, this.mediaUrl);
    }

    public void hide() {
        if (isVisible()) {
            rootView.setVisibility(View.GONE);
        }
        // Unregisters on every call, whether or not the panel was visible.
        BaseApplication.eventBus.unregister(this);
    }

    public boolean isVisible() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public View getView() {
        return rootView;
    }

    private final int refreshWhat = 1;

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates the panel,
     * so construction must happen on a thread that has one.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // refreshWhat is a private final int set from a literal, making it a compile-time
                // constant that can serve as a case label.
                case refreshWhat:
                    updateState(mediaName, mediaUrl);
                    break;
            }
        }
    };

    public void onEventMainThread(EventMessage event) {
        int code = event.getCode();
        if (code == 3014) {
            // Both codes lead to the same refresh; sending a message defers updateState to a later
            // pass of the handler's message loop.
            refreshHandler.sendEmptyMessage(refreshWhat);//展示设备状态
        } else if (code == 4005) {
            refreshHandler.sendEmptyMessage(refreshWhat);
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.dlna_ll_link_send == view.getId()) {
            boolean wifiConnected = WifiUtils.isWifiConnected(context);
            DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDevice();
            // Casting needs both a Wi-Fi connection and a current device; otherwise event 3015 is
            // posted.
            if (wifiConnected && !TextUtil.isEmpty(deviceInfo)) {//wifi已连接
                toggleCast();
            } else {
                BaseApplication.eventBus.post(new EventMessage(3015));
            }
        }
    }

    //是否投屏切换
    private void toggleCast() {


        // The decision uses the player's current status. Stopping resets the label and icon at
        // once, while starting only marks them selected and leaves the text until the next
        // updateState.
        if (DlnaPlayer.getInstance().getStatus().equals("DLNA_STATUS_START_SUCCESS") ||
                DlnaPlayer.getInstance().getStatus().equals("DLNA_STATUS_START_CONNECTING")) {//投屏成功或连接中
            declareText.setSelected(false);
            stateIcon.setSelected(false);
            declareText.setText(context.getString(R.string.self_cast_screen));
            stopCast();
        } else {
            declareText.setSelected(true);
            stateIcon.setSelected(true);
            startCast();
        }

    }

    //停止投屏
    private void stopCast() {
        // The player is stopped first and then released.
        DlnaPlayer.getInstance().stop();
        DlnaPlayer.getInstance().release();
    }

    private void startCast() {
        // Only image and audio types are pushed; for video or any other type nothing is sent, even
        // though toggleCast has already marked the panel selected.
        if ("object.item.videoItem".equals(mediaType)) {//video
            // 视频不在此推送
        } else if ("object.item.imageItem".equals(mediaType)) {//image
            // 播放图片
            DlnaPlayer.getInstance().setMode(3);
            // The image path sets player mode 3 and passes the player's own listener, while the
            // audio path passes null.
            DlnaPlayer.getInstance().pushImage(context, mediaName, mediaUrl, DlnaPlayer.getInstance().listener);
        } else if ("object.item.audioItem".equals(mediaType)) {//audio
            // 播放音乐
            DlnaPlayer.getInstance().pushAudio(context, mediaName, mediaUrl, null);
        }
    }
}
