/*
 * Top-level video screen: tabs over a ViewPager filled from a catalog request, plus a
 * network-state bar, the connected-device text and a new-message mark in the title bar. initData
 * builds the pager and starts loadCatalog. It can also run an update check when the intent asks
 * for one. onResume registers for bus events, refreshes the device text now and again after one
 * second, and sets the title mark from stored counters. onPause removes the pending refresh and
 * unregisters. onEventMainThread handles bus events by their integer codes.
 */
package com.belnelia.ffk.vod.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.device.DeviceInfo;
import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.info.PlaybackInfo;
import com.belnelia.ffk.live.util.LiveNavigator;
import com.belnelia.ffk.usercenter.util.AppUpdater;
import com.belnelia.ffk.utils.ChannelUtil;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.vod.adapter.VodPagerAdapter;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.transport.iepg.IepgReporter;
import com.belnelia.transport.iepg.dto.CatalogInfo;
import com.belnelia.transport.iepg.request.CatalogInfoRequest;
import com.belnelia.transport.iepg.response.CatalogInfoJson;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class VodActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private VodPagerAdapter pagerAdapter;
    /**
     * Top-level tabs: catalog entries whose parent is the fixed root id.
     */
    private ArrayList<CatalogInfo> categoryList;
    /**
     * Entries whose parent is the first returned entry's column id.
     */
    private ArrayList<CatalogInfo> subCatalogList;
    private RelativeLayout networkStateBar;
    private static final int refreshMessage = 1;
    /**
     * Latest catalog request; loadCatalog cancels it before starting a new one.
     */
    private AsyncTask catalogTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vod);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator_vod_type);
        networkStateBar = (RelativeLayout) findViewById(R.id.network_state_bar);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.FIRST);
    }

    @Override
    protected void initData() throws Exception {
        // The lists are created once and later cleared and refilled in place by loadCatalog.
        if (categoryList == null) {
            categoryList = new ArrayList<>();
        }
        if (subCatalogList == null) {
            subCatalogList = new ArrayList<>();
        }
        pagerAdapter = new VodPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        loadCatalog();

        Intent _intent = getIntent();
        if (_intent != null) {
            String _checkVersionUpdate = _intent.getStringExtra("checkVersionUpdate");
            // Only the exact string "true" starts the check, which passes false and a channel name
            // read through ChannelUtil.
            if ("true".equals(_checkVersionUpdate)) {
                String channelName = ChannelUtil.getMetaData(this, "UMENG_CHANNEL");
                AppUpdater appUpdater = new AppUpdater(this);
                appUpdater.checkUpdate(false, channelName);
            }
        }
    }

    @Override
    protected void initLogic() throws Exception {
        networkStateBar.findViewById(R.id.tv_connect_tip_setting).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DeviceUtils.openWifiSettings(mActivity);
            }
        });
    }


    @Override
    public void setMMKHaseOpendOnTv(int op) {
        titleBarView.setMMKHaseOpendOnTv(op);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A retryCount of exactly 3 reloads the catalog once; the increment to 4 keeps later
        // resumes from repeating it.
        if (BaseApplication.retryCount == 3) {
            loadCatalog();
            BaseApplication.retryCount++;
        }
        updateNetworkBar();
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
        IepgReporter.report();
        // Device status is refreshed right away and once more 1000 ms later, both through
        // deviceStatusHandler.
        deviceStatusHandler.sendEmptyMessage(refreshMessage);
        Message message = deviceStatusHandler.obtainMessage(refreshMessage);
        deviceStatusHandler.sendMessageDelayed(message, 1000);

        // 如果设置了新消息提醒，则点亮小红点
        int newSystemMsg = SharePrefs.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0);
        int newUserMsg = SharePrefs.getInstance().getInt("HAS_NEW_USER_MSG", 0);
        int newResourceNum = SharePrefs.getInstance().getInt("HAS_NEW_RESOURCE", 0);
        // Any one of the three stored counters above zero is enough to show the red title
        // selector.
        if (newSystemMsg > 0 || newUserMsg > 0 || newResourceNum > 0) {
            if (titleBarView != null) {
                titleBarView.setIvSelfResId(R.drawable.title_self_red_selector);
            }
        } else {
            if (titleBarView != null) {
                titleBarView.setIvSelfResId(R.drawable.title_self_selector);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Until the stored flag is true, a tip event is posted at the centre of the title icon.
        // For an icon at x 900 and 60 pixels wide, setType gets 930, and the y centre goes to
        // setPosition.
        if (hasFocus && !SharePrefs.getInstance().getBoolean("HAS_SHOW_SELF_COVER", false)) {
            int[] selfIconLocation1 = new int[2];
            titleBarView.getIvSelfLocation(selfIconLocation1);
            PlaybackInfo playbackInfo = new PlaybackInfo();
            playbackInfo.setName("HAS_SHOW_SELF_COVER");
            playbackInfo.setType(selfIconLocation1[0] + titleBarView.getIvSelfWidth() / 2);
            playbackInfo.setPosition(selfIconLocation1[1] + titleBarView.getIvSelfHeight() / 2);
            LiveNavigator.postTipsEvent(playbackInfo);
        }
    }

    private final Handler deviceStatusHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refreshMessage:
                    refreshDeviceStatus();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the delayed refresh so it cannot fire while the screen is paused.
        deviceStatusHandler.removeMessages(refreshMessage);
        if (BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.unregister(this);
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        // A null event returns early, before super.onEventMainThread is reached.
        if (event == null) {
            return;
        }
        super.onEventMainThread(event);
        switch (event.getCode()) {
            // This code carries a tab alias as its payload; a null payload is ignored.
            case 3024:
                String tabAlias = (String) event.getPayload();
                if (tabAlias != null) {
                    selectTabByAlias(tabAlias);
                }
                break;
            case 9000:
                if (null != tabIndicator) {
                    tabIndicator.setCurrentItem(0);
                }
                break;
            case 8002:
                updateNetworkBar();
                break;
            case 4005:
                Logger.info("=====================STB_CONNECT_STATUS :LIveActivity");
                refreshDeviceStatus();
                break;
            case 6001:
            case 6000:
                if (titleBarView != null) {
                    titleBarView.setIvSelfResId(R.drawable.title_self_red_selector);
                }
                break;
            // Here the mark depends only on the resource counter, unlike onResume, which also
            // looks at both message counters.
            case 6004:
                if (SharePrefs.getInstance().getInt("HAS_NEW_RESOURCE", 0) > 0) {
                    if (titleBarView != null) {
                        titleBarView.setIvSelfResId(R.drawable.title_self_red_selector);
                    }
                } else {
                    if (titleBarView != null) {
                        titleBarView.setIvSelfResId(R.drawable.title_self_selector);
                    }
                }
                break;
            // Same tip pattern as onWindowFocusChanged, centred on the connect-device text and
            // guarded by its own stored flag.
            case 30172:
                if (!SharePrefs.getInstance().getBoolean("HAS_SHOW_CONNECT_COVER", false)) {
                    int[] connectDeviceLocation = new int[2];
                    titleBarView.getTvConnectDeviceLocation(connectDeviceLocation);
                    PlaybackInfo playbackInfo = new PlaybackInfo();
                    playbackInfo.setName("HAS_SHOW_CONNECT_COVER");
                    playbackInfo.setType(connectDeviceLocation[0] + titleBarView.getTvConnectDeviceWidth() / 2);
                    playbackInfo.setPosition(connectDeviceLocation[1] + titleBarView.getTvConnectDeviceHeight() / 2);
                    LiveNavigator.postTipsEvent(playbackInfo);
                }
                break;
        }
    }

    private void refreshDeviceStatus() {
        DeviceInfo currentDevice = DeviceManager.getInstance().getCurrentDevice();
        // With no current device the title shows the connect prompt; otherwise the device name is
        // formatted into the linked text.
        if (TextUtil.isEmpty(currentDevice)) {
            titleBarView.setTvConnectDeviceText(getString(R.string.click_connect_device));
        } else {
            String format = String.format(getString(R.string.device_already_link), currentDevice.getName());
            titleBarView.setTvConnectDeviceText(format);
        }
    }

    /**
     * Selects the first tab whose alias matches, ignoring case; with no match or no indicator, the
     * current tab stays.
     */
    public void selectTabByAlias(String categoryAlias) {
        if (tabIndicator != null) {
            for (int i = 0; i < categoryList.size(); i++) {
                if (categoryList.get(i).getAlias().equalsIgnoreCase(categoryAlias)) {
                    tabIndicator.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    private void loadCatalog() {
        // Cancelling first keeps an earlier reply from arriving after a newer request.
        if (null != catalogTask) catalogTask.cancel(true);
        CatalogInfoRequest request1 = new CatalogInfoRequest();
        request1.setParentId("60002");
        request1.setIteration("1");
        catalogTask = IepgRequestManager.getInstance().requestCatalog(request1, new RequestListener() {

            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                try {
                    if (BaseJsonBean.checkResult(jsonBean)) {
                        CatalogInfoJson catalogInfoJson = (CatalogInfoJson) jsonBean;
                        List<CatalogInfo> catalog = catalogInfoJson.getCatalog();
                        // When the catalog is empty the lists are not cleared, and their previous
                        // contents are passed to the adapter again.
                        if (!TextUtil.isEmpty(catalog)) {
                            categoryList.clear();
                            subCatalogList.clear();
                            // Second-level entries are the children of the first returned entry;
                            // one entry can land in both lists.
                            String parentID = catalog.get(0).getColumnID();
                            for (CatalogInfo catalogInfo : catalog) {
                                //分类和副分类两级栏目
                                if ("60002".equals(catalogInfo.getParentID())) {
                                    categoryList.add(catalogInfo);
                                }
                                if (catalogInfo.getParentID().equals(parentID)) {
                                    subCatalogList.add(catalogInfo);
                                }
                            }
                        }
                        pagerAdapter.setCatalogs(subCatalogList, categoryList);
                        tabIndicator.notifyDataSetChanged();
                    } else {
                        Logger.e("jsonBean==null");
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }

            }

            @Override
            public void onError(CodeInfo errorInfo) {
                super.onError(errorInfo);
            }
        });
    }

    public void updateNetworkBar() {
        // A non-null active network type hides the bar; null shows the disconnected tip.
        if (null != DeviceUtils.getActiveNetworkType(this)) {
            networkStateBar.setVisibility(View.GONE);
        } else {
            showNetworkTip();
        }
    }

    /**
     * 显示网络连接提示控件
     */
    public void showNetworkTip() {
        ((TextView) networkStateBar.findViewById(R.id.tv_connect_tip)).setText(R.string.net_state_disable);
        // The disconnected tip shows the settings link and hides the close button.
        networkStateBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(View.VISIBLE);
        networkStateBar.findViewById(R.id.iv_connect_tip_close).setVisibility(View.GONE);
        networkStateBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As on the time-axis screen, back is reported as not handled, and super.onKeyDown is
        // skipped.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
