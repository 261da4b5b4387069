/*
 * Hosts a "my apps" fragment and an "all apps" fragment in one container and switches between them
 * with a two-button radio group by showing one and hiding the other. On first creation both are
 * added, and a connected device decides which one is visible. After recreation, the existing
 * instances are found again by their class-name tags. onResume refreshes the network bar, the
 * device text in the title and the red badge, and it may check a radio button when
 * BaseApplication.autoSelectTab is set; the group listener then calls showTab. Event bus codes
 * update the device text, network bar, checked tab and badge, and the back key goes to the my-apps
 * fragment's edit mode.
 */
package com.belnelia.ffk.app.activity;

import android.os.Bundle;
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
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.fragment.AllAppsFragment;
import com.belnelia.ffk.app.fragment.MyAppFragment;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;

/**
 * 应用主页
 *
 */
public class AppMainActivity extends BaseActivity {

    /**
     * Each fragment is added under its class's simple name, and onCreate uses the same tag to find
     * it after recreation, so both places must keep the same tags.
     */
    private AllAppsFragment allAppFragment;
    private MyAppFragment appFragment;

    private RadioGroup appRadioGroup;
    private RelativeLayout networkStateBar;
    private RadioButton appRadioButton, allAppRadioButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.app_main_title_activity);
        super.onCreate(savedInstanceState);

        // A null bundle means a fresh start. Otherwise the FragmentManager has already restored
        // the fragments, and adding them again would put duplicates in the container.
        if (savedInstanceState == null) {
            addFragments();
        } else {
            allAppFragment = (AllAppsFragment) getSupportFragmentManager().findFragmentByTag(AllAppsFragment.class.getSimpleName());
            appFragment = (MyAppFragment) getSupportFragmentManager().
                    findFragmentByTag(MyAppFragment.class.getSimpleName());
        }

    }

    private void addFragments() {
        allAppFragment = AllAppsFragment.newInstance();
        appFragment = MyAppFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Both fragments share R.id.fragment_content; only the show and hide calls below decide
        // which one is visible.
        ft.add(R.id.fragment_content, appFragment, MyAppFragment.class.getSimpleName())
                .add(R.id.fragment_content, allAppFragment, AllAppsFragment.class.getSimpleName());
        // With a current device the my-apps fragment starts visible; without one the all-apps
        // fragment does.
        if (DeviceManager.getInstance().getCurrentDevice() != null) {
            ft.hide(allAppFragment).show(appFragment);
        } else { /*隐藏我的应用的fragment*/
            ft.hide(appFragment).show(allAppFragment);
        }
        // The commit is scheduled, not run at once, so isAdded may still report false immediately
        // afterwards.
        ft.commit();
    }

    @Override
    protected void initView() throws Exception {
        appRadioGroup = (RadioGroup) findViewById(R.id.app_radio_group);
        appRadioButton = (RadioButton) findViewById(R.id.btn_app);
        allAppRadioButton = (RadioButton) findViewById(R.id.btn_all_app);
        networkStateBar = (RelativeLayout) findViewById(R.id.network_state_bar);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.FIRST);
        //设置当前网络状态
        Integer networkType = DeviceUtils.getActiveNetworkType(AppMainActivity.this);
        BaseApplication.eventBus.post(new EventMessage(3021, networkType));
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void initLogic() throws Exception {

        /** 顶部2个按钮切换监听 */
        appRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the button ids to showTab's indexes: btn_app is 0 and btn_all_app is 1.
                if (checkedId == R.id.btn_app) {
                    showTab(0);
                } else if (checkedId == R.id.btn_all_app) {
                    showTab(1);
                }
            }
        });

        /** 未联网无网络提示语,点击界面设置按钮的监听器 */
        networkStateBar.findViewById(R.id.tv_connect_tip_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings link appears only in the offline state that showNetworkTip sets up.
                DeviceUtils.openWifiSettings(mActivity);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The network state is checked again on every resume because it may have changed while the
        // page was hidden.
        updateNetworkBar();

        DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDevice();
        // An empty device info is treated as no device being connected.
        if (TextUtil.isEmpty(deviceInfo)) {
            // 未连接设备时切换到全部应用
            if (BaseApplication.autoSelectTab) {
                // Checking the button fires the group listener when the selection changes, which
                // then calls showTab(1).
                allAppRadioButton.setChecked(true);
            }
            titleBarView.setTvConnectDeviceText(getString(R.string.click_connect_device));
        } else {
            titleBarView.setTvConnectDeviceText(String.format(getString(R.string.device_already_link), deviceInfo.getName()));

            // The my-apps tab is chosen only for devices that support the app list or app manager;
            // any other device gets all apps.
            if (deviceInfo != null && (deviceInfo.supportsAppList() || deviceInfo.supportsAppManager())) {
                if (BaseApplication.autoSelectTab) {
                appRadioButton.setChecked(true); //选中我的应用
                }
            } else {

                if (BaseApplication.autoSelectTab) {
                    allAppRadioButton.setChecked(true);
                }
            }
        }

        // Three stored counters drive the badge: the red icon shows when any one of them is above
        // zero.
        int systemMsgCount = SharePrefs.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0);
        int userMsgCount = SharePrefs.getInstance().getInt("HAS_NEW_USER_MSG", 0);
        int count = SharePrefs.getInstance().getInt("HAS_NEW_RESOURCE", 0);
        if (systemMsgCount > 0 || userMsgCount > 0 || count > 0) {
            if (titleBarView != null) {
                titleBarView.setIvSelfResId(R.drawable.title_self_red_selector);
            }
        } else {
            if (titleBarView != null) {
                titleBarView.setIvSelfResId(R.drawable.title_self_selector);
            }
        }

    }

    /**
     * 有可用网络时隐藏提示栏,否则显示网络不可用提示.
     */
    public void updateNetworkBar() {
        // Hides the bar when a network type exists; a null type shows the offline tip.
        if (DeviceUtils.getActiveNetworkType(AppMainActivity.this) != null) {
            networkStateBar.setVisibility(View.GONE);
        } else {
            showNetworkTip();
        }

    }

    /**
     * 网络不可用时显示header.
     */
    public void showNetworkTip() {
        // The offline state sets the disabled-network text, shows the settings link, hides the
        // close icon, then shows the bar.
        TextView tipTextView = (TextView) networkStateBar.findViewById(R.id.tv_connect_tip);
        tipTextView.setText(R.string.net_state_disable);
        networkStateBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(View.VISIBLE);
        networkStateBar.findViewById(R.id.iv_connect_tip_close).setVisibility(View.GONE);
        networkStateBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMMKHaseOpendOnTv(int successOrfailt) {
        titleBarView.setActivityType(ActivityType.FIRST);
        titleBarView.setMMKHaseOpendOnTv(successOrfailt);

    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        if (event == null) {
            return;
        }
        // Code 4005 means the current device changed. The my-apps fragment's onResume is called
        // directly so it reloads for the new device, and the title text follows.
        if (4005 == event.getCode()) { // 当前设备变化
            DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDevice();
            appFragment.onResume();
            if (TextUtil.isEmpty(deviceInfo)) {
                titleBarView.setTvConnectDeviceText(getString(R.string.click_connect_device));
            } else {
                titleBarView.setTvConnectDeviceText(String.format(getString(R.string.device_already_link), deviceInfo.getName()));
            }

        } else if (8002 == event.getCode()) {
            updateNetworkBar();

        } else if (9000 == event.getCode()) { // 切换到指定的单选按钮
            // The payload is unboxed as an int radio button id; check fires the group listener,
            // which switches the tab.
            int checkId = (int) event.getPayload();
            appRadioGroup.check(checkId);

        } else if (event.getCode() == 6001 || event.getCode() == 6000) {

            // Codes 6000 and 6001 turn the badge red without reading the stored counters.
            if (titleBarView != null) {
                titleBarView.setIvSelfResId(R.drawable.title_self_red_selector);
            }

        } else if (event.getCode() == 6004) {
            // Code 6004 re-reads only the resource counter, so the badge can be cleared even if
            // the message counters are still above zero.
            int count = SharePrefs.getInstance().getInt("HAS_NEW_RESOURCE", 0);
            if (count > 0) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 拦截返回键，交给我的应用页面处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true, consuming the key, only when the fragment leaves edit mode; otherwise it
        // returns false without calling super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return (appFragment != null && appFragment.exitEditMode());
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * 切换显示的fragment: 0为我的应用, 1为全部应用.
     */
    private void showTab(int index) {
        // Creates the fragments again if either reference is missing, for example when the tag
        // lookup after recreation found none.
        if (allAppFragment == null || appFragment == null) {
            addFragments();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (index == 0) {
            // A fragment not yet added is added rather than shown, and the other one is hidden
            // only if it is added, so the transaction never refers to a detached fragment.
            if (appFragment.isAdded()) {
                fragmentTransaction.show(appFragment);
            } else {
                fragmentTransaction.add(R.id.fragment_content, appFragment, MyAppFragment.class.getSimpleName());
            }
            if (allAppFragment.isAdded()) {
                fragmentTransaction.hide(allAppFragment);
            }
        } else if (index == 1) {

            if (allAppFragment.isAdded()) {
                fragmentTransaction.show(allAppFragment);
            } else {
                fragmentTransaction.add(R.id.fragment_content, allAppFragment, AllAppsFragment.class.getSimpleName());
            }
            if (appFragment.isAdded()) {
                fragmentTransaction.hide(appFragment);
            }
        }
        fragmentTransaction.commit();
    }

}
