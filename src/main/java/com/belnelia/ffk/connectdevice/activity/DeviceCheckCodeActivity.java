/*
 * Takes a connection code typed by the user and asks the UMS transport for the matching set-top
 * box details. When the reply names an online box with both an id and an ip, it opens
 * DeviceCheckOnlineActivity with that reply. The BaseActivity hooks set everything up: initView
 * binds the views, initListener sets the title bar, initData fills the two instruction lines, and
 * initLogic attaches the click handlers that call checkDeviceCode. The underlined install link
 * opens HelpMethodActivity instead.
 */
package com.belnelia.ffk.connectdevice.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.live.activity.HelpMethodActivity;
import com.belnelia.transport.UmsTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.ums.request.DeviceCodeRequest;
import com.belnelia.transport.ums.response.DeviceCodeJson;
import com.belnelia.util.PermissionManager;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

public class DeviceCheckCodeActivity extends BaseActivity {
	private EditText codeInput;
	private TextView checkButton;
	private TextView step1Text;
	private TextView step2Text;
	private TextView installLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_check_code);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() throws Exception {
		codeInput = (EditText) findViewById(R.id.et_code);
		checkButton = (TextView) findViewById(R.id.tv_check);
		step1Text = (TextView) findViewById(R.id.textview1);
		step2Text = (TextView) findViewById(R.id.textview2);
		installLink = (TextView) findViewById(R.id.tv_install);

		// 给TextView加下划线
		installLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	protected void initListener() throws Exception {
		titleBarView.setActivityType(ActivityType.SECOND);
		titleBarView.setTvTitleText(getString(R.string.device_online_check));
	}

	@Override
	protected void initData() throws Exception {
		// Html.fromHtml renders the font tags, so only the wrapped phrase takes the given colour
		// and the rest keeps the TextView's own colour.
		step1Text.setText(Html.fromHtml("1、<font color='#6ca87e'>下载并安装</font>电视端" + "\"" + "乐看" + "\"" + "APP"));
		step2Text.setText(Html.fromHtml("2、打开电视端乐看APP,连接码位于<font color='#6ca87e'>主页右上角</font>"));
	}

	@Override
	protected void initLogic() throws Exception {
		checkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkDeviceCode();
			}
		});
		installLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(DeviceCheckCodeActivity.this, HelpMethodActivity.class));
			}
		});
	}

	/**
	 * Input and permission are checked before any network call. An empty code shows a toast and
	 * stops. A missing storage permission opens the permission screen without sending the request,
	 * so the user has to tap check again after granting it.
	 */
	private void checkDeviceCode() {
		if (TextUtil.isEmpty(codeInput.getText().toString())) {
			ToastUtils.showShort(this, R.string.device_code_not_null);
			return;
		}
		if (PermissionManager.getInstance().lacksPermissions(AppConstants.PERMISSIONS_STORAGE)) {
			startPermissionActivity(AppConstants.PERMISSIONS_STORAGE);
			Log.e("SKLog", "无\"读写存储卡\"权限");
		} else {
			DeviceCodeRequest request = new DeviceCodeRequest();
			request.setVerifyCode(codeInput.getText().toString());
			UmsTransport.getInstance().requestGetDeviceCode(request, new RequestListener() {

				@Override
				public void onSuccess(BaseJsonBean baseBean) {
					super.onSuccess(baseBean);
					// There are three outcomes. A passing result is checked further, a ret of -1
					// gets the code-check-failed toast, and anything else, including a null bean,
					// gets the generic restart tip.
					if (BaseJsonBean.checkResult(baseBean)) {
						DeviceCodeJson deviceCodeJson = (DeviceCodeJson) baseBean;
						// A box marked "offline", or one missing either id or ip, gets the restart
						// tip instead of a move to the online screen.
						if (deviceCodeJson == null || "offline".equals(deviceCodeJson.getStatus())
								|| TextUtil.isEmpty(deviceCodeJson.getId()) || TextUtil.isEmpty(deviceCodeJson.getIp())) {
							Logger.info("移动端根据验证码获取STB端设备码返回信息有问题:" + deviceCodeJson.toString());
							ToastUtils.showShort(mActivity, mActivity.getString(R.string.device_check_result_restart_tip));
							return;
						}
						Intent intent = new Intent(DeviceCheckCodeActivity.this, DeviceCheckOnlineActivity.class);
						// The whole response object is passed under the key "deviceCodeJson", so
						// the receiving activity must read that same key.
						intent.putExtra("deviceCodeJson", deviceCodeJson);
						startActivity(intent);
					} else if (baseBean != null && -1 == baseBean.getRet()) {
						ToastUtils.showShort(mActivity, mActivity.getString(R.string.device_code_check_fail));
					} else {
						ToastUtils.showShort(mActivity, mActivity.getString(R.string.device_check_result_restart_tip));
					}
				}

				@Override
				public void onError(CodeInfo codeInfo) {
					super.onError(codeInfo);
					// For network failures, the transport's message is appended to the failure
					// string so the toast shows the cause.
					ToastUtils.showShort(mActivity, mActivity.getString(R.string.device_code_fail) + codeInfo.getMessage());
					Logger.info("Net error" + codeInfo.toString());

				}
			});
		}
	}
}
