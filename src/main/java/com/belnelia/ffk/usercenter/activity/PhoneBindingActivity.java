/*
 * Binds a new phone number to the logged-in user after SMS verification. The code button passes
 * the typed number to AccountHelper.checkPhone, unless it equals the session user's current phone.
 * The confirm button sends a ChangePhoneRequest with the number, the code and the session ticket
 * to UserCenterTransport.modifyPhone. On success the session user's phone is updated. The boolean
 * extras "quit", "tiao1", "tiao2" and "tiao3" then choose between logout, a logout dialog or a
 * plain finish, and the same extras, read in initListener, also set the title bar's edit action.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.util.AccountHelper;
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

///绑定手机
public class PhoneBindingActivity extends BaseActivity implements OnClickListener {
	private Button codeButton;
	private EditText phoneEdit;
	private Button loginButton;
	private EditText codeEdit;
	private LoginRegisterItemView phoneItem;
	private LoginRegisterItemView codeItem;
	private ChangePhoneRequest bindRequest;
	/**
	 * Holds the last trimmed number read by the code button or by bindPhone; the success callback
	 * falls back to it when the server returns no phone.
	 */
	private String phone;
	private String code;
	private TextView hintText;
	/**
	 * A number counts as complete at exactly 11 characters; any other non-empty length leaves the
	 * code button selected.
	 */
	private final int phoneLength = 11;
	/**
	 * Copied from the launch intent in initListener and read again in bindPhone's success callback
	 * to decide what follows a successful bind.
	 */
	private boolean quit;
	private boolean fromTiao1;
	private boolean fromTiao2;
	private boolean fromTiao3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be in place before the findViewById calls in initView, which find
		// nothing without it.
		setContentView(R.layout.activity_phone_binding);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		phoneItem = (LoginRegisterItemView)findViewById(R.id.phone_binding_num);
		codeItem = (LoginRegisterItemView)findViewById(R.id.phone_binding_code);
		loginButton = (Button)findViewById(R.id.phone_binding_login);
		hintText = (TextView) findViewById(R.id.phone_binding_hint);
		
		phoneEdit = phoneItem.getEtNum();
		codeEdit = codeItem.getEtNum();
		codeButton = codeItem.getBtnCode();
	}

	@Override
	protected void initListener() throws Exception {
		titleBarView.setActivityType(ActivityType.SECOND);
		titleBarView.setTvEditVisible(View.VISIBLE);
		titleBarView.setTvTitleText(getString(R.string.info_bind_phone));
		hintText.setText(getString(R.string.sweet_tips));
		loginButton.setText(getString(R.string.self_confirm));

		// When several extras are true, each later block replaces the title-bar click listener, so
		// the last true flag in the order quit, tiao1, tiao2, tiao3 decides the title action.
		quit = getIntent().getBooleanExtra("quit", false);
		if (quit){
			final String thirdAccount = getIntent().getStringExtra("third");
			titleBarView.setTvEditVisible(View.VISIBLE);
			titleBarView.setTvEditText(getString(R.string.login_quit));
			titleBarView.getTvEdit().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AccountHelper.getInstance().showLogoutDialog(PhoneBindingActivity.this, getString(R.string.next_third_account, (thirdAccount)));
				}
			});
		}
		
		fromTiao1 = getIntent().getBooleanExtra("tiao1", false);
		if (fromTiao1){
			titleBarView.setTvEditVisible(View.VISIBLE);
			titleBarView.setTvEditText(getString(R.string.login_tiao));
			titleBarView.getTvEdit().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PhoneBindingActivity.this, SetPasswordActivity.class);
					intent.putExtra("tiao1", fromTiao1);
					PhoneBindingActivity.this.startActivity(intent);
				}
			});
		}
		
		fromTiao2 = getIntent().getBooleanExtra("tiao2", false);
		if (fromTiao2){
			titleBarView.setTvEditVisible(View.VISIBLE);
			titleBarView.setTvEditText(getString(R.string.login_tiao));
			titleBarView.getTvEdit().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PhoneBindingActivity.this, BelneLiaModifyActivity.class);
					intent.putExtra("tiao2", fromTiao2);
					PhoneBindingActivity.this.startActivity(intent);
				}
			});
		}
		
		fromTiao3 = getIntent().getBooleanExtra("tiao3", false);
		if (fromTiao3){
			titleBarView.setTvEditVisible(View.VISIBLE);
			titleBarView.setTvEditText(getString(R.string.login_tiao));
			titleBarView.getTvEdit().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Picks the next screen from the session user: BelneLiaModifyActivity when
					// isNameCanSet is true, otherwise SetPasswordActivity; with no session user
					// the tap does nothing.
					User user = UserSession.getInstance().getUser();
					if (user != null){
						if (user.isNameCanSet()){
							Intent intent = new Intent(PhoneBindingActivity.this, BelneLiaModifyActivity.class);
							intent.putExtra("tiao3", fromTiao3);
							PhoneBindingActivity.this.startActivity(intent);
						} else {
							Intent intent = new Intent(PhoneBindingActivity.this, SetPasswordActivity.class);
							intent.putExtra("tiao3", fromTiao3);
							PhoneBindingActivity.this.startActivity(intent);
						}
					}
				}
			});
		}
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initLogic() throws Exception {
		loginButton.setOnClickListener(this);
		codeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed number is compared with the session user's phone; an identical
				// number only shows a toast and sends no request, otherwise checkPhone gets type 0
				// and the already-bound message.
				if (phoneEdit != null){
					phone = phoneEdit.getText().toString().trim();
					User user = UserSession.getInstance().getUser();
					if (user != null && phone.equals(user.getPhone())){
						ToastUtils.showShort(mActivity, getString(R.string.new_phone_old_phone_is_the_same));
					} else {
						AccountHelper.getInstance().checkPhone(0, PhoneBindingActivity.this, phone, codeButton, getString(R.string.phone_has_already_bind));
					}
				}
			}
		});
		// The button starts selected, and the watcher clears the selection only while the text is
		// exactly phoneLength long: typing the 11th character deselects it, and a 12th character
		// or a deletion back to 10 selects it again.
		codeButton.setSelected(true);
		phoneEdit.requestFocus();
		phoneEdit.addTextChangedListener(new TextWatcher() {
			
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
					// An empty field returns before the length test, so clearing the text keeps
					// the previous state; a select-all delete from 11 characters leaves the button
					// deselected.
					return;
				}

				/** judge the string length */
				String contentString = s.toString();

				if (contentString.length() == phoneLength) {
					codeButton.setSelected(false);
				} else {
					codeButton.setSelected(true);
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
		case R.id.phone_binding_login:
			bindPhone();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Does nothing without a session user. Both trimmed fields must be non-empty, and a single
	 * toast covers either missing value.
	 */
	private void bindPhone(){
		User user = UserSession.getInstance().getUser();
		if (user != null) {
			code = codeEdit.getText().toString().trim();
			phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
				ToastUtils.showShort(mActivity, getString(R.string.self_phone_num_not_null));
			} else {
				bindRequest = new ChangePhoneRequest();
				bindRequest.setNewPhone(phone);
				bindRequest.setNewSmsActCode(code);
				bindRequest.setTicket(user.getTicket());
				UserCenterTransport.getInstance().modifyPhone(bindRequest, new RequestListener() {
					@Override
					public void onSuccess(BaseJsonBean bean) {
						if (BaseJsonBean.checkResult(bean)) {
							UsertJson response = (UsertJson)bean;
							// This local shadows the field, so the fallback below names the field
							// explicitly; an empty server value means the typed number is stored
							// instead.
							String phone = response.getResult().getPhone();
							if (TextUtil.isEmpty(phone)){
								user.setPhone(PhoneBindingActivity.this.phone);
							} else {
								user.setPhone(phone);
							}
							UserSession.getInstance().setUser(user);
							ToastUtils.showShort(mActivity, getString(R.string.self_bind_phone_success));
							// The flags are tested in a fixed order, so only the first true one
							// acts, which can differ from the flag that set the title action; with
							// none set the screen just finishes.
							if (quit){
								AccountHelper.getInstance().logout(PhoneBindingActivity.this);
							} else if (fromTiao1){
								AccountHelper.getInstance().showLogoutDialog(PhoneBindingActivity.this, getString(R.string.next_phone_code));
							} else if (fromTiao2){
								AccountHelper.getInstance().logout(PhoneBindingActivity.this);
							} else if (fromTiao3){
								AccountHelper.getInstance().showLogoutDialog(PhoneBindingActivity.this, getString(R.string.next_phone_code));
							} else {
								finish();
							}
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
}
