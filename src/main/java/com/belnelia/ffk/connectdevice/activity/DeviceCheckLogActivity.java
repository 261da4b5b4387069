/*
 * Uploads the phone's diagnostic log and then tells the set-top box to start its own diagnosis.
 * Tapping commit calls reportDeviceLog, which builds a DeviceLogReportRequest and sends it through
 * UserCenterTransport. The request holds the optional contact text, the device identity, the app
 * version and the path of today's log file. On a passing reply, the returned code is wrapped in an
 * IDFProtocolData CHECK command and sent through XmppDeviceManager to the device id stored under
 * "deviceCheckID" in SharePrefs. Logger file writing is switched off for the upload and switched
 * back on in both callbacks.
 */
package com.belnelia.ffk.connectdevice.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvatro.been.IDFProtocolData;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.stbadapte.XmppDeviceManager;
import com.belnelia.enums.Action;
import com.belnelia.enums.ActivityType;
import com.belnelia.enums.Cmd;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.ffk.utils.StorageUtils;
import com.belnelia.ffk.utils.TvCommandBuilder;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.ums.request.DeviceLogReportRequest;
import com.belnelia.transport.ums.response.DeviceLogReportJson;
import com.belnelia.transport.ynm.DeviceUtil;
import com.belnelia.util.DeviceIdUtil;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceCheckLogActivity extends BaseActivity {
	private EditText contactInput;
	private TextView commitButton;
	private AsyncTask reportTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_check_result_log);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() throws Exception {
		contactInput = (EditText) findViewById(R.id.et_contact);
		commitButton = (TextView) findViewById(R.id.tv_commit);
	}

	@Override
	protected void initListener() throws Exception {
		titleBarView.setActivityType(ActivityType.SECOND);
		titleBarView.setTvTitleText(getString(R.string.device_online_check));
	}

	@Override
	protected void initData() throws Exception {
	}

	@Override
	protected void initLogic() throws Exception {
		commitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String contact = contactInput.getText().toString();
				reportDeviceLog(contact);
			}
		});

	}

	private void reportDeviceLog(String contact) {
		if (reportTask != null) {
			reportTask.cancel(true);
		}
		DeviceLogReportRequest request = new DeviceLogReportRequest();
		// An empty contact is left unset rather than sent as an empty string.
		if (!TextUtil.isEmpty(contact)) {
			request.setContact(contact);
		}
		request.setId(DeviceIdUtil.getDeviceId());
		request.setTerminal(TerminalType.PHONE.getValue());
		request.setVersion(PackageUtils.getVersionName(BaseApplication.getAppContext()));
		request.setBrand(DeviceUtil.getBrand());
		request.setModel(DeviceUtil.getModel());
		// The path takes the form root/Log/log-yyyy-MM-dd.txt, using the current date in the
		// default time zone, so it always points at the file for the phone's local day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = sdf.format(new Date());
		request.setLog(StorageUtils.getRootDir() + "/Log/" + "log-" + dateStr + ".txt");
		// File logging stays off until one of the two callbacks below turns it back on.
		Logger.setWriteEnabled(false);
		UserCenterTransport.getInstance().reportDeviceLog(request, new RequestListener() {

			@Override
			public void onSuccess(BaseJsonBean baseBean) {
				// Logging is turned back on before any check, so an early return or a null bean
				// cannot leave it off.
				Logger.setWriteEnabled(true);
				if (baseBean != null){
					if (BaseJsonBean.checkResult(baseBean)) {
						DeviceLogReportJson logReportJson = (DeviceLogReportJson) baseBean;
						if (logReportJson == null || TextUtil.isEmpty(logReportJson.getCode())) return;
						// The code returned by the server becomes the command parameters, through
						// TvCommandBuilder, that the box receives.
						String params = TvCommandBuilder.stopRequestParams(logReportJson.getCode());
						IDFProtocolData data = new IDFProtocolData(Action.CHECK, Cmd.UNIVERSAL, params);
						Logger.info("【在线诊断】", "发送命令通知机顶盒端开始诊断。" + data.coding());
						// The target id is read from SharePrefs. If it is empty, the log has
						// already been uploaded but no command is sent, and the user is told the
						// box is not online-checked.
						String deviceId = SharePrefs.getInstance().getString("deviceCheckID", "");
						if (TextUtil.isEmpty(deviceId)) {
							ToastUtils.showShort(mActivity, getString(R.string.device_not_online_check));
							return;
						}
						// The DeviceInfo is built by hand. Only the stored id, a fixed port and
						// the SKCHECK type are set.
						DeviceInfo deviceInfo = new DeviceInfo();
						deviceInfo.setDeviceId(deviceId);
						deviceInfo.setPort("10079");
						deviceInfo.setDeviceType(FFKDeviceType.SKCHECK);
						XmppDeviceManager.getInstance().sendMessageToDevice(deviceInfo, data);
						// The success toast appears as soon as the message is handed to
						// XmppDeviceManager; delivery to the box is not confirmed here.
						ToastUtils.showShort(mActivity, getString(R.string.device_logreport_success));
					} else {
						// When the reply fails checkResult, the server's retInfo is both shown and
						// logged as an error.
						ToastUtils.showShort(mActivity, getString(R.string.device_logreport_error) + baseBean.getRetInfo());
						Logger.error("【在线诊断】", getString(R.string.device_logreport_error) + baseBean.getRetInfo());
					}
				}
			}

			@Override
			public void onError(CodeInfo codeInfo) {
				Logger.setWriteEnabled(true);
				ToastUtils.showShort(mActivity, getString(R.string.device_logreport_error) + codeInfo.getMessage());
				Logger.error("【在线诊断】", getString(R.string.device_logreport_error) + codeInfo.getMessage());
				// super.onError runs after this activity's toast and log, the reverse of the order
				// used in DeviceCheckCodeActivity.
				super.onError(codeInfo);
			}
		});
	}
}
