/*
 * Shows the discovery menu, a set of text entries that each open another screen, under a title bar
 * that shows the connected device, the network state and a badge icon. The device label is
 * refreshed in onResume, 5000 ms after creation and on event code 4005. The network bar is
 * refreshed in onResume and on code 8002. The red badge icon comes from three preference counters
 * checked in onResume, and from events 6000, 6001 and 6004. initView must run before initListener,
 * because the listeners are attached to the views that initView looks up.
 */
package com.belnelia.ffk.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.device.DeviceInfo;
import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.util.LiveNavigator;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.vod.activity.BaiduYunActivity;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;
import com.zxing.activity.CaptureActivity;

/**
 * 发现页面
 */
public class DiscoveryActivity extends BaseActivity implements View.OnClickListener {

	private TextView interactionView, channelView, rankView,scanView,xiuxiuView,networkVideoView,baiduYunView;

	/**
	 * Used only for the single delayed device refresh. onDestroy removes it so the refresh cannot
	 * run after the activity is gone.
	 */
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.controller_discov);
		super.onCreate(savedInstanceState);

		mHandler = new Handler();
		// One extra device-label refresh runs 5000 ms after creation on the main thread.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshDeviceStatus();
			}
		}, 5000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshDeviceStatus();
		updateNetworkBar();
		int hasNewSystemMsg = SharePrefs.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0);
		int hasNewUserMsg = SharePrefs.getInstance().getInt("HAS_NEW_USER_MSG", 0);
		int newResource = SharePrefs.getInstance().getInt("HAS_NEW_RESOURCE", 0);
		// One positive counter is enough for the red icon. When all three are 0, which is the
		// default, the plain icon is restored.
		if((hasNewSystemMsg > 0) || (hasNewUserMsg > 0) || (newResource > 0) ){
			if(titleBarView != null)
				titleBarView.setIvSelfResId(R.drawable.title_self_red_selector);
		}else{
			if(titleBarView != null)
				titleBarView.setIvSelfResId(R.drawable.title_self_selector);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void setMMKHaseOpendOnTv(int mHaveInstalled) {
		// Passes the installed-or-opened flag straight to the title bar.
		titleBarView.setMMKHaseOpendOnTv(mHaveInstalled);
	}

	@Override
	protected void initView() throws Exception {
		interactionView = (TextView) findViewById(R.id.discov_main_interaction_tv);
		channelView = (TextView) findViewById(R.id.discov_main_top_channel_tv);
		rankView = (TextView) findViewById(R.id.discov_main_top_rank_tv);
		scanView = (TextView) findViewById(R.id.discov_main_scan);
		networkVideoView = (TextView) findViewById(R.id.discov_main_network_video);
		baiduYunView = (TextView) findViewById(R.id.discov_main_baidu_yun);
		xiuxiuView = (TextView) findViewById(R.id.discov_main_xiuxiu);

		//判断马上秀是否开通，为真就显示
		boolean isOpenXiuxiu = SharePrefs.getInstance().getBoolean("IS_OPEN_RED", false);
		if(isOpenXiuxiu){
			xiuxiuView.setVisibility(View.VISIBLE);
		}else{
			xiuxiuView.setVisibility(View.GONE);
		}

	}

	@Override
	protected void initLogic() throws Exception {
		titleBarView.setActivityType(ActivityType.FIRST);
		titleBarView.setTvTitleText(getString(R.string.discovery));
		titleBarView.setActivityType(ActivityType.FIRST);
		titleBarView.setLineVisible(View.VISIBLE);
	}

	private void refreshDeviceStatus() {
		DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDevice();
		// With no current device the label asks the user to connect. Otherwise device_already_link
		// is formatted with the device's name.
		if (TextUtil.isEmpty(deviceInfo)) {
			titleBarView.setTvConnectDeviceText(getString(R.string.click_connect_device));
		} else {
			titleBarView.setTvConnectDeviceText(String.format(getString(R.string.device_already_link), deviceInfo.getDeviceName()));
		}
	}

	@Override
	protected void initData() throws Exception {
	}

	@Override
	protected void initListener() throws Exception {
		interactionView.setOnClickListener(this);
		channelView.setOnClickListener(this);
		rankView.setOnClickListener(this);
		scanView.setOnClickListener(this);
		xiuxiuView.setOnClickListener(this);
		networkVideoView.setOnClickListener(this);
		baiduYunView.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.discov_main_scan: // 扫一扫
				Intent intent = new Intent(this, CaptureActivity.class);
				// The scanner is started for a result with request code 3.
				startActivityForResult(intent, 3);
				break;
			case R.id.discov_main_interaction_tv:
				startActivity(new Intent(this, BrowserActivity.class));
				break;
			case R.id.discov_main_top_channel_tv:
				LiveNavigator.startTopChannel(this);
				break;
			case R.id.discov_main_top_rank_tv:
				startActivity(new Intent(this, VodHotActivity1.class));
				break;
			case R.id.discov_main_xiuxiu: //马上秀
				startActivity(new Intent(this, XiuXiuActivity.class));
				break;
			case R.id.discov_main_network_video: //网络视频
				startActivity(new Intent(this, NetWorkHomeActivity.class));
				break;
			case R.id.discov_main_baidu_yun: //百度云
				Intent intent1 = new Intent(this, BaiduYunActivity.class);
				// Uses the same extra keys that the network video screens read: the page url and
				// the source name.
				intent1.putExtra("NetworkVideoUrl", getString(R.string.belnelia_baidu_yun));
				intent1.putExtra("NetworkVideoSourceName", getString(R.string.discov_main_baidu_yun));
				startActivity(intent1);
				break;

		}
	}

	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key skips super.onKeyDown and returns false, so the base back handling does not
		// run from this method.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onEventMainThread(EventMessage event) {
		// Null events are ignored entirely, including the base class handling.
		if(event!=null){
			super.onEventMainThread(event);
			int code = event.getCode();
			if (8002 == code) {
				updateNetworkBar();
			} else if (event.getCode() == 6001 || event.getCode() == 6000) {
				if(titleBarView != null)
					titleBarView.setIvSelfResId(R.drawable.title_self_red_selector);
			} else if(code == 4005){
				refreshDeviceStatus();
			} else if (event.getCode() == 6004) {
				// Event 6004 rechecks only HAS_NEW_RESOURCE and sets the icon from that counter
				// alone.
				int newResource = SharePrefs.getInstance().getInt("HAS_NEW_RESOURCE", 0);
				if(newResource > 0){
					if(titleBarView != null)
						titleBarView.setIvSelfResId(R.drawable.title_self_red_selector);
				}else{
					if(titleBarView != null)
						titleBarView.setIvSelfResId(R.drawable.title_self_selector);
				}
			}
		}
	}

	private void updateNetworkBar() {

		// The network type is passed to the title bar as an Integer. Any failure in the update is
		// logged rather than thrown.
		Integer netWorkType = DeviceUtils.getActiveNetworkType(this);
		try {
			titleBarView.updateNetworkBar(netWorkType);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

}
