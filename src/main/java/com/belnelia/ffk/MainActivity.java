package com.belnelia.ffk;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.elvatro.stbadapte.sk.tvengine.TvEngine;
import com.belnelia.enums.PushMsgType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.account.AccountActionManager;
import com.belnelia.ffk.base.PermissionActivity;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.vod.activity.TimerShaftActivity;
import com.belnelia.ffk.live.activity.ChannelActivity;
import com.belnelia.ffk.live.activity.LiveTabActivity;
import com.belnelia.ffk.live.bean.TipsInfo;
import com.belnelia.ffk.live.panel.ShowTipsBuilder;
import com.belnelia.ffk.live.panel.ShowTipsView;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.service.SKReminderService;
import com.belnelia.ffk.usercenter.activity.SelfActivity;
import com.belnelia.ffk.usercenter.activity.SystemMsgActivity;
import com.belnelia.ffk.view.DeviceSelector;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.depg.dto.SubProgram;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.usercenter.dto.UserMessage;
import com.belnelia.util.AppInstallUtil;
import com.belnelia.util.CollectionUtil;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.util.PermissionManager;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.screen.ScreenHelper;
import com.belnelia.util.log.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面主控制类
 */
public class MainActivity extends TabActivity implements OnClickListener, OnTabChangeListener, ShowTipsView.TipsListener {

	/**
	 * Tags name the tabs added in setupTabs. TAG_TIME_ALT has the same value as TAG_TIME, so both
	 * select the same tab.
	 */
	private static final String	TAG_HOT			= "1";
	private static final String	TAG_TIME		= "2";
	private static final String	TAG_CHANNEL		= "3";
	private static final String	TAG_SELF		= "4";
	private static final String	TAG_TIME_ALT	= "2";

	private TabHost				tabHost;
	private RadioGroup			tabRadioGroup;
	private RadioButton			selfRadioButton;
	private ImageView			remoteImage;

	private ShowTipsView		tipsView;

	protected DeviceSelector		overlayView;

	// 界面初始化变量 -----------------------------------------------
	private long				lastBackPressTime	= 0;
	/**
	 * Never changed in this class, so tab setup always runs.
	 */
	private boolean				setupEnabled		= true;

	private boolean				active				= true;

	/**
	 * 创建主界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ScreenHelper.applyStyle(this, false);
		AccountActionManager.getInstance().init();

		BaseApplication.currentActivity = this;
		active = true;

		// 1.初始化主界面
		tabHost = getTabHost();
		tabHost.setOnTabChangedListener(this);
		tabRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		selfRadioButton = (RadioButton) findViewById(R.id.main_rb_self);
		remoteImage = (ImageView) findViewById(R.id.main_remote);
		// A failure during tab setup is only logged. onCreate then goes on, possibly without tabs
		// or listeners.
		try {
			// 2.初始化Tabs标签
			if (setupEnabled) {
				setupTabs();
				setupPlaceholder();
				bindListeners();
			}
		} catch (Exception e) {
			e.getStackTrace();
			Logger.e(e.getStackTrace());
		}

		Logger.e("==========UpdateAgent.getInstance(this).checkVersionUpdate()=========");

		// EventBus throws if the same subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// 4.初始化Toast对象
		SKToast.getInstance(this);
		// 6.检测是否为第一次使用本应用
		boolean isFirstUse = SharePrefs.getInstance().getBoolean("IS_FIRST_USE", true);
		if (isFirstUse) {
			SharePrefs.getInstance().putBoolean("IS_FIRST_USE", Boolean.valueOf(false));
		}

		reportErrorLog();

		// Request code 0. onCreate does not wait for the permission result.
		if (PermissionManager.getInstance().lacksPermissions(AppConstants.PERMISSIONS_STORAGE)) {
			PermissionActivity.start(this, 0, AppConstants.PERMISSIONS_STORAGE);
			Log.e("SKLog", "无\"读写存储卡\"权限");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts messages with status 0 to choose the "self" tab icon. Flag 6000 in onDataSynEvent
		// repeats this logic, so keep both the same.
		List<UserMessage> list = null;
		int msgCount = 0;
		if (BaseApplication.userMsgDao != null) {
			list = BaseApplication.userMsgDao.queryAllMsg("msg_time");
			if (!CollectionUtil.isEmpty(list)) {
				for (UserMessage userMessage : list) {
					if (!CollectionUtil.isEmpty(userMessage)) {
						int status = userMessage.getStatus();
						if (status == 0) {
							msgCount++;
						}
					}
				}
			}
		}
		if (msgCount > 0) {
			if (selfRadioButton != null) {
				Drawable art = getResources().getDrawable(R.drawable.main_self_msg_selector);
				selfRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, art, null, null);
			}
		} else {
			if (selfRadioButton != null) {
				Drawable art = getResources().getDrawable(R.drawable.main_self_selector);
				selfRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, art, null, null);
			}
		}

	}

	/**
	 * 显示用户使用条款
	 */
	private void showDisclaimerDialog() {
		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_disclaimer);
		dialog.setCancelable(false);

		Window window = dialog.getWindow();
		// 设置窗口宽高
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();

		// For example, a 1080x1920 display gives a 972 wide by 1632 high dialog.
		int dialogHeight = (int) (d.getHeight() * 0.85);
		int dialogWidth = (int) (d.getWidth() * 0.90);

		lp.height = dialogHeight;
		lp.width = dialogWidth;
		window.setAttributes(lp);

		// 显示dialog
		dialog.show();

		TextView sureBtn = (TextView) dialog.findViewById(R.id.disclaimer_sure_btn);
		TextView nativeBtn = (TextView) dialog.findViewById(R.id.disclaimer_native_btn);
		TextView txt1Des = (TextView) dialog.findViewById(R.id.about_us_1_des);
		TextView txt2Des = (TextView) dialog.findViewById(R.id.about_us_2_des);
		// 按版本类型设置说明文字
		if (VersionType.WKL.equals(BaseApplication.getInstance().getVersionType())) {
			txt1Des.setText(getString(R.string.about_us_1_des_live));
			txt2Des.setText(getString(R.string.about_us_2_des_live));
		} else if (VersionType.WK.equals(BaseApplication.getInstance().getVersionType())) {
			txt1Des.setText(getString(R.string.about_us_1_des_control));
			txt2Des.setText(getString(R.string.about_us_2_des_control));
		}

		// 点击事件监听
		nativeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The dialog is not cancelable, so one of the two buttons must be pressed.
				// Declining exits the app.
				exitApp();
			}
		});

		sureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharePrefs.getInstance().putBoolean("IS_FIRST_USE", Boolean.valueOf(false));
				dialog.dismiss();

			}
		});
	}

	// region 处理Tab转换 Begin
	public void setupTabs() {
		// ------------------------- 实况
		TabHost.TabSpec spec = tabHost.newTabSpec(TAG_HOT).setIndicator(TAG_HOT);
		// Forwards the checkVersionUpdate extra, which GuideActivity sets to "true", to the first
		// tab.
		Intent intent = new Intent(this, LiveTabActivity.class);
		Intent argIntent = getIntent();
		if (argIntent != null) {
			intent.putExtra("checkVersionUpdate", argIntent.getStringExtra("checkVersionUpdate"));
		}
		spec.setContent(intent);
		tabHost.addTab(spec);
		// ------------------------- 回看
		TabHost.TabSpec spec1 = tabHost.newTabSpec(TAG_TIME).setIndicator(TAG_TIME);
		Intent intent1 = new Intent(this, TimerShaftActivity.class);
		spec1.setContent(intent1);
		tabHost.addTab(spec1);
		// ------------------------- 频道
		TabHost.TabSpec spec2 = tabHost.newTabSpec(TAG_CHANNEL).setIndicator(TAG_CHANNEL);
		Intent intent2 = new Intent(this, ChannelActivity.class);
		spec2.setContent(intent2);
		tabHost.addTab(spec2);
		// ------------------------- 我的
		TabHost.TabSpec spec3 = tabHost.newTabSpec(TAG_SELF).setIndicator(TAG_SELF);
		Intent intent3 = new Intent(this, SelfActivity.class);
		spec3.setContent(intent3);
		tabHost.addTab(spec3);

		// Notification launches carry where_from "from_msg". The type comes either as a string or
		// as an int that defaults to -1 when absent.
		if (null != argIntent) {
			String fromMsg = argIntent.getStringExtra("com.belnelia.ffk.live.where_from");
			String msg_type_program = argIntent.getStringExtra("msg_type_program");
			int msg_type_pull = argIntent.getIntExtra("msg_type_pull", -1);
			if ("from_msg".equals(fromMsg)) {
				// 取消系统通知
				if (null != SKReminderService.notificationManager) {
					SKReminderService.notificationManager.cancelAll();
				}
				if ("channel".equals(msg_type_program) || msg_type_pull == PushMsgType.LIVE_PROGRAM.getValue()) {
					// 频道消息，跳转播放频道
					ProgramInfo chInfo = (ProgramInfo) argIntent.getSerializableExtra("program_info");
					LiveUtils.play(MainActivity.this, chInfo);
				} else if ("program".equals(msg_type_program) || msg_type_pull == PushMsgType.PROGRAM.getValue()) {
					// 节目消息，跳转播放节目
					SubProgram subp = (SubProgram) argIntent.getSerializableExtra("program_sub");
					LiveUtils.play(MainActivity.this, subp);
				} else {
					Intent messageIntent = new Intent(MainActivity.this, SystemMsgActivity.class);
					startActivity(messageIntent);
				}
			}
		}
	}

	// endregion

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// "status" holds a radio button id, and 0 means absent. getIntent() is not replaced here,
		// so the notification handling in setupTabs does not run for new intents.
		int tabButtonId = intent.getIntExtra("status", 0);
		if (tabButtonId != 0) {
			// check() goes through TabCheckListener, which switches the tab.
			tabRadioGroup.check(tabButtonId);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(EventMessage dataSyncEvent) {
		if (dataSyncEvent != null) {
			// 显示悬浮提示框
			int flag = dataSyncEvent.getCode();
			if (flag == 3016) {
				// 显示引导用户的提示
				TipsInfo tips = (TipsInfo) dataSyncEvent.getPayload();
				if (!CollectionUtil.isEmpty(tips)) {
					showTips(tips);
				}
				return;
			} else if (flag == 4004) {
				// progress and status must both be present, because they are unboxed directly.
				// packageName may be null.
				Map<String, Object> mapData = (Map<String, Object>) dataSyncEvent.getPayload();
				Double progress = (Double) mapData.get("progress");
				// The cast truncates. 99.9 becomes 99, so only a progress of at least 100.0 opens
				// the app.
				int ProgressValue = (int) (progress.doubleValue());
				Integer status = (Integer) mapData.get("status");
				String packageName = (String) mapData.get("packageName");
				if (packageName != null && status.intValue() == 0 && ProgressValue == 100) {
					Logger.debug("onEvent : progress:" + progress + ":" + ProgressValue + "packageName" + packageName + "status:" + status);
					AppInstallUtil.open(this, null, false);
					return;
				}
			} else if (flag == 4001) {
				if (null == DeviceManager.getInstance().getCurrentDevice()) {
					DeviceManager.getInstance().autoConnect();
				}
				return;
			} else if (dataSyncEvent.getCode() == 6000) {
				List<UserMessage> list = null;
				int msgCount = 0;
				if (BaseApplication.userMsgDao != null) {
					list = BaseApplication.userMsgDao.queryAllMsg("msg_time");
					if (!CollectionUtil.isEmpty(list)) {
						for (UserMessage userMessage : list) {
							if (!CollectionUtil.isEmpty(userMessage)) {
								int status = userMessage.getStatus();
								if (status == 0) {
									msgCount++;
								}
							}
						}
					}
				}		
				if (msgCount > 0) {
					if (selfRadioButton != null) {
						Drawable art = getResources().getDrawable(R.drawable.main_self_msg_selector);
						selfRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, art, null, null);
					}
				} else {
					if (selfRadioButton != null) {
						Drawable art = getResources().getDrawable(R.drawable.main_self_selector);
						selfRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, art, null, null);
					}
				}
			} else if (dataSyncEvent.getCode() == 10012) {
				// Switching through the radio group keeps the checked button and the current tab
				// in step.
				tabRadioGroup.check(R.id.main_rb_channel);
			}

		}
	}

	@Override
	protected void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		TvEngine.getInstance().release();
		super.onDestroy();
	}

	// region 菜单处理 Begin
	private void setupPlaceholder() {
	}

	// 处理Tab监听（Tab颜色，点击，监听）
	private void bindListeners() throws Exception {
		// The listener must be set before check() so the initial selection reaches the tab host.
		tabRadioGroup.setOnCheckedChangeListener(new TabCheckListener());
		// 设置第一个按钮为选中
		tabRadioGroup.check(R.id.main_rb_hot);
		remoteImage.setOnClickListener(this);
	}

	// endregion
	// region Tab 切换监听 Begin
	private class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.main_rb_hot:
				MainActivity.this.tabHost.setCurrentTabByTag(TAG_HOT);
				break;
			case R.id.main_rb_time:
				MainActivity.this.tabHost.setCurrentTabByTag(TAG_TIME_ALT);
				break;
			case R.id.main_rb_channel:
				// Set on every switch to the channel tab and never cleared here.
				BaseApplication.channelTabSelected = true;
				MainActivity.this.tabHost.setCurrentTabByTag(TAG_CHANNEL);
				break;
			case R.id.main_rb_self:
				MainActivity.this.tabHost.setCurrentTabByTag(TAG_SELF);
				break;
			default:
				MainActivity.this.tabHost.setCurrentTabByTag(TAG_HOT);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_remote:
			AppInstallUtil.open(this, null, true, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// Null until the tab's activity has been started.
		Activity activity = getLocalActivityManager().getActivity(tabId);
		if (activity != null) {
			activity.onWindowFocusChanged(true);
		}
	}

	// endregion
	// region 处理KEY Begin

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Any key hides the overlay first. The key is still processed afterwards.
		if (overlayView != null && overlayView.isShowing()) {
			overlayView.hide();
		}

		boolean flag = true;
		// Only the first down event of Back counts. A second press within 2000 ms exits. For
		// example, a press at 0 ms shows the toast, 1500 ms exits, and 2500 ms shows the toast
		// again.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				SKToast.makeTextShort(this, R.string.cube_mints_exit_tip);
				lastBackPressTime = System.currentTimeMillis();
			} else {

				DataReportManager.getInstance().reportExit(this);
				exitApp();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 退出应用，释放所有资源
	 */
	private void exitApp() {
		if (null != SKReminderService.notificationManager) {
			SKReminderService.notificationManager.cancelAll();
		}
		// onDestroy also unregisters, only if still registered.
		EventBus.getDefault().unregister(this);
		MobclickAgent.onKillProcess(this);
		finish();
		// The process is killed unless keepProcess is set.
		if (!BaseApplication.keepProcess) {
			System.exit(0);
		}

	}

	// endregion
	// region 引导提示框处理 Begin

	// 展示引导用户的提示
	private void showTips(TipsInfo tips) {
		if (tips != null) {
			tipsView = new ShowTipsBuilder(this).build();
			tipsView.setListener(this);
			tipsView.show(this, tips);
		}
	}

	@Override
	public void onTipsDismissed(TipsInfo tipInfo) {
		if (null == tipInfo || null == tipsView) {
			return;
		}
		// Dropping the listener and reference makes later dismissal callbacks return early.
		tipsView.setListener(null);
		tipsView = null;
		// The key decides which follow-up event is posted. Both checks run independently.
		if ("HAS_SHOW_SELF_COVER".equals(tipInfo.getKey())) {
			EventMessage dataSyncEvent = new EventMessage(30172);
			EventBus.getDefault().post(dataSyncEvent);
		}
		if ("HAS_SHOW_REMOTE_COVER".equals(tipInfo.getKey())) {
			EventMessage dataSyncEvent = new EventMessage(30171);
			EventBus.getDefault().post(dataSyncEvent);
		}
	}

	/**
	 * 
	 * Method: reportErrorLog <br>
	 * Description: 上报错误日志 <br>
	 */
	private void reportErrorLog() {
		String errorLog = SharePrefs.getInstance().getString("errorLog", "");
		// 上报错误日志
		if (!CollectionUtil.isEmpty(errorLog)) {
			DataReportManager.getInstance().reportClientError(this, errorLog);
		}
	}

	/**
	 * 
	 * Method: showCoverView <br>
	 * Description: 展示覆盖层 <br>
	 */
	private void showCoverView() {
		// Created on first use and reused afterwards.
		if (null == overlayView) {
			RelativeLayout group = (RelativeLayout) findViewById(R.id.content);
			if (null != group) {
				overlayView = new DeviceSelector(this, group);
			}

		}
		overlayView.show("", "", "");
	}
}
