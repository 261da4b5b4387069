/*
 * Changes the logged-in user's phone number in two stages on one screen. The check stage shows the
 * current number read-only and passes it to sendVerifyCode. Its button hands the entered code to
 * AccountHelper.submitVerifyCode with this activity as the ConfirmListener, and onCodeVerified
 * then swaps in the confirm stage. There a new number goes through checkPhone, and submitRebind
 * sends it with its code and the session ticket as a ChangePhoneRequest. On success the session
 * user's phone is updated and the screen finishes.
 */
package com.belnelia.ffk.usercenter.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.util.AccountHelper;
import com.belnelia.ffk.usercenter.util.ConfirmListener;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.ChangePhoneRequest;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;

public class PhoneRebindingActivity extends BaseActivity implements OnClickListener, ConfirmListener {
	/**
	 * Containers for the two stages; initView shows checkLayout and hides this one, and
	 * onCodeVerified reverses that.
	 */
	private LinearLayout checkLayout;
	private LinearLayout confirmLayout;
	
	private LoginRegisterItemView oldPhoneItem;
	private LoginRegisterItemView codeItem;
	private EditText oldPhoneEdit;
	private EditText codeEdit;
	private Button codeButton;
	private Button checkButton;
	/**
	 * Read untrimmed from the read-only field when the first code button is pressed.
	 */
	private String oldPhone;
	private TextView checkHint;
	
	private LoginRegisterItemView newPhoneItem;
	private LoginRegisterItemView confirmCodeItem;
	private EditText newPhoneEdit;
	private EditText confirmCodeEdit;
	private Button confirmButton;
	private Button newCodeButton;
	private TextView confirmHint;
	
	private ChangePhoneRequest bindRequest;
	/**
	 * Set untrimmed by the new-number code button and then trimmed by submitRebind; the success
	 * callback falls back to it when the server returns no phone.
	 */
	private String newPhone;
	private String code;
	private String confirmCode;
	/**
	 * A new number counts as complete at exactly 11 characters.
	 */
	private final int phoneLength = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_phone_rebind);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		checkLayout = (LinearLayout)findViewById(R.id.phone_rebind_check);
		oldPhoneItem = (LoginRegisterItemView)findViewById(R.id.phone_rebind_num);
		codeItem = (LoginRegisterItemView)findViewById(R.id.phone_rebind_code);
		checkButton = (Button)findViewById(R.id.phone_rebind_btn_check);
		checkHint = (TextView)findViewById(R.id.phone_rebind_hint);
		oldPhoneEdit = oldPhoneItem.getEtNum();
		codeEdit = codeItem.getEtNum();
		codeButton = codeItem.getBtnCode();
		checkButton.setText(getString(R.string.bind_new_phone));
		
		confirmLayout = (LinearLayout)findViewById(R.id.phone_rebind_confirm);
		newPhoneItem = (LoginRegisterItemView)findViewById(R.id.phone_confirm_num);
		confirmCodeItem = (LoginRegisterItemView)findViewById(R.id.phone_confirm_code);
		confirmButton = (Button)findViewById(R.id.phone_confirm_btn_check);
		confirmHint = (TextView)findViewById(R.id.phone_confirm_hint);
		newPhoneEdit = newPhoneItem.getEtNum();
		confirmCodeEdit = confirmCodeItem.getEtNum();
		newCodeButton = confirmCodeItem.getBtnCode();
		confirmButton.setText(getString(R.string.exit_sure));
		
		//默认进入
		checkLayout.setVisibility(View.VISIBLE);
		// The check stage shows first, and onCodeVerified switches to the confirm stage.
		confirmLayout.setVisibility(View.GONE);
	}

	@Override
	protected void initListener() throws Exception {
		titleBarView.setActivityType(ActivityType.SECOND);
		titleBarView.setTvTitleText(getString(R.string.rebind_phone));
	}

	@Override
	protected void initData() {
		User user = UserSession.getInstance().getUser();
		if (user != null) {
			// Filled from the session and made unfocusable so it cannot be edited; without a
			// session user the field stays empty.
			oldPhoneEdit.setText(user.getPhone());
			oldPhoneEdit.setFocusable(false);
		}
	}

	@Override
	protected void initLogic() throws Exception {
		checkButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		codeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				oldPhone = oldPhoneEdit.getText().toString();
				AccountHelper.getInstance().sendVerifyCode(PhoneRebindingActivity.this, oldPhone, codeButton);
			}
		});
		newCodeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				newPhone = newPhoneEdit.getText().toString();
				// Uses the same checkPhone call, type 0 with the already-bound message, as the
				// binding screen.
				AccountHelper.getInstance().checkPhone(0, PhoneRebindingActivity.this, newPhone, newCodeButton, getString(R.string.phone_has_already_bind));
			}
		});
		// The watcher below toggles only newCodeButton; the old-number button is deselected once
		// here and not changed again.
		codeButton.setSelected(false);
		newPhoneEdit.requestFocus();
		newPhoneEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				/** if text is empty return */
				if (TextUtil.isEmpty(s)) {
					return;
				}

				/** judge the string length */
				String contentString = s.toString();

				// An empty field has already returned and keeps its last state; exactly 11
				// characters deselects newCodeButton, and any other length, such as 10 or 12,
				// selects it.
				if (contentString.length() == phoneLength) {
					newCodeButton.setSelected(false);
				} else {
					newCodeButton.setSelected(true);
				}
			}
		});
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_rebind_btn_check://检查验证码OK
			// This screen is passed as the ConfirmListener, and a correct code calls back
			// onCodeVerified to move to the second stage.
			AccountHelper.getInstance().submitVerifyCode(this, codeEdit, oldPhoneEdit, true, this);
			break;
		case R.id.phone_confirm_btn_check://提交
			submitRebind();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Does nothing without a session user; a blank new number or confirm code gives one shared
	 * toast and sends no request.
	 */
	private void submitRebind(){
		User user = UserSession.getInstance().getUser();
		if (user != null) {
			confirmCode = confirmCodeEdit.getText().toString().trim();
			newPhone = newPhoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(newPhone) || TextUtils.isEmpty(confirmCode)) {
				ToastUtils.showShort(mActivity, getString(R.string.self_phone_num_not_null));
			} else {
				bindRequest = new ChangePhoneRequest();
				bindRequest.setNewPhone(newPhone);
				bindRequest.setNewSmsActCode(confirmCode);
				bindRequest.setTicket(user.getTicket());
				UserCenterTransport.getInstance().modifyPhone(bindRequest, new RequestListener() {
					@Override
					public void onSuccess(BaseJsonBean bean) {
						if (BaseJsonBean.checkResult(bean)) {
							UsertJson response = (UsertJson)bean;
							// An empty phone in the response means the trimmed newPhone field is
							// stored instead.
							String phone = response.getResult().getPhone();
							if (TextUtil.isEmpty(phone)){
								user.setPhone(newPhone);
							} else {
								user.setPhone(phone);
							}
							UserSession.getInstance().setUser(user);
							ToastUtils.showShort(mActivity, getString(R.string.self_bind_phone_success));
							finish();
						} else if (bean!=null) {
							String message = bean.getRetInfo();
							ToastUtils.showShort(mActivity, message+getString(R.string.self_bind_phone_failure));
						}
					}
					
					@Override
					public void onStart() {
						super.onStart();
					}
					
					@Override
					public void onError(CodeInfo codeInfo) {
						super.onError(codeInfo);
						ToastUtils.showShort(mActivity, getString(R.string.self_bind_phone_failure));
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCodeVerified() {//确认验证码正确回调
		// Nothing in this class switches back to the check stage, and a repeated call leaves the
		// same state.
		checkLayout.setVisibility(View.GONE);
		confirmLayout.setVisibility(View.VISIBLE);
	}
}
