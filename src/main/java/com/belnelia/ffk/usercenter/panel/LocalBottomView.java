/*
 * A bottom bar for casting local videos: it shows the current device, the Wi-Fi SSID and a cast
 * toggle. refresh reads DeviceManager, WifiUtils and the DlnaPlayer status, and also registers the
 * view on the event bus; onDetachedFromWindow unregisters it. Tapping the toggle starts or stops
 * casting of the video last set with setVideoBean, but only with Wi-Fi and a device present;
 * otherwise, and on any tap of the bar, it posts event 3015 for other listeners.
 */
package com.belnelia.ffk.usercenter.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.DlnaPlayer;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.discovery.WifiUtils;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.bean.VideoThumbnailBean;
import com.belnelia.ffk.usercenter.util.DlnaPlayHelper;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.util.TextUtil;

/**
 * 本地投放栏
 */
public class LocalBottomView extends RelativeLayout implements View.OnClickListener {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 底栏
     */
    private RelativeLayout bottomLayout;

    /**
     * 设备名称
     */
    private TextView connectedDeviceText;

    /**
     * Wifi名称
     */
    private TextView wifiNameText;

    /**
     * 投放开关
     */
    private TextView dlnaStatusText;

    /**
     * 投放视频数据信息
     */
    private VideoThumbnailBean videoBean;

    /**
     * 构造方法
     *
     * @param context 环境变量
     */
    public LocalBottomView(Context context) {
        // Both shorter constructors pass defaults down to the three-argument one, so initView runs
        // on every construction path.
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context 环境变量
     * @param attrs   参数集合
     */
    public LocalBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     *
     * @param context  环境变量
     * @param attrs    参数集合
     * @param defStyle 样式
     */
    public LocalBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Inflating with this view as the root adds the layout as its children, so the
        // findViewById calls below search inside it.
        inflate(context, R.layout.layout_local_file_bottme, this);
        // 底栏
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_bottom);
        // 设备名称
        connectedDeviceText = (TextView) findViewById(R.id.tv_connected_device_name);
        // Wifi名称
        wifiNameText = (TextView) findViewById(R.id.tv_wifi_name);
        // 投放开关
        dlnaStatusText = (TextView) findViewById(R.id.tv_dlan_status_bottom);
        // 投放开关注册点击监听器
        dlnaStatusText.setOnClickListener(this);
        // 底栏注册点击监听器
        bottomLayout.setOnClickListener(this);
    }

    /**
     * 更新底栏信息
     */
    public void refresh() {
        // The bar joins the event bus only once refresh has been called, not when it is
        // constructed.
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
        // 获取连接设备
        DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDevice();
        // With no current device, the text prompts the user to connect one.
        if (TextUtil.isEmpty(deviceInfo)) {
            connectedDeviceText.setText(UIUtils.getString(R.string.self_please_link_device));
        } else {
            connectedDeviceText.setText(UIUtils.getString(R.string.self_already_link, deviceInfo.getDeviceName()));
        }

        // 获取Wifi信息
        String ssid = WifiUtils.getSsid(context);
        // An empty SSID is shown as not connected to Wi-Fi.
        if (!TextUtil.isEmpty(ssid)) {
            wifiNameText.setText(UIUtils.getString(R.string.self_current_wifi, ssid));
        } else {
            wifiNameText.setText(UIUtils.getString(R.string.self_unlink_wifi));
        }
        // Any of these four statuses counts as casting; toggleCast checks the same set, and any
        // other status shows the toggle as off.
        if (DlnaPlayer.getInstance().getStatus().equals("DLNA_STATUS_START_SUCCESS")
                || DlnaPlayer.getInstance().getStatus().equals("DLNA_STATUS_START_CONNECTING")
                || DlnaPlayer.getInstance().getStatus().equals("DLNA_STATUS_PAUSE")
                || DlnaPlayer.getInstance().getStatus().equals("DLNA_STATUS_INTERRUPT")) {
            // 设置为投屏状态
            setDlnaStatus(true);
        } else {
            // 设置为非投屏状态
            setDlnaStatus(false);
        }

    }

    /**
     * 设置投放开关状态
     *
     * @param isSelected 是否被选中
     */
    public void setDlnaStatus(boolean isSelected) {
        dlnaStatusText.setSelected(isSelected);
        // One flag drives both the selected look and the label, so the two always match.
        String text = isSelected ? context.getString(R.string.self_already_cast_screen) : context.getString(R.string.self_cast_screen);
        dlnaStatusText.setText(text);
    }

    /**
     * 设置投放视频信息
     *
     * @param videoBean 视频信息
     */
    public void setVideoBean(VideoThumbnailBean videoBean) {
        this.videoBean = videoBean;
    }

    /**
     * 监听消息变更
     *
     * @param eventMessage 消息实体
     */
    public void onEventMainThread(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
            case 3014:
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dlan_status_bottom:
                // Casting is toggled only when Wi-Fi is connected and a device is chosen;
                // otherwise event 3015 is posted, the same event a tap on the bar sends.
                if (WifiUtils.isWifiConnected(context) && DeviceManager.getInstance().getCurrentDevice() != null) {
                    toggleCast();
                } else {
                    BaseApplication.eventBus.post(new EventMessage(3015));
                }
                break;
            case R.id.layout_bottom:
                BaseApplication.eventBus.post(new EventMessage(3015));
                break;
            default:
                break;
        }
    }

    /**
     * 切换播放状态
     */
    private void toggleCast() {
        if (DlnaPlayer.getInstance().getStatus().equals("DLNA_STATUS_START_SUCCESS")
                || DlnaPlayer.getInstance().getStatus().equals("DLNA_STATUS_START_CONNECTING")
                || DlnaPlayer.getInstance().getStatus().equals("DLNA_STATUS_PAUSE")
                || DlnaPlayer.getInstance().getStatus().equals("DLNA_STATUS_INTERRUPT")) {
            // The label changes before the helper call, so it shows the requested state rather
            // than the player's result.
            dlnaStatusText.setSelected(false);
            dlnaStatusText.setText(UIUtils.getString(R.string.self_cast_screen));
            // 停止投屏
            DlnaPlayHelper.getInstance().stop();
        } else {
            dlnaStatusText.setSelected(true);
            dlnaStatusText.setText(UIUtils.getString(R.string.self_already_cast_screen));
            // 开始投屏
            DlnaPlayHelper.getInstance().play(context, videoBean);
        }
    }
}
