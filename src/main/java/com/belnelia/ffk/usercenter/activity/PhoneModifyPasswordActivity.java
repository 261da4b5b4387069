/*
 * Resets the logged-in user's password with an SMS code tied to the phone number already held in
 * the session. The code button hands that number to AccountHelper.checkPhone with TYPE_REGISTER.
 * The confirm button first checks the typed code through verifySmsActCode, and only on a good
 * result does modifyPassword send the code, the phone and the new password to findPassword. On
 * success the returned user is saved through AppManager.saveUserSession and the screen finishes.
 */
package com.belnelia.ffk.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.usercenter.util.AccountHelper;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.LoginRequest;
import com.belnelia.transport.usercenter.request.SendSmsRequest;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;

public class PhoneModifyPasswordActivity extends BaseActivity implements OnClickListener {
	private TextView phoneText;
	private LoginRegisterItemView codeItem;
	private LoginRegisterItemView confirmPasswordItem;
	private EditText codeEdit;
	private EditText confirmPasswordEdit;
	private Button codeButton;
	private Button confirmButton;
	/**
	 * Both are re-read from the fields inside modifyPassword, after verification, rather than
	 * handed over by verifySmsCode.
	 */
	private String code;
	private String newPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_phone_modify_password);
		super.onCreate(savedInstanceState);
	}	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initView() {
		phoneText = (TextView)findViewById(R.id.phone_midify_password_phone);
		codeItem = (LoginRegisterItemView)findViewById(R.id.phone_midify_password_code);
		codeEdit = codeItem.getEtNum();
		codeButton = codeItem.getBtnCode();
		confirmPasswordItem = (LoginRegisterItemView)findViewById(R.id.phone_midify_password_affirm_password);
		confirmButton = (Button)findViewById(R.id.phone_midify_password_confirm);
		confirmPasswordEdit = confirmPasswordItem.getEtNum();
	}

	@Override
	protected void initListener() throws Exception {
		titleBarView.setActivityType(ActivityType.SECOND);
		titleBarView.setTvTitleText(getString(R.string.by_phone_code));
	}

	@Override
	protected void initData() {
		User user = UserSession.getInstance().getUser();
		if (user != null){
			String phone = user.getPhone();
			// Masks the middle four of the first eleven consecutive digits, so 12345678901 becomes
			// 123****8901; a number with fewer than eleven consecutive digits is shown unchanged.
			String dest = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");   
			phoneText.setText(getString(R.string.code_has_already_send2phone)+dest);
		}	
		AccountHelper.getInstance().showKeyboard(codeEdit);
	}

	@Override
	protected void initLogic() throws Exception {
		confirmButton.setOnClickListener(this);
		codeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				User user = UserSession.getInstance().getUser();
				if (user != null) {
					// The request always uses the session phone, since no number is typed on this
					// screen; nothing happens without a session user.
					AccountHelper.getInstance().checkPhone(AccountHelper.TYPE_REGISTER, PhoneModifyPasswordActivity.this, user.getPhone(), codeButton, null);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_midify_password_confirm:
			verifySmsCode();
			break;

		default:
			break;
		}
	}

	private void verifySmsCode(){
		User user = UserSession.getInstance().getUser();
		if (user != null) {
			String smsCode = codeEdit.getText().toString().trim();
			String phone = user.getPhone();
			// An empty code or a missing phone ends here with no toast and no request.
			if (!TextUtil.isEmpty(smsCode) && !TextUtil.isEmpty(phone)){
				SendSmsRequest sendSmsRequest = new SendSmsRequest();
				sendSmsRequest.setPhone(phone);
				sendSmsRequest.setSmsActCode(smsCode);
				UserCenterTransport.getInstance().verifySmsActCode(sendSmsRequest, new RequestListener() {
					@Override
					public void onSuccess(BaseJsonBean bean) {
						super.onSuccess(bean);
						if (BaseJsonBean.checkResult(bean)){
							// The password change runs only after the server accepts the code, and
							// it reads the code field again instead of using smsCode.
							modifyPassword();
						} else {
							ToastUtils.showLong(PhoneModifyPasswordActivity.this, getString(R.string.identifying_code_error));
						}
					}
					
					@Override
					public void onStart() {
						super.onStart();
					}
					
					@Override
					public void onError(CodeInfo codeInfo) {
						super.onError(codeInfo);
						ToastUtils.showLong(PhoneModifyPasswordActivity.this, codeInfo.getMessage());
					}
				});
			}
		}
	}

	private void modifyPassword(){ 
		final User user = UserSession.getInstance().getUser();
		if (user != null) {
			code = codeEdit.getText().toString().trim();
			newPassword = confirmPasswordEdit.getText().toString().trim();
			// This check comes after code verification, so a blank password still costs one verify
			// request before the toast appears.
			if (TextUtil.isEmpty(newPassword)) {
				ToastUtils.showShort(mActivity, getString(R.string.new_verify_password_not_null));
				return;
			}

			LoginRequest request = new LoginRequest();
			request.setSmsActCode(code);
			request.setPhone(user.getPhone());
			request.setPassword(newPassword);
			request.setLoginDays(1);
			UserCenterTransport.getInstance().findPassword(request, new RequestListener() {
				@Override
				public void onSuccess(BaseJsonBean bean) {
					UsertJson response = null;
					// TextUtil.isEmpty is applied to the bean itself; when it reports empty, the
					// failure toast shows and the cast is skipped.
					if (TextUtil.isEmpty(bean)){
						ToastUtils.showShort(mActivity, getString(R.string.info_modify_password_failure));
					} else {
						response = (UsertJson)bean;
						if (BaseJsonBean.checkResult(bean)) {
							User mUser = response.getResult();
							String password = mUser.getPassword();
							// A password returned by the server is kept; the typed one is filled
							// in only when none comes back.
							if (TextUtil.isEmpty(password)){
								mUser.setPassword(newPassword);
							} 
							// The server's user object is saved, not the one read from UserSession
							// at the start of this method.
							AppManager.getInstance().saveUserSession(mUser);
							ToastUtils.showShort(mActivity, getString(R.string.modify_password_success));
							finish();
						} else {
							// The server's retInfo is appended to the failure text, and transport
							// errors below append the CodeInfo message the same way.
							ToastUtils.showShort(mActivity, getString(R.string.info_modify_password_failure)+response.getRetInfo());
						}
					}
				}
				
				@Override
				public void onError(CodeInfo codeInfo) {
					super.onError(codeInfo);
					ToastUtils.showShort(mActivity, getString(R.string.info_modify_password_failure)+codeInfo.getMessage());
				}
				
			});
		}
	}
}
