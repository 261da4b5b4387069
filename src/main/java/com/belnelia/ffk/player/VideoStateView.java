/*
 * Full-player overlay that shows one status at a time: loading, paused, play failure,
 * another-channel notice, network error, playback error or push-device info. Each show method
 * makes the overlay visible and sets the visibility of the background image, tip text, pause
 * image, network-error block and push block for its state. The last call therefore decides what is
 * shown. Clicks on the pause image, both network buttons and the change-device button go
 * unfiltered to the listener from setClickListener, which must tell them apart by view.
 */
package com.belnelia.ffk.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.device.DeviceInfo;
import com.belnelia.ffk.R;
import com.belnelia.util.CustormImageView;

public class VideoStateView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private CustormImageView initBgImage;
    private CustormImageView pauseStateImage;
    private TextView tipText;
    private LinearLayout netErrorLayout;
    private TextView netTipText;
    private TextView netPlayButton;
    private TextView netSetButton;
    private RelativeLayout pushLayout;
    private TextView deviceNameText;
    private TextView changeDeviceButton;
    private View.OnClickListener clickListener;

    public VideoStateView(Context context) {
        this(context, null);
    }

    public VideoStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @Override
    public void onClick(View v) {
        // There is no check on which view was clicked; setClickListener must be called before any
        // tap arrives.
        clickListener.onClick(v);
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    private void initViews() {
        inflate(context, R.layout.layout_video_state, this);
        initBgImage = (CustormImageView) findViewById(R.id.im_init_bg);
        pauseStateImage = (CustormImageView) findViewById(R.id.im_pause_state);
        tipText = (TextView) findViewById(R.id.tv_tip_info);
        netErrorLayout = (LinearLayout) findViewById(R.id.layout_net_error);
        netTipText = (TextView) findViewById(R.id.tv_net_tip);
        netPlayButton = (TextView) findViewById(R.id.btn_net_play);
        netSetButton = (TextView) findViewById(R.id.btn_net_set);
        pushLayout = (RelativeLayout) findViewById(R.id.layout_push);
        deviceNameText = (TextView) findViewById(R.id.tv_device_name);
        changeDeviceButton = (TextView) findViewById(R.id.tv_change_device);
        pauseStateImage.setOnClickListener(this);
        netPlayButton.setOnClickListener(this);
        netSetButton.setOnClickListener(this);
        changeDeviceButton.setOnClickListener(this);
        // The overlay is in the loading state as soon as it is inflated.
        showLoading();
    }

    /**
     * loading
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        initBgImage.setVisibility(VISIBLE);
        tipText.setVisibility(VISIBLE);
        pushLayout.setVisibility(GONE);
        pauseStateImage.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
        tipText.setText(context.getText(R.string.video_is_loading));
    }

    /**
     * 暂停
     */
    public void showPaused() {
        setVisibility(VISIBLE);
        pauseStateImage.setVisibility(VISIBLE);
        initBgImage.setVisibility(GONE);
        pushLayout.setVisibility(GONE);
        tipText.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
    }

    /**
     * 播放失败
     */
    public void showPlayError(int type) {
        setVisibility(VISIBLE);
        initBgImage.setVisibility(VISIBLE);
        tipText.setVisibility(VISIBLE);
        pushLayout.setVisibility(GONE);
        pauseStateImage.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
        // Type 1 shows the try-next-line message; any other value shows the last-line failure
        // message.
        if (type == 1) {
            tipText.setText(context.getText(R.string.play_next_source));
        } else {
            tipText.setText(context.getText(R.string.play_last_fail));
        }
    }

    /**
     * 其他频道提示
     */
    public void showOtherChannel() {
        // Unlike the other states, this one leaves pushLayout's visibility as it was.
        setVisibility(VISIBLE);
        tipText.setVisibility(VISIBLE);
        initBgImage.setVisibility(VISIBLE);
        netErrorLayout.setVisibility(GONE);
        pauseStateImage.setVisibility(GONE);
        tipText.setText(context.getText(R.string.play_other_channel));
    }

    /**
     * 网络错误
     */
    public void showNetError(int netState) {
        setVisibility(VISIBLE);
        netErrorLayout.setVisibility(VISIBLE);
        initBgImage.setVisibility(VISIBLE);
        pushLayout.setVisibility(GONE);
        pauseStateImage.setVisibility(GONE);
        tipText.setVisibility(GONE);
        // netState 0 offers only the settings button and 1 only the play button. Any other value
        // shows the block but keeps the previous text and buttons.
        if (netState == 0) {
            netTipText.setText(context.getText(R.string.net_error));
            netPlayButton.setVisibility(GONE);
            netSetButton.setVisibility(VISIBLE);
        } else if (netState == 1) {
            netTipText.setText(context.getText(R.string.net_mobile));
            netPlayButton.setVisibility(VISIBLE);
            netSetButton.setVisibility(GONE);
        }
    }

    /**
     * 回放错误提示
     */
    public void showPlaybackError() {
        setVisibility(VISIBLE);
        pauseStateImage.setVisibility(GONE);
        pushLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
        initBgImage.setVisibility(VISIBLE);
        tipText.setVisibility(VISIBLE);
        tipText.setText(context.getText(R.string.play_back_error));
    }

    /**
     * 推送设备信息
     */
    public void showPushDevice() {
        // Leaves initBgImage and tipText as they were. A missing device or device name shows a
        // fixed not-connected label.
        setVisibility(VISIBLE);
        pushLayout.setVisibility(VISIBLE);
        netErrorLayout.setVisibility(GONE);
        pauseStateImage.setVisibility(GONE);
        DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDevice();
        if (currentDeviceInfo == null || currentDeviceInfo.getDeviceName() == null) {
            deviceNameText.setText("未连接设备");
        } else {
            deviceNameText.setText(currentDeviceInfo.getDeviceName());
        }
    }

    public void resetView() {
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void hide() {
        // Hides the whole overlay but leaves each child's visibility as the last state set it.
        setVisibility(GONE);
    }
}
