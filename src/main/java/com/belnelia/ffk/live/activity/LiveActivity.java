/*
 * Hosts a live screen with two tabs, chosen by a radio group whose listener calls showTab, which
 * swaps fragments inside fragment_content. After the first display, switching hides the visible
 * fragment and adds or shows the target, so each tab fragment is kept alive; currentFragment
 * tracks which one is on screen. The title bar shows the connected device name and a self icon
 * that turns red when any new-message counter in shared preferences is positive. A network bar
 * appears when there is no active network. Event messages trigger these same refreshes and can
 * also select a tab by button id.
 */
package com.belnelia.ffk.live.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.device.DeviceInfo;
import com.belnelia.enums.ActivityType;
import com.belnelia.enums.UMengEvent;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.info.PlaybackInfo;
import com.belnelia.ffk.live.panel.PanelFragment;
import com.belnelia.ffk.live.panel.ProgramTypeFragment;
import com.belnelia.ffk.live.util.LiveNavigator;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.EventReporter;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.transport.iepg.IepgReporter;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

public class LiveActivity extends BaseActivity {

    /**
     * Created the first time the all-channel tab is selected and then reused, so the panel keeps
     * its state across tab switches.
     */
    private PanelFragment allChannelFragment;

    private ProgramTypeFragment programFragment;

    /**
     * The fragment now shown in fragment_content. switchFragment does nothing while this is null,
     * so the first tab display goes through replace in showTab instead.
     */
    private Fragment currentFragment;

    private RadioGroup radioGroup;
    private RelativeLayout networkStateBar;

    /**
     * Runs the one-shot device-text refresh posted in onCreate; onDestroy clears it so the refresh
     * cannot run after the activity is destroyed.
     */
    private final Handler deviceTextHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live);
        super.onCreate(savedInstanceState);
        // Refreshes the device text again 5 × 1000 = 5000 ms after creation, in addition to the
        // refresh done in each onResume.
        deviceTextHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateDeviceText();
            }
        }, 5 * 1000);
    }

    @Override
    protected void initView() throws Exception {
        radioGroup = (RadioGroup) findViewById(R.id.live_radio_group);
        networkStateBar = (RelativeLayout) findViewById(R.id.network_state_bar);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.FIRST);

        titleBarView.setLineVisible(View.VISIBLE);
    }

    @Override
    protected void initData() throws Exception {
    }

    @Override
    protected void initLogic() throws Exception {
        // This listener must be set before the all-channel button is checked just below. That
        // check is what calls showTab and puts the first fragment on screen.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });

        ((RadioButton) findViewById(R.id.btn_all_channel)).setChecked(true);

        // The settings link opens the system Wi-Fi settings; it becomes visible only through
        // showNetworkTip or showRefreshError.
        networkStateBar.findViewById(R.id.tv_connect_tip_setting).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceUtils.openWifiSettings(LiveActivity.this);
                    }
                });
    }

    /**
     * 切换直播栏目
     *
     * @param checkedId
     */
    public void showTab(int checkedId) {
        // Ids other than the two tab buttons fall through without any change.
        switch (checkedId) {
            // 高清直播
            case R.id.btn_all_channel:
                Logger.log("【直播页面】", "切换至高清直播栏目");
                if (allChannelFragment == null) {
                    allChannelFragment = new PanelFragment();
                }
                // On the very first display nothing is hosted yet, so replace inserts the panel
                // and no analytics event is sent. Later selections go through switchFragment and
                // are reported.
                if (currentFragment == null) {
                    currentFragment = allChannelFragment;
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fragment_content, allChannelFragment)
                            .commitAllowingStateLoss();
                } else {
                    switchFragment(allChannelFragment);
                    EventReporter.report(this, UMengEvent.ALL_CHANNEL_FRAGMENT.getValue(), null);
                }
                break;
            // 节目导视
            case R.id.btn_program:
                Logger.log("【直播页面】", "切换至节目导视栏目");
                if (programFragment == null) {
                    programFragment = ProgramTypeFragment.newInstance();
                }
                // This tab has no first-display branch. It depends on initLogic having already
                // shown the all-channel tab; otherwise currentFragment is null and switchFragment
                // does nothing.
                switchFragment(programFragment);
                EventReporter.report(this, UMengEvent.PROGRAM_FRAGMENT.getValue(), null);
                break;
        }
    }

    /**
     * 切换Fragment
     *
     * @param to
     */
    public void switchFragment(Fragment to) {
        // A null current or target makes this a no-op. The old fragment is hidden, not removed, so
        // a fragment that has been added once is later only shown again.
        if (currentFragment != null && to != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(currentFragment)
                        .add(R.id.fragment_content, to)
                        .commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment)
                        .show(to)
                        .commitAllowingStateLoss();
            }
            currentFragment = to;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every piece of title and bar state is refreshed on resume, since the device, the network
        // and the message counters may have changed while the screen was paused.
        IepgReporter.report();
        updateDeviceText();
        updateNetworkBar();
        updateSelfIcon();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Fires on every focus gain until the HAS_SHOW_REMOTE_COVER preference becomes true;
        // nothing in this class sets it.
        if (hasFocus && !SharePrefs.getInstance().getBoolean("HAS_SHOW_REMOTE_COVER", false)) {
            int[] location = new int[2];
            titleBarView.getTvTitleLocation(location);
            PlaybackInfo checkedPlaybackInfo = new PlaybackInfo();
            checkedPlaybackInfo.setName("HAS_SHOW_REMOTE_COVER");
            // Type and position carry the screen centre of the title. For example, a title at
            // x=100 with width 200 gives type 200, and a title at y=40 with height 60 gives
            // position 70.
            checkedPlaybackInfo.setType(location[0] + titleBarView.getTvTitleWidth() / 2);
            checkedPlaybackInfo.setPosition(location[1] + titleBarView.getTvTitleHeight() / 2);
            LiveNavigator.postTipsEvent(checkedPlaybackInfo);
        }
    }

    private void updateSelfIcon() {
        // Missing counters default to 0. Any one counter above zero picks the red selector; all
        // three at zero pick the plain one.
        int hasMsg = SharePrefs.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0);
        int hasNewMsg = SharePrefs.getInstance().getInt("HAS_NEW_USER_MSG", 0);
        int hasNewResource = SharePrefs.getInstance().getInt("HAS_NEW_RESOURCE", 0);
        if (hasMsg > 0 || hasNewMsg > 0 || hasNewResource > 0) {
            if (titleBarView != null) {
                titleBarView.setIvSelfResId(R.drawable.title_self_red_selector);
            }
        } else {
            if (titleBarView != null) {
                titleBarView.setIvSelfResId(R.drawable.title_self_selector);
            }
        }
    }

    private void updateDeviceText() {
        DeviceInfo currentDevice = DeviceManager.getInstance().getCurrentDevice();
        String format;
        // With no current device the title invites the user to connect and returns early;
        // otherwise the device name is formatted into device_already_link.
        if (TextUtil.isEmpty(currentDevice)) {
            format = getString(R.string.click_connect_device);
            titleBarView.setTvConnectDeviceText(format);
            return;
        }
        format = String.format(getString(R.string.device_already_link), currentDevice.getName());
        titleBarView.setTvConnectDeviceText(format);
    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        if (msg != null) {
            super.onEventMainThread(msg);
            int code = msg.getCode();
            // Codes are compared as literals. 8002 refreshes the network bar, 4005 the device
            // text, and 9000 checks the button whose id is the payload. 6000 and 6001 always set
            // the red icon, while 6004 rechecks only the resource counter and can clear the red
            // icon even when message counters are still set.
            if (8002 == code) {
                updateNetworkBar();
            } else if (code == 4005) {
                Logger.log("=====================STB_CONNECT_STATUS :LIveActivity");
                updateDeviceText();
            } else if (code == 9000) {
                // The payload must be an Integer button id. Checking it goes through the radio
                // listener to showTab, so an unknown id changes no fragment.
                int payload = (int) msg.getPayload();
                radioGroup.check(payload);
            } else if (msg.getCode() == 6001 || msg.getCode() == 6000) {
                if (titleBarView != null) {
                    titleBarView.setIvSelfResId(R.drawable.title_self_red_selector);
                }
            } else if (msg.getCode() == 6004) {//资源
                int hasNewResource = SharePrefs.getInstance().getInt("HAS_NEW_RESOURCE", 0);
                if (hasNewResource > 0) {
                    if (titleBarView != null) {
                        titleBarView.setIvSelfResId(R.drawable.title_self_red_selector);
                    }
                } else {
                    if (titleBarView != null) {
                        titleBarView.setIvSelfResId(R.drawable.title_self_selector);
                    }
                }
            }
        }
    }

    /**
     * Turns the bar into a no-network warning: the settings link is shown and the close icon is
     * hidden.
     */
    public void showNetworkTip() {
        ((TextView) networkStateBar.findViewById(R.id.tv_connect_tip))
                .setText(R.string.net_state_disable);
        networkStateBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(View.VISIBLE);
        networkStateBar.findViewById(R.id.iv_connect_tip_close).setVisibility(View.GONE);
        networkStateBar.setVisibility(View.VISIBLE);
    }

    public void updateNetworkBar() {
        // Any non-null active network type counts as connected and hides the bar.
        if (DeviceUtils.getActiveNetworkType(this) != null) {
            networkStateBar.setVisibility(View.GONE);
        } else {
            showNetworkTip();
        }
    }

    @Override
    public void setMMKHaseOpendOnTv(int mmkHasOpendOnTvId) {
        titleBarView.setMMKHaseOpendOnTv(mmkHasOpendOnTvId);
    }

    /**
     * Uses the same bar layout as showNetworkTip, but with the refresh-failure message.
     */
    public void showRefreshError() {
        ((TextView) networkStateBar.findViewById(R.id.tv_connect_tip))
                .setText(R.string.net_disable_refresh_fail);
        networkStateBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(View.VISIBLE);
        networkStateBar.findViewById(R.id.iv_connect_tip_close).setVisibility(View.GONE);
        networkStateBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        deviceTextHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns false without calling super.onKeyDown, so any back handling in the
        // base classes' key-down is skipped; all other keys go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        boolean onKeyDown = super.onKeyDown(keyCode, event);
        return onKeyDown;
    }

}
