/*
 * Base for the app's screens. onCreate registers the activity with the shared ActivityStackManager
 * and runs the init hooks in a fixed order. onResume and onPause pair event-bus registration,
 * MobclickAgent calls and page start/end reporting, with startTime carrying the start from one to
 * the other. onEventMainThread reacts to bus messages by integer code, mostly to drive the shared
 * installDialog, refresh the title bar or show toasts.
 */
package com.belnelia.ffk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elvatro.DeviceManager;
import com.belnelia.enums.ConnectState;
import com.belnelia.enums.UMengEvent;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.app.activity.AppMainActivity;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.ffk.connectdevice.dialog.InstallDialog;
import com.belnelia.ffk.discover.activity.DiscoveryActivity;
import com.belnelia.ffk.live.activity.HelpMethodActivity;
import com.belnelia.ffk.live.activity.LiveActivity;
import com.belnelia.ffk.remotecontrol.activity.TvRemoteBrowserActivity;
import com.belnelia.ffk.usercenter.util.AppUpdater;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.utils.ChannelUtil;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.EventReporter;
import com.belnelia.ffk.view.TitleBarView;
import com.belnelia.ffk.vod.activity.VodActivity;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.util.dialog.DialogManager;
import com.belnelia.util.log.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * Set to this in onCreate; used as the Context and for the instanceof checks in the lifecycle
	 * and event code.
	 */
	public BaseActivity mActivity = null;
	public ActivityStackManager mActivityManage = ActivityStackManager.getInstance();
	/**
	 * Never assigned in this class, so the init hooks always run here.
	 */
	private boolean initEnabled = true;

    public final static int MMK_ACTIVITY_RESULT = 16;
    protected String simpleName;

    // 标题栏组件
    protected TitleBarView titleBarView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        simpleName = this.getClass().getSimpleName();
        Log.i("BaseActivity",this.simpleName);
		mActivity = this;
		mActivityManage.pushActivity(this);
        // Resolved before the init hooks run, so later code null-checks it in case the layout
        // lacks common_titlebar.
        this.titleBarView = (TitleBarView) findViewById(R.id.common_titlebar);
		try {
			// Order matters: initView runs before initCore, which calls initListener, so listeners
			// attach to views that already exist; initData and initLogic follow. An exception from
			// any hook is logged, and the hooks after it are skipped.
			if (initEnabled) {
				initView();
				initCore();
				initData();
				initLogic();
			}
		} catch (Exception e) {
            e.getStackTrace();
            Logger.error(e.getStackTrace());
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed handles the back action; finishActivity then also drops this
		// activity from the shared stack, and the later removal in onDestroy is guarded by
		// contains.
		super.onBackPressed();
		changeViewOutAnim(this);
		mActivityManage.finishActivity(this);
	}

	/**
	 * Called at the start of onResume; because it is static, subclasses cannot change it by
	 * overriding.
	 */
	public static void changeViewInAnim(Activity activity) {
	}

	public static void changeViewOutAnim(Activity activity) {
	}

	@Override
	protected void onResume() {
		changeViewInAnim(this);
		// Only these five screens call autoConnect, and only when no device is current.
		if (mActivity instanceof VodActivity || mActivity instanceof LiveActivity
				 || mActivity instanceof DiscoveryActivity || mActivity instanceof AppMainActivity
				|| mActivity instanceof TvRemoteBrowserActivity) {
            if (DeviceManager.getInstance().getCurrentDevice() == null) {
                DeviceManager.getInstance().autoConnect();
            }
        }

		if (titleBarView != null) {
			titleBarView.refreshMmkVisibility();
		}
		MobclickAgent.onResume(this);
		// Guarded so repeated resumes register only once; onPause unregisters, so bus events reach
		// this activity only while it is resumed.
		if (!BaseApplication.eventBus.isRegistered(this)) {
			BaseApplication.eventBus.register(this);
		}
		EventReporter.reportEvent(mActivity, getClass().getSimpleName(), null);
		// onPause passes this value to reportPageEnd as the page start time.
		startTime = System.currentTimeMillis();
		// Page start is not reported for the screen named by firstPageName, but onPause still
		// reports its page end.
		if(!BaseApplication.firstPageName.equals(getClass().getSimpleName())){
			DataReportManager.getInstance().reportPageStart(this, BaseApplication.firstPageName, getClass().getSimpleName());
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (BaseApplication.eventBus.isRegistered(this)) {
			BaseApplication.eventBus.unregister(this);
		}
		MobclickAgent.onPause(this);
		DataReportManager.getInstance().reportPageEnd(this, getClass().getSimpleName(), startTime);
	}

    /**
     * Forwards to the title bar and does nothing when there is none.
     */
    public void setMMKHaseOpendOnTv(int mmkStatus) {
        if (titleBarView != null) {
            titleBarView.setMMKHaseOpendOnTv(mmkStatus);
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the stack however it was closed; if it is already gone, the
		// contains check skips the removal.
		mActivityManage.finishActivity(this);
	}

	protected abstract void initData() throws Exception;

	protected abstract void initView() throws Exception;

	/**
	 * The default only calls initListener, so an override must call super or initListener itself
	 * for listeners to be attached.
	 */
	protected void initCore() throws Exception {
		initListener();
	}

    protected abstract void initListener() throws Exception;

    protected abstract void initLogic() throws Exception;

	/**
	 * Held so that showExitDialog can tell whether an exit dialog is already showing.
	 */
	private Dialog dialog;


    public Long startTime;

    /**
     * Shared install prompt: created on code 4010, updated on 4006 and 9001, and dismissed by the
     * handler; a new one replaces any that is showing.
     */
    private InstallDialog installDialog;

    private final int MSG_DISMISS_INSTALL_DIALOG = 123;

    // 关闭安装提示框，并按当前设备类型处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Acts only while the dialog is still showing, so a message that arrives after
            // dismissal does nothing.
            if (message.what == MSG_DISMISS_INSTALL_DIALOG && installDialog != null && installDialog.isShowing()) {
                installDialog.dismiss();
                if (DeviceManager.getInstance().getCurrentDevice() != null) {
                    String deviceType = DeviceManager.getInstance().getCurrentDevice().getModel();
                    Intent intent = null;
                    if (deviceType.equals("safa devtype")) {
                        intent.setClass(mActivity, HelpMethodActivity.class);
                    } else if (!deviceType.equals("safa devtype") && !deviceType.equals("dangbei devtype")
                            && deviceType.equals("qipo devtype")) {
                    }
                }
            }
        }
    };

    /**
     * Opens the app detail screen; the appId extra is added only for the FFK version type when
     * AppHelper reports the current app detail, taking it from getBindObject cast to AppDetail.
     */
    private void openAppDetail() {
		Intent intent = new Intent(mActivity, AppDetailActivity.class);
        if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
            if (AppHelper.isCurrentAppDetail()) {
				AppDetail appDetail = (AppDetail) BaseApplication.getInstance().getBindObject();
				intent.putExtra("appId", appDetail.getAppId());
			}
		}
		startActivity(intent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity hides the soft keyboard before the default handling.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		return super.onTouchEvent(event);
	}

	@SuppressWarnings("unchecked")
	public void onEventMainThread(EventMessage msg) {
        try {
            if (msg == null) {
                return;
            }
            int code = msg.getCode();
            if (code == 5001) {
                if (titleBarView != null) {
                    titleBarView.refreshMmkVisibility();
                }
            } else if(code == 4006) {
                // For 4006 the payload is a map whose status Boolean chooses success or failure; a
                // missing status fails on unboxing and is caught below.
                Map<String, Object> status = (Map<String, Object>) msg.getPayload();
                Boolean installStatus = (Boolean) status.get("status");
                if (installStatus) {
                	Logger.debug("XKF Install status "+ " code ");
                    if (installDialog != null && installDialog.isShowing()) {
                        // On success, a showing install dialog displays the result; otherwise the
                        // connect dialog for SKBOX is opened instead.
                        installDialog.showInstallResult(true);
                    } else {
                        DialogManager.getInstance().showConnectDialog(mActivity, FFKDeviceType.SKBOX);
                    }
                }
                else{
                	if(mActivity instanceof ConnectDeviceActivity){
                		ToastUtils.showLong(mActivity, R.string.help_box_error);
                	}
                    if (installDialog != null && installDialog.isShowing()) {
                        installDialog.showInstallResultWithMessage(false, R.string.help_box_error);
                    }
				}
			}
			else if (code == 4004) {
				Map<String, Object> progressInfo = (Map<String, Object>) msg.getPayload();
				Double progress = (Double) progressInfo.get("progress");
				// Truncates toward zero, e.g. 99.7 becomes 99, so only progress from 100.0 up to
				// just below 101.0 counts as complete.
				int percent = (int) progress.doubleValue();
				Integer installStatus = (Integer) progressInfo.get("status");
				String packageName = (String) progressInfo.get("packageName");
				// All three must hold: a package name, status 0 and percent 100; then the
				// connection is checked and an install event is reported with the package name.
				if (packageName != null && installStatus.intValue() == 0 && percent == 100) {
					Logger.debug("onEvent : progress:" + progress + ":" + percent + "packageName" + packageName
							+ "status:" + installStatus);
					AppHelper.ensureDeviceConnected(mActivity, null, false);
					HashMap<String, String> params = new HashMap<>();
					params.put("appName:", packageName);
					EventReporter.reportEvent(mActivity, UMengEvent.GAME_FRAGMENT_INSTALL_APP.getValue(), params);
				}
			}
			else if(code == 4003){
				Map<String, Object> status = (Map<String, Object>) msg.getPayload();
				Boolean installStatus = (Boolean) status.get("status");
				String methodName = (String) status.get("methodName");
				String packageName = (String) status.get("packageName");
				Logger.debug("onEvent :"
						+ "status:" + installStatus + "methodName:" + methodName + "packageName:" + packageName);
				// Putting the constant first keeps a null methodName from throwing.
				if ("startUpdate".equals(methodName)) {// 开始更新
					if(installStatus){
						ToastUtils.showLong(mActivity, R.string.startUpdate);
					}
				} else if ("startInstall".equals(methodName)) {// 开始安装
						if (installStatus) {
						}
				} else if ("autoInstall".equals(methodName)) {// 自动安装
					if (installStatus) {
						if(mActivity instanceof ConnectDeviceActivity){
							// Only the connect screen retitles itself; titleBarView is not
							// null-checked here, so a failure falls to the catch below.
							titleBarView.setTvTitleText(getString(R.string.autoInstall));
						}
					}else{
						if(mActivity instanceof ConnectDeviceActivity){
							titleBarView.setTvTitleText(getString(R.string.autoInstall_failure));
						}
					}
				}
			}
			else if(code == 7006){
				if (titleBarView != null) {
					titleBarView.refreshMmkVisibility();
				}
			}
			else if (4007 == code) {
				String umengChannel = ChannelUtil.getMetaData(this, "UMENG_CHANNEL");
				AppUpdater appUpdater = new AppUpdater(this);
				appUpdater.checkUpdate(true, umengChannel);
			}
			else if (4008 == code) {
                if (mActivity instanceof ConnectDeviceActivity) {
                    com.belnelia.transport.framework.error.ToastUtils.showLong(mActivity, R.string.device_in_preparation);
                }
            }
            else if (8005 == code) {
				AppHelper.ensureDeviceConnected(mActivity, null, false);
            }
            else if (4009 == code) {
                // The push-update message is shown only for non-FFK version types.
                if (BaseApplication.getVersionType() != VersionType.FFK) {
                    DialogManager.getInstance().showMessageDialog(mActivity, getString(R.string.connect_pushupdate));
                }
            }
            else if (4010 == code) {
                // Skipped when the device is controllable or the version is FFK; otherwise any
                // showing dialog is dismissed and replaced by a fresh one.
                if (DeviceManager.getInstance().isControllable() || BaseApplication.getVersionType() == VersionType.FFK) {
                    return;
                }
                Logger.debug("show   dialog  install");
                if (installDialog != null && installDialog.isShowing()) {
                    installDialog.dismiss();
                    installDialog = null;
                }
                installDialog = new InstallDialog(this);
                installDialog.show();
            }
            else if (9001 == code) {
            	// Reads the shared BaseApplication.connectState rather than the message payload; a
            	// null state throws on getValue and is caught below.
            	ConnectState status = BaseApplication.connectState;
                Logger.debug("Install status =" + status.getValue());
                if (installDialog != null) {
                    installDialog.updateConnectState(status);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
   }

    /**
     * Only status 1 shows the exit dialog; any other value does nothing.
     */
    private void showInterruptedTips(int interruptStatus) {
        if (1 == interruptStatus) {
            showExitDialog(getString(R.string.mmk_interrupted_tips));
        }
    }

    public void startPermissionActivity(String... permissions) {
        // Passes 0 and the given permissions to PermissionActivity.start.
        PermissionActivity.start(this, 0, permissions);
    }

	/**
	 * 退出提示框
	 */
	private void showExitDialog(String msg) {
        // Returns early so that two exit dialogs never stack.
        if (dialog != null && dialog.isShowing()) {
            Log.d("", "[showSimDialog] dialog has showing");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mmk_exit_title);
        builder.setMessage(msg);
		builder.setNegativeButton(R.string.exit_sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// Only a negative button is set, so this branch handles its click: it dismisses
				// the dialog and calls exitToHome.
				if(which==DialogInterface.BUTTON_NEGATIVE){
					Log.d("", "dismiss()");
					dialog.dismiss();
                    DeviceManager.getInstance().exitToHome();
				}
			}
		});
        dialog = builder.create();
		dialog.show();
        Log.d("", "[showSimDialog]");
    }

	/**
	 * Reports an event named with the class name plus the result code, e.g. MainActivity and 3
	 * give MainActivity3. If UMengEvent maps that key to UNKNOWN, the name falls back to just "3",
	 * while the Name: parameter keeps the full string.
	 */
	public void registerUMeng(int resultCode) {
		HashMap<String, String> map = new HashMap();
		map.put("Name:", getClass().getSimpleName()+resultCode);
		String name = getClass().getSimpleName()+resultCode;
		if (UMengEvent.getByKey(getClass().getSimpleName()+resultCode) == UMengEvent.UNKNOWN) {
			name = "" + resultCode;
		}
		EventReporter.reportEvent(mActivity, name, map);
	}

}
