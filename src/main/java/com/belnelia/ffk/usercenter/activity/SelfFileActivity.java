/*
 * Shows the local-file casting page, where two entries open the local video or photo browser and a
 * DLNA panel opens a device picker. Both entries first check DeviceManager's current device and
 * fall back to the picker when none is set, so browsing starts only once a device is linked. The
 * picker is a single DeviceSelector created on first use and kept in linkDevicePopup, which
 * onKeyDown also checks so it can close it. Any exception from a click handler is logged rather
 * than thrown.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.device.DeviceInfo;
import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.panel.DlnaLinkStatePanel;
import com.belnelia.ffk.view.DeviceSelector;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.CollectionUtil;
import com.belnelia.util.log.Logger;

public class SelfFileActivity extends BaseActivity implements View.OnClickListener {
    private TextView videoInfoView;
    private TextView photoInfoView;
    private FrameLayout dlnaContainer;

    private DeviceSelector linkDevicePopup = null;
    private DlnaLinkStatePanel filePanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the lines below use dlnaContainer, which
        // only initView assigns, so that hook must have run by then.
        setContentView(R.layout.activity_self_file);
        super.onCreate(savedInstanceState);

        // One panel per activity; its view goes inside dlnaContainer, which also takes the clicks
        // that open the device picker.
        filePanel = new DlnaLinkStatePanel(this);
        dlnaContainer.addView(filePanel.getView());
        filePanel.bind("", "", "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        filePanel.updateState("", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        filePanel.updateState("", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        filePanel.hide();
    }

    @Override
    protected void initView() throws Exception {
        videoInfoView = (TextView) findViewById(R.id.info_video);
        photoInfoView = (TextView) findViewById(R.id.info_photo);
        dlnaContainer = (FrameLayout) findViewById(R.id.dlna_rl_link);
    }

    @Override
    protected void initLogic() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.self_file));
    }

    @Override
    protected void initData() throws Exception {
        // When DeviceManager reports no devices from getDevices(false), the device search is
        // stopped; with at least one device the search is left alone.
        if (CollectionUtil.isEmpty(DeviceManager.getInstance().getDevices(false))) {
            DeviceManager.getInstance().stopSearchDevice();
        }
    }

    @Override
    protected void initListener() throws Exception {
        videoInfoView.setOnClickListener(this);
        photoInfoView.setOnClickListener(this);
        dlnaContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch runs inside this try, so an exception from opening the picker or starting
        // an activity is logged and the click is dropped.
        try {
            switch (v.getId()) {
                case R.id.dlna_rl_link: {
                    showLinkPopup();
                }
                break;
                case R.id.info_video: {
                    openLocalVideo();
                }
                break;
                case R.id.info_photo: {
                    openLocalPhoto();
                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 展示设备连接popup
     */
    private void showLinkPopup() {
        Logger.info("【本地文件投屏页面】", "选择链接设备");
        // Created on the first request, anchored on the file_activity layout and reused
        // afterwards; onKeyDown reads null here as never opened.
        if (linkDevicePopup == null) {
            RelativeLayout rl_activityContent = (RelativeLayout) findViewById(R.id.file_activity);
            linkDevicePopup = new DeviceSelector(this, rl_activityContent);
        }
        linkDevicePopup.show("", "", "");
    }

    private void openLocalVideo() {
        Logger.info("【本地文件投屏页面】", "跳转至本地视频页面");

        DeviceInfo currentDevice = DeviceManager.getInstance().getCurrentDevice();
        // Three outcomes: no current device opens the picker, a LEBOBOX device gets a short toast
        // instead of the video page, and any other device opens LocalVideoActivity.
        if (currentDevice == null) {
            showLinkPopup();
        } else if (currentDevice.getDeviceType() == FFKDeviceType.LEBOBOX) {
            SKToast.makeTextShort(mActivity, getString(R.string.screen_no_video));
        } else {
            Intent intent = new Intent(mActivity, LocalVideoActivity.class);
            mActivity.startActivity(intent);
        }
    }

    private void openLocalPhoto() {
        Logger.info("【本地文件投屏页面】", "跳转至本地相册页面");
        // Unlike video there is no device-type check here, so any linked device opens
        // LocalPhotoActivity.
        if (DeviceManager.getInstance().getCurrentDevice() == null) {
            showLinkPopup();
        } else {
            Intent intent = new Intent(mActivity, LocalPhotoActivity.class);
            mActivity.startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // While the picker is showing, any key press, not only Back, hides it and is consumed by
        // returning true; otherwise the base class handles the key.
        if (linkDevicePopup != null && linkDevicePopup.isShowing()) {
            linkDevicePopup.hide();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }
}
