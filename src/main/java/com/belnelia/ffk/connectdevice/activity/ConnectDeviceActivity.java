/*
 * Drives a screen that searches the local network for devices, lists them and connects to the one
 * the user taps. On resume it checks the network, then starts an 8-second search through the
 * DeviceManager singleton and posts a matching timeout to a main-thread Handler. Bus events from
 * onEventMainThread and the Handler's own messages refresh two lists: devices from
 * getDevices(!isDlna) in the upper list, and other scanned devices in the install list.
 * showPageState switches the containers between five states. Connection progress lives in the
 * shared BaseApplication.connectState, which the tap handlers, events and title updates all read
 * and reset.
 */
package com.belnelia.ffk.connectdevice.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.elvatro.discovery.WifiUtils;
import com.elvatro.dlna.device.DeviceInfo;
import com.belnelia.enums.ActivityType;
import com.belnelia.enums.ConnectState;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.connectdevice.adapter.ConnectDeviceAdapter;
import com.belnelia.ffk.connectdevice.adapter.SimpleConnectDeviceAdapter;
import com.belnelia.ffk.live.activity.HelpMethodActivity;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.view.NoScrollListView;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The activity itself receives clicks for the wifi-settings, refresh, retry and help texts,
 * dispatched by view id in onClick.
 */
public class ConnectDeviceActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Read once from the "isDlna" intent extra, defaulting to false. It picks the course image and
	 * is passed inverted to DeviceManager.getDevices wherever the upper list or the filter set is
	 * fetched.
	 */
	private boolean isDlna = false;//控制是否显示dlna的设备
	private ConnectDeviceAdapter deviceAdapter;
	private SimpleConnectDeviceAdapter installAdapter;
	private LinearLayout noDeviceContainer,loadingContainer,deviceListContainer,
						searchingView,//正在搜索设备
							searchListContainer,//可连接的设备布局
								installListContainer;//需要安装的设备布局
	private TextView wifiNameText,//wifi名称
					 	wifiSetText,//设置wifi
					 		refreshText,//重新搜索
					 			retryText,//点击重试
					 				helpText;//帮助说明
	private ImageView courseImage;//连接过程图
	private NoScrollListView deviceListView,//可连接的设备列表
								installListView;//需要安装的设备列表
	/**
	 * Both start as CopyOnWriteArrayList but are later reassigned: deviceList to the manager's
	 * getDeviceList result or a sorted ArrayList copy, searchedDeviceList to the
	 * getDevices(!isDlna) result.
	 */
	private List<DeviceInfo> deviceList = new CopyOnWriteArrayList<DeviceInfo>(),//设备扫描管理扫描到的设备
								searchedDeviceList = new CopyOnWriteArrayList<DeviceInfo>();
	/**
	 * Time of the last connect attempt on the non-FFK path, used for the 30-second tap filter.
	 * Zero means no attempt is outstanding; it is reset on a failed connect and at each new
	 * search.
	 */
	private long lastConnectTime = 0;
	/**
	 * Holds the last state passed to showPageState, 1 to 5.
	 */
	private int pageState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, so the layout already exists when the
		// base class's onCreate runs.
		setContentView(R.layout.activity_self_tv);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// isConnectDevicePageShown is true only while this page is resumed, and onPause clears it.
		// connectState starts from UNKNOWN on every resume.
		BaseApplication.isConnectDevicePageShown = true;
		BaseApplication.connectState = ConnectState.UNKNOWN;
		
		// checkNetworkState also refreshes the network label and title. With no active network it
		// shows state 4 and returns false, so no search starts.
		if(checkNetworkState())
			//未联网就不进行搜索;
			startDeviceSearch();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		BaseApplication.isConnectDevicePageShown = false;
		// The page name depends only on whether a device is connected when the page pauses. The
		// same name goes to both the start and the end report.
		String pageName = DeviceManager.getInstance().getCurrentDevice() == null ? "ConnectDeviceFail" : "ConnectDeviceSuccess";
		DataReportManager.getInstance().reportPageStart(ConnectDeviceActivity.this, 
                                                        BaseApplication.firstPageName, 
                                                        pageName);
		DataReportManager.getInstance().reportPageEnd(ConnectDeviceActivity.this, 
                                    pageName,
                                    System.currentTimeMillis());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Removing all handler messages drops a pending search timeout, so it cannot update views
		// after destruction.
		DeviceManager.getInstance().stopSearchDevice();
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	protected void initView() throws Exception {
		deviceListView = (NoScrollListView) findViewById(R.id.tv_listview);
		installListView = (NoScrollListView) findViewById(R.id.tv_need_listview);
		noDeviceContainer = (LinearLayout) findViewById(R.id.ll_device_null_container);
		loadingContainer = (LinearLayout) findViewById(R.id.ll_device_loading_container);
		deviceListContainer = (LinearLayout) findViewById(R.id.ll_device_list_container);
		searchingView = (LinearLayout) findViewById(R.id.tv_device_loading);
		searchListContainer = (LinearLayout) findViewById(R.id.tv_listview_container);
		installListContainer = (LinearLayout) findViewById(R.id.tv_install_listview_container);
		refreshText = (TextView) findViewById(R.id.tv_refresh);
		retryText = (TextView) findViewById(R.id.click_retry);
		helpText = (TextView) findViewById(R.id.tv_help_method);
		wifiNameText = (TextView) findViewById(R.id.tv_wifi_name);
		courseImage = (ImageView) findViewById(R.id.img_course);
		wifiSetText = (TextView) findViewById(R.id.tv_wifi_set);
		wifiSetText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		helpText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		deviceAdapter = new ConnectDeviceAdapter(this);
		deviceListView.setAdapter(deviceAdapter);
		installAdapter = new SimpleConnectDeviceAdapter(this);
		installListView.setAdapter(installAdapter);
		
		isDlna = getIntent().getBooleanExtra("isDlna", false);
		if (isDlna) {
			courseImage.setImageResource(R.mipmap.push_tv_course_1);
		} else {
			courseImage.setImageResource(R.mipmap.push_tv_course_2);
		}
	}

	@Override
	protected void initData() throws Exception {
		titleBarView.setActivityType(ActivityType.SECOND);
		titleBarView.setLineVisible(View.GONE);
		titleBarView.setTitleBarBackgroud(R.color.device_connect_bg);//设置和背景色一直
		titleBarView.setHelpFeedBackVisible(View.VISIBLE);
		titleBarView.setTvTitleText(getString(R.string.send_tv));
	}

	@Override
	protected void initListener() throws Exception {
	}

	@Override
	protected void initLogic() throws Exception {
		
		deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the adapter's current list, and null entries are ignored.
				DeviceInfo dev = deviceAdapter.getDevices().get(position);
				if (dev == null)
					return;

				Logger.log("【设备搜索】 点击设备列表 index=" + position + " 开始连接设备...");

				// 当前连接设备是否匹配
				DeviceInfo currentDev = DeviceManager.getInstance().getCurrentDevice();
				// A match needs both the same type and the same id. Tapping the connected device
				// only resets connectState and starts no reconnect.
				if (currentDev != null && currentDev.getType() == dev.getType() && currentDev.getId().equals(dev.getId())) {
					// 当前连接设备与点击的设备一样不需要做任何动作
					Logger.log("【设备搜索】 点击的是已连接的设备，直接返回");
					BaseApplication.connectState = ConnectState.UNKNOWN;
				}
				else {
					// State 5 removes the pending search timeout and swaps the searching indicator
					// for the refresh text, so a timeout cannot overwrite the page mid-connect.
					showPageState(5);
					
					// 连接设备
					if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())){
						if (DeviceManager.getInstance().connectWithPermission(mActivity,dev,false)) {
							deviceAdapter.notifyDataSetChanged();
							// 连接中
							updateTitle(dev);
						}
					} else {
						// With no attempt recorded, any leftover state is cleared so the filter
						// check below lets this tap through.
						if (lastConnectTime == 0){
							BaseApplication.connectState = ConnectState.UNKNOWN;
						}
						// Example: a tap at t=0 sets BOX_CONNECTING; a second tap at t=12s finds a
						// non-UNKNOWN state and 12000 < 30000, so only a toast is shown. A tap at
						// t=31s starts a new attempt. The toast appends the in-progress text to
						// the title, or prefixes it with the connecting text when the title reads
						// unlinked.
						if (BaseApplication.connectState != ConnectState.UNKNOWN && System.currentTimeMillis() - lastConnectTime < 30 * 1000){
							String deviceName = getString(R.string.device_on_connection_toast);
							String name = titleBarView.getTvTitleText();
							if(!getString(R.string.self_unlink_device).equals(name)){
								name += ("," + deviceName);
							} else {
								name = getString(R.string.on_connecting)+deviceName;
							}
							Logger.log("【设备连接】","过滤30秒内的连续点击操作："+name);
							ToastUtils.showShort(mActivity, name);
						} else {
							lastConnectTime = System.currentTimeMillis();
							// dispatchMessage calls handleMessage directly on this thread, so the
							// connecting title and toast appear before connectWithPermission runs.
							handler.dispatchMessage(handler.obtainMessage(UPDATA_TITLE_ON_CONNECTING));
							
							// The state is set before the connect call, so a 9001 event arriving
							// meanwhile shows the box-connecting title.
							BaseApplication.connectState = ConnectState.BOX_CONNECTING;
							if(DeviceManager.getInstance().connectWithPermission(mActivity,dev,false)){
								DeviceInfo device = DeviceManager.getInstance().getCurrentDevice();
								if (device != null) {
									updateTitle(device);
								}
							}
							else {
								// On failure both the state and the timestamp are cleared, so the
								// next tap is not filtered out, and updateTitle then shows the
								// unlinked title.
								BaseApplication.connectState = ConnectState.UNKNOWN;
								lastConnectTime = 0;
								updateTitle(null);
							}
						}
					}
				}
			}
		});
		
		// Same flow as the upper list, but it reads from and refreshes installAdapter.
		installListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceInfo dev = installAdapter.getDevices().get(position);
                if (dev == null)
                    return;

                Logger.log("【设备搜索】 点击设备列表 index=" + position + " 开始连接设备...");

                // 当前连接设备是否匹配
                DeviceInfo currentDev = DeviceManager.getInstance().getCurrentDevice();
                if (currentDev != null && currentDev.getType() == dev.getType() && currentDev.getId().equals(dev.getId())) {
                    // 当前连接设备与点击的设备一样不需要做任何动作
                    Logger.log("【设备搜索】 点击的是已连接的设备，直接返回");
                    BaseApplication.connectState = ConnectState.UNKNOWN;
                }
                else {
                    showPageState(5);
                    
                    // 连接设备
                    if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())){
                        if (DeviceManager.getInstance().connectWithPermission(mActivity,dev,false)) {
                            installAdapter.notifyDataSetChanged();
                            // 连接中
                            updateTitle(dev);
                        }
                    } else {
                        if (lastConnectTime == 0){
                            BaseApplication.connectState = ConnectState.UNKNOWN;
                        }
                        if (BaseApplication.connectState != ConnectState.UNKNOWN && System.currentTimeMillis() - lastConnectTime < 30 * 1000){
                            String deviceName = getString(R.string.device_on_connection_toast);
                            String name = titleBarView.getTvTitleText();
                            if(!getString(R.string.self_unlink_device).equals(name)){
                                name += ("," + deviceName);
                            } else {
                                name = getString(R.string.on_connecting)+deviceName;
                            }
                            Logger.log("【设备连接】","过滤30秒内的连续点击操作："+name);
                            ToastUtils.showShort(mActivity, name);
                        } else {
                            lastConnectTime = System.currentTimeMillis();
                            handler.dispatchMessage(handler.obtainMessage(UPDATA_TITLE_ON_CONNECTING));
                            
                            BaseApplication.connectState = ConnectState.BOX_CONNECTING;
                            if(DeviceManager.getInstance().connectWithPermission(mActivity,dev,false)){
                                DeviceInfo device = DeviceManager.getInstance().getCurrentDevice();
                                if (device != null) {
                                    updateTitle(device);
                                }
                            }
                            else {
                                BaseApplication.connectState = ConnectState.UNKNOWN;
                                lastConnectTime = 0;
                                updateTitle(null);
                            }
                        }
                    }
                }
            }
        });

		wifiSetText.setOnClickListener(this);
		refreshText.setOnClickListener(this);
		retryText.setOnClickListener(this);
		helpText.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		// Retry and refresh behave the same: search again when a network exists, otherwise show
		// the network-error toast.
		switch(view.getId()){
		case R.id.click_retry:
			if(checkNetworkState())
				startDeviceSearch();
			else
				ToastUtils.showShort(this,getString(R.string.net_wrong));
			break;
		case R.id.tv_refresh:
			if(checkNetworkState())
				startDeviceSearch();
			else
				ToastUtils.showShort(this,getString(R.string.net_wrong));
			break;
		case R.id.tv_help_method:
			Intent helpIntent = new Intent(ConnectDeviceActivity.this,HelpMethodActivity.class);
			startActivity(helpIntent);
			break;
		case R.id.tv_wifi_set:
			DeviceUtils.openWifiSettings(mActivity);
			break;
		}
	}
	
	/**
	 * Clears both lists, reloads the upper list from the manager, and sets the containers. Unless
	 * a search is already showing, it then starts a new search with its timeout.
	 */
	private void startDeviceSearch(){
		Logger.log("【设备搜索】 开始设备搜索...");

		// 清空记录的设备列表
		if(!TextUtil.isEmpty(deviceList)){
			deviceList.clear();
		}
		
		if(!TextUtil.isEmpty(searchedDeviceList)){
			searchedDeviceList.clear();
		}
		
		if (deviceAdapter != null) {
			// The upper list is replaced wholesale by the manager's list. When that list is empty,
			// its container is hidden.
			searchedDeviceList = DeviceManager.getInstance().getDevices(!isDlna);
			if (!TextUtil.isEmpty(searchedDeviceList))
			{
				searchListContainer.setVisibility(View.VISIBLE);
				deviceAdapter.setDevices(searchedDeviceList);
			}
			else
			{
				searchListContainer.setVisibility(View.GONE);
			}
		}
		
		// A visible searching view means a search is already running. Only a toast is shown, with
		// no new search and no second timeout.
		if(searchingView.getVisibility() == View.VISIBLE){
			ToastUtils.showShort(this, getString(R.string.connect_device_is_searching));
		}
		else{
			// 设备搜索三个布局容器显示控制
			if (TextUtil.isEmpty(searchedDeviceList) && TextUtil.isEmpty(deviceList)){
				deviceListContainer.setVisibility(View.GONE);
				loadingContainer.setVisibility(View.VISIBLE);
			} else {
				deviceListContainer.setVisibility(View.VISIBLE);
				loadingContainer.setVisibility(View.GONE);
			}
			noDeviceContainer.setVisibility(View.GONE);
			
			// deviceList was just cleared, so this call gets an empty list and hides the install
			// container until results arrive.
			showDeviceList(deviceList);
			
			// 显示正在搜索、隐藏重新搜索
			showPageState(1);
			
			// Each new search clears the tap-filter timestamp.
			lastConnectTime = 0;
			
			// 搜索可连接的设备，8s超时时间
			DeviceManager.getInstance().useAdapterFor(FFKDeviceType.SKBOX);
			DeviceManager.getInstance().searchDevice(8000);
			handler.sendEmptyMessageDelayed(DEVICE_SEARCH_TIME_UP,8000);
		}
	}
	
	// <--- 检查网络状态/wifi状态begin
	/**
	 * 根据网络状态判断是否进行设备界限
	 */
	private boolean checkNetworkState(){
		// Returns true when an active network exists and updates the wifi labels and title to
		// match. With no network it shows state 4 and cancels any pending search timeout.
		boolean hasNetwork = true;
		// A null type means no active network.
		Integer type = DeviceUtils.getActiveNetworkType(this);
		
		Logger.log("【设备搜索】 网络状态："+type);
		if(type != null)
		{
			// On wifi the SSID is shown with a change-wifi link. Any other network type gets the
			// mobile-network texts.
			if (type == ConnectivityManager.TYPE_WIFI){
				// wifi名称
				String wifiName = WifiUtils.getSsid(this);
				wifiNameText.setText(getString(R.string.connect_device_link_wifi)+wifiName);
				wifiSetText.setText(getString(R.string.connect_device_wifi_change));
			}
			else{
				wifiNameText.setText(getString(R.string.connect_device_net_mobile));
				wifiSetText.setText(getString(R.string.connect_device_net_set));
			}
			updateTitle(DeviceManager.getInstance().getCurrentDevice());
		}
		else
		{
			hasNetwork = false;
			showPageState(4);
			
			// 取消搜索
			handler.removeMessages(DEVICE_SEARCH_TIME_UP);
		}
		
		return hasNetwork;
	}
	// 检查网络状态/wifi状态end --->
	
	// <--- 更新当前标题状态以及当前连接设备状况相关 begin
	private final static int DEVICE_SEARCH_TIME_UP = 0x123,//设备搜索超时
								UPDATA_TITLE_ON_CONNECTING = 0x235,//正在连接
								DEVICE_SEARCH_FINISHED = 0x789;//根据搜索结果刷新界面
	/**
	 * 更新标题的连接状态
	 * @param dev 设备
	 */
	private void updateTitle(DeviceInfo dev){
		// A connected device always wins. Otherwise the unlinked title is set only when
		// connectState is UNKNOWN, so in-progress titles are left alone. A null dev fails
		// isCurrentDevice and falls through to the state check.
		if(isCurrentDevice(dev)){
			// 已连接标题状态及信息
			titleBarView.setTvTitleText(getString(R.string.self_already_link, dev.getName()));
		}else if (BaseApplication.connectState == ConnectState.UNKNOWN) {
			titleBarView.setTvTitleText(getString(R.string.self_unlink_device));
			System.out.println("=====------======="+getString(R.string.self_unlink_device));
		}
	}

	/**
	 * 处理在event事件里和需要在handler处理的业务
	 */
	private Handler handler = new Handler(){
		// The Handler is built without a Looper while the activity is constructed, so its messages
		// run on the main thread and may touch views.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DEVICE_SEARCH_TIME_UP:
				Logger.log("【设备搜索】已经搜索了10秒了" + deviceList.size());
				// Result of the 8-second search: an empty deviceList gives state 3 and may
				// disconnect; otherwise state 2.
				if (TextUtil.isEmpty(deviceList)) {
					showPageState(3);
					
					// 未搜索到设备，当前连接的设备不在设备列表中时断开连接
					DeviceInfo dev = DeviceManager.getInstance().getCurrentDevice();
					List<DeviceInfo> devs = DeviceManager.getInstance().getDeviceList();
					// Disconnects when there is no current device, when the manager's list is
					// empty, or when no listed device shares the current device's id. currentDeviceMissing
					// stays true only in that last case.
					if (dev != null && !TextUtil.isEmpty(devs)){
						boolean currentDeviceMissing = true;
						for (DeviceInfo device2 : devs) {
							if (dev.getId().equals(device2.getId())){
							    currentDeviceMissing = false;
							}
						}
						if(currentDeviceMissing) {
							// 设备没有找到?断开连接
							DeviceManager.getInstance().disconnect();
						}
					} else {
						// 设备没有找到?断开连接
						DeviceManager.getInstance().disconnect();
					}
				} else{
					showPageState(2);
				}
				break;
			case UPDATA_TITLE_ON_CONNECTING:
				titleBarView.setTvTitleText(getString(R.string.on_connecting));
				ToastUtils.showLong(mActivity, getString(R.string.on_connecting));
				break;
			// Sent on event 2007. removeMessages before sending keeps at most one pending copy, so
			// a burst of events refreshes the page once.
			case DEVICE_SEARCH_FINISHED:
				if (TextUtil.isEmpty(deviceList)) {
					Logger.log("【设备搜索】未搜索到设备信息。");
					showPageState(3);
				} else {
					showPageState(2);
				}
				break;
			}
		}
	};

	/**
	 * 检测网络是否变化,进行加载数据
	 */
	@Override
	public void onEventMainThread(EventMessage eventMessage) {
	    // Null messages are ignored. Others go to the base class first and then branch on the
	    // numeric code. Several branches reset connectState, end the page, or start a new search
	    // through checkNetworkState.
	    if (null != eventMessage) {
	        super.onEventMainThread(eventMessage);
	        
	        int code = eventMessage.getCode();
	        if(7001 == code){
	            // Reloads deviceList from the manager, sorts it, and refreshes the title and
	            // containers.
	            refreshDevices();
	        }
	        else if(code == 4001){
	            // Reloads and sorts the scanned list without touching the containers or title.
	            deviceList = DeviceManager.getInstance().getDeviceList();
	            sortDevices();
	        }
	        else if(code == 4005){
	            DeviceInfo dev = DeviceManager.getInstance().getCurrentDevice();
	            updateTitle(dev);
	            // Once a device is connected, the page returns result code 4608, resets the state,
	            // shows a success toast and closes. Otherwise it refreshes the scanned list.
	            if(!TextUtil.isEmpty(dev)){
	                setResult(4608);
	                BaseApplication.connectState = ConnectState.UNKNOWN;
	                ToastUtils.showShort(mActivity, getString(R.string.connectdevice_success));
	                finish();
	            } else{
	                deviceList = DeviceManager.getInstance().getDeviceList();
	                sortDevices();
	            }
	        } else if(code == 3021){
	            // The payload must be an Integer. A search restarts only when it differs from the
	            // stored "net_state", which defaults to -1. Example: stored 1, payload 1 gives no
	            // search; payload 0 stores 0 and searches.
	            int state = (Integer) eventMessage.getPayload();
	            if(state != SharePrefs.getInstance().getInt("net_state", -1)){
	                SharePrefs.getInstance().put("net_state", Integer.valueOf(state));
	                if(checkNetworkState())
	                    startDeviceSearch();
	            }
	            // The state is reset whether or not the value changed.
	            BaseApplication.connectState = ConnectState.UNKNOWN;
	        } else if(code == 8002){
	            BaseApplication.connectState = ConnectState.UNKNOWN;
	            if(checkNetworkState()){
	                startDeviceSearch();
	            }
	        } else if(code == 2007) {
                handler.removeMessages(DEVICE_SEARCH_FINISHED);
                handler.sendEmptyMessage(DEVICE_SEARCH_FINISHED);
            } else if (9001 == code){
                // A connected device takes priority over any progress state. Otherwise each
                // connectState maps to its own title string.
                DeviceInfo dev = DeviceManager.getInstance().getCurrentDevice();
                if(dev != null) {
                    // 已经连接了设备,放在最前执行;
                    titleBarView.setTvTitleText(getString(R.string.self_already_link, dev.getName()));
                }
                else {
                    switch (BaseApplication.connectState) {
                        case BOX_CONNECTING:
                            titleBarView.setTvTitleText(getString(R.string.box_connecting));
                            break;
                        case BOX_START:
                            titleBarView.setTvTitleText(getString(R.string.box_start));
                            break;
                        case BOX_DOWNLOAD:
                            titleBarView.setTvTitleText(getString(R.string.box_download));
                            break;
                        case BOX_UPDATE:
                            titleBarView.setTvTitleText(getString(R.string.box_update));
                            break;
                        case BOX_INSTALL:
                            titleBarView.setTvTitleText(getString(R.string.box_install));
                            break;
                        case BOX_INSTALL_START:
                            titleBarView.setTvTitleText(getString(R.string.box_install_start));
                            break;
                        case BOX_SUCCEED:
                            titleBarView.setTvTitleText(getString(R.string.box_succeed));
                            // Success resets the shared state before finishing, so the next visit
                            // starts clean.
                            BaseApplication.connectState = ConnectState.UNKNOWN;
                            finish();
                            break;
                        case BOX_XM_REQUESTSESSIONID:
                            titleBarView.setTvTitleText(getString(R.string.box_xm_requestsessionid));
                            break;
                        case BOX_XM_SETSESSIONID:
                            titleBarView.setTvTitleText(getString(R.string.box_xm_setsessionid));
                            break;
                        case BOX_XM_REQUESTSESSIONIDFAILT:
                            titleBarView.setTvTitleText(getString(R.string.box_xm_requestsessionidfailt));
                            break;
                        case UNKNOWN:
                            titleBarView.setTvTitleText(getString(R.string.self_unlink_device));
                            break;
                    }
                }
            } else if(9002 == code){
                // Closes only when a current device exists and reports offline. No device means no
                // action.
                DeviceInfo dev = DeviceManager.getInstance().getCurrentDevice();
                if (dev != null && !dev.isOnline())
                    finish();
            }
	    }
	}
	
	/**
	 * 重新刷新设备列表
	 */
	private void refreshDevices() {
		// clear empties the old list object before the reference is swapped to the manager's list.
		deviceList.clear();
		deviceList = DeviceManager.getInstance().getDeviceList();
		
		if (!TextUtil.isEmpty(deviceList)) {
			sortDevices();
			// 进行更新标题状态
			DeviceInfo dev = DeviceManager.getInstance().getCurrentDevice();
			if(dev != null){
				updateTitle(dev);
			}
		}
		
		// Same container rule as startDeviceSearch: loading only while both lists are empty.
		if (TextUtil.isEmpty(searchedDeviceList) && TextUtil.isEmpty(deviceList)) {
			deviceListContainer.setVisibility(View.GONE);
			loadingContainer.setVisibility(View.VISIBLE);
		} 
		else {
			deviceListContainer.setVisibility(View.VISIBLE);
			loadingContainer.setVisibility(View.GONE);
		}
	}

	// 当前连接设备则返回true
	private boolean isCurrentDevice(DeviceInfo dev) {
		// Compares ids only, unlike the tap handlers, which also compare type. A null argument, a
		// missing current device or a null id gives false.
		DeviceInfo currentDevice = DeviceManager.getInstance().getCurrentDevice();
		if (currentDevice != null && dev != null) {
			String devID = currentDevice.getId();
			if (devID != null && devID.equals(dev.getId())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 设备列表排序,显示
	 */
	private void sortDevices() {
		// Sorting a new ArrayList copy leaves the list returned by the manager in its original
		// order.
		List<DeviceInfo> temp = new ArrayList<DeviceInfo>();
		temp.addAll(deviceList);
		DeviceInfo.sort(temp);
		
		// 重新赋值扫描到的设备列表
		deviceList = temp;
		
		// temp is now the same object as deviceList, so devices removed in showDeviceList are also
		// gone from deviceList.
		showDeviceList(temp);
	}
	
	/**
	 * 显示扫描到的设备中不在已有设备列表里的设备
	 */
	private void showDeviceList(List<DeviceInfo> newDevices) {
		// Removes from newDevices every device whose id matches one in getDevices(!isDlna). What
		// remains is shown in the install list, or its container is hidden when nothing remains.
		List<DeviceInfo> oldDevices = DeviceManager.getInstance().getDevices(!isDlna);

		// 移除已在已有设备列表中的设备
		if(!TextUtil.isEmpty(oldDevices) && !TextUtil.isEmpty(newDevices)){
			for (int i = 0; i < oldDevices.size(); i++) {
				for (int j = 0; j < newDevices.size(); j++) {
					if(oldDevices.get(i).getId().equals(newDevices.get(j).getId())){
						newDevices.remove(j);
					}
				}
			}
		}
		
		if(!TextUtil.isEmpty(newDevices)){
			installListContainer.setVisibility(View.VISIBLE);
			installAdapter.setDevices(newDevices);
		}
		else{
			installListContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 界面设备显示状态
	 * 界面加载时（正在搜索）
	 * 有设备（状态控制）
	 * 没有设备
	 * 设备搜索中断
	 * 初始连网失败
	 * @param state 各个情况的状态值：1-5
	 */
	private void showPageState(int state) {
		// 1 shows the searching view. 2 and 3 show results or the no-device view after a search,
		// and 2 also re-shows the install list. 4 is the no-network layout. 5 stops the search
		// display and cancels the timeout.
		switch (state) {
		case 1:
			searchingView.setVisibility(View.VISIBLE);
			refreshText.setVisibility(View.GONE);
			break;
		case 2:
			// 可能搜索中还有可以连接的设备
			if (TextUtil.isEmpty(searchedDeviceList) && TextUtil.isEmpty(deviceList)){
				deviceListContainer.setVisibility(View.GONE);
				noDeviceContainer.setVisibility(View.VISIBLE);
			} else {
				deviceListContainer.setVisibility(View.VISIBLE);
				noDeviceContainer.setVisibility(View.GONE);
			}
			loadingContainer.setVisibility(View.GONE);
			searchingView.setVisibility(View.GONE);
			installListView.setVisibility(View.VISIBLE);
			refreshText.setVisibility(View.VISIBLE);
			break;
		case 3:
			// 可能搜索中还有可以连接的设备
			if (TextUtil.isEmpty(searchedDeviceList) && TextUtil.isEmpty(deviceList)){
				deviceListContainer.setVisibility(View.GONE);
				noDeviceContainer.setVisibility(View.VISIBLE);
			} else {
				deviceListContainer.setVisibility(View.VISIBLE);
				noDeviceContainer.setVisibility(View.GONE);
			}
			loadingContainer.setVisibility(View.GONE);
			searchingView.setVisibility(View.GONE);
			refreshText.setVisibility(View.VISIBLE);
			break;
		case 4:
			deviceListContainer.setVisibility(View.GONE);
			noDeviceContainer.setVisibility(View.VISIBLE);
			loadingContainer.setVisibility(View.GONE);
			searchingView.setVisibility(View.GONE);
			refreshText.setVisibility(View.VISIBLE);
			wifiNameText.setText(getString(R.string.connect_device_unlink_wifi));
			
			// The install list view is hidden here and only made visible again by state 2.
			installListView.setVisibility(View.GONE);
			break;
		case 5:
			handler.removeMessages(DEVICE_SEARCH_TIME_UP);
			searchingView.setVisibility(View.GONE);
			refreshText.setVisibility(View.VISIBLE);
			break;
		}
		// Recorded after every call, including values outside 1 to 5, which change no views.
		pageState = state;
	}
	/**
	 * 停止搜索状态显示并显示重新搜索
	 */
	public void showSearchStopped(){
		// Lets outside callers end the searching display, which also cancels the pending timeout.
		showPageState(5);
	}
}
