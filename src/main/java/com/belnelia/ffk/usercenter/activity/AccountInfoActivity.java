/*
 * Shows the signed-in user's account page: avatar, nickname, account name, password state, masked
 * phone, and a list of three third-party bindings (WX, QQ, SW). onResume refreshes the text fields
 * from UserSession. initData asks the server for the linked third-party accounts and stores them
 * in accountUsers, which then drives the bound flags on bindItems, the unbind dialog and the
 * logout routing. Row taps in the binding list either start a bind through AccountActionManager,
 * passing the shared handler, or go through unbindAccount, then showUnbindDialog, then unbindUser.
 * Logout goes through a confirmation dialog, then picks a follow-up screen from the phone, name,
 * password and binding state.
 */
package com.belnelia.ffk.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huajiao.sdk.shell.HJSDK;
import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.account.AccountActionManager;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.adapter.ThirdBindAdapter;
import com.belnelia.ffk.usercenter.bean.BindItem;
import com.belnelia.ffk.search.panel.LoadingView;
import com.belnelia.ffk.view.NoScrollListView;
import com.belnelia.ffk.view.ModifyPasswordMenuPopup;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.AccountListRequest;
import com.belnelia.transport.usercenter.request.OpenUserRequest;
import com.belnelia.transport.usercenter.response.AccountListJson;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.util.CollectionUtil;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.UserSession;
import com.belnelia.util.log.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户信息
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {

	private CustormImageView headIcon;
	private TextView nicknameText, belneliaNumberText, passwordText,
			phoneText;
	private RelativeLayout headLayout, nicknameLayout,
			belneliaNumberLayout, passwordLayout, phoneLayout;
	private NoScrollListView bindListView;
	private Button backButton;
	private ModifyPasswordMenuPopup optionDialog;

	// 账号绑定列表显示数据
	private List<BindItem> bindItems;
	// 第三方账户列表的用户数据
	private List<User> accountUsers;

	private LoadingView loadingView;
	private ThirdBindAdapter bindAdapter;

	/**
	 * Message 1200 sets the loading view to state 0, 1207 sets it to state 1, and 1201 reloads the
	 * third-party list; other codes are ignored. The same handler is passed to bindThirdAccount,
	 * and onResume, onDestroy and onActivityResult post 1207 to it.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (CollectionUtil.isEmpty(msg)) {
				return;
			}
			switch (msg.what) {
			case 1200:
                if (loadingView != null) {
                    loadingView.setStatue(0);
                }
				break;
            // Reloading rather than flipping a single flag takes the bound state from the server
            // list, and it also refreshes accountUsers for later unbind and logout decisions.
            case 1201:
                Logger.info("【账户信息】", "绑定第三方账号成功！");
                loadAccountList();
                break;
			case 1207:
                if (loadingView != null) {
                    loadingView.setStatue(1);
                }
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so its views already exist if the base class
		// looks them up while it creates the screen.
		setContentView(R.layout.activity_account_info);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Schedules state 1 on the loading view two seconds after every resume, whether or not the
        // account list request has returned.
        handler.sendEmptyMessageDelayed(1207, 2000L);
		// 初始化页面数据
		User user = UserSession.getInstance().getUser();
		// With no session user, the fields keep whatever the layout or a previous resume put
		// there.
		if (user != null) {
			// 初始化用户头像icon
			String headPicUrl = user.getHeadPicUrl();
			if (!CollectionUtil.isEmpty(headPicUrl)) {
				headIcon.setImageCircleHttpUrl(mActivity, headPicUrl,
						R.mipmap.unlogin_icon);
			}
			// 初始化昵称
			String nickname = user.getNickname();
			if (!CollectionUtil.isEmpty(nickname)) {
				nicknameText.setText(nickname);
				nicknameText.setTextColor(getResources().getColor(
						R.color.all_gray));
			}
			// 初始化视客号
			if (user.isNameCanSet()) {
				belneliaNumberText.setText(getString(R.string.account_info_setting));
				belneliaNumberText.setTextColor(getResources().getColor(
						R.color.theme_text));
			} else {
				belneliaNumberText.setText(user.getName());
				belneliaNumberText.setTextColor(getResources().getColor(
						R.color.all_gray));
			}
			// 初始化密码
			if (user.isPasswordCanSet()) {
				passwordText.setText(getString(R.string.account_info_setting));
				passwordText.setTextColor(getResources().getColor(
						R.color.theme_text));
			} else {
				passwordText.setText(getString(R.string.account_info_modify));
				passwordText.setTextColor(getResources().getColor(
						R.color.all_gray));
			}
			// 初始化手机号码
			String phone = user.getPhone();
			if (!TextUtils.isEmpty(phone)) {
				// Masks the middle four digits of an eleven-digit run, so 13800001234 becomes
				// 138****1234. A string with no run of eleven digits is shown unchanged.
				String replaceAll = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})",
						"$1****$2");
				phoneText.setText(replaceAll);
				phoneText.setTextColor(getResources().getColor(
						R.color.all_gray));
			}
			Logger.info("【账户信息】", "初始化账户信息");
		}
	}

	@Override
	protected void initView() {
		// 头像
		headIcon = (CustormImageView) findViewById(R.id.account_info_iv_icon);
		// 昵称
		nicknameText = (TextView) findViewById(R.id.account_info_tv_nickname);
		// 视客号
		belneliaNumberText = (TextView) findViewById(R.id.account_info_belnelia_tv_belnelia);
		// 设置密码
		passwordText = (TextView) findViewById(R.id.account_info_tv_password);
		// 手机
		phoneText = (TextView) findViewById(R.id.account_info_phone_tv_phonenum);

		// 头像布局
		headLayout = (RelativeLayout) findViewById(R.id.account_info_head_rl_icon);
		// 昵称布局
		nicknameLayout = (RelativeLayout) findViewById(R.id.account_info_rl_nickname);
		// 视客布局
		belneliaNumberLayout = (RelativeLayout) findViewById(R.id.account_info_belnelia);
		// 设置密码布局
		passwordLayout = (RelativeLayout) findViewById(R.id.account_info_rl_password);
		// 手机布局
		phoneLayout = (RelativeLayout) findViewById(R.id.account_info_phone);

		bindListView = (NoScrollListView) findViewById(R.id.account_info_bind_container);

		loadingView = (LoadingView) findViewById(R.id.account_info_loading_view);

		// The order WX, QQ, SW fixes both the row order in the list and the index the item click
		// handler uses. Each userType code is the value compared with User.getUserType() from the
		// server list.
		bindItems = new ArrayList<>();
		BindItem wechatItem = new BindItem();
		wechatItem.setIconRes(R.mipmap.account_info_wechat);
        // The click handler checks this package name with AppHelper.isPackageInstalled, so a row
        // only binds or unbinds when its client app is on the device.
        wechatItem.setPackageName("com.tencent.mm");
		wechatItem.setShareMedia(SHARE_MEDIA.WEIXIN);
		wechatItem.setName(getString(R.string.type_wx));
        wechatItem.setUserType("WX");
		BindItem qqItem = new BindItem();
		qqItem.setIconRes(R.mipmap.account_info_qq);
        qqItem.setPackageName("com.tencent.mobileqq");
		qqItem.setShareMedia(SHARE_MEDIA.QQ);
		qqItem.setName(getString(R.string.type_qq));
        qqItem.setUserType("QQ");
		BindItem weiboItem = new BindItem();
		weiboItem.setIconRes(R.mipmap.account_info_weibo);
        weiboItem.setPackageName("com.sina.weibo");
		weiboItem.setShareMedia(SHARE_MEDIA.SINA);
		weiboItem.setName(getString(R.string.type_sina));
        weiboItem.setUserType("SW");

		bindItems.add(wechatItem);
		bindItems.add(qqItem);
		bindItems.add(weiboItem);

		bindAdapter = new ThirdBindAdapter(this);
		bindListView.setAdapter(bindAdapter);

		bindAdapter.setBindBeans(bindItems);

		// 退出按钮
		backButton = (Button) findViewById(R.id.account_info_btn_back);
		// The logout button is hidden when no user is logged in, so showLogoutDialog can only be
		// reached from a signed-in session.
		boolean login = UserSession.getInstance().isLoggedIn();
		backButton.setVisibility(login ? View.VISIBLE : View.GONE);

	}

	@Override
	protected void initLogic() throws Exception {
		titleBarView.setActivityType(ActivityType.SECOND);
		titleBarView.setTvTitleText(getString(R.string.account_info));
	}

	@Override
	protected void initData() {
		// Fetches the linked accounts once at setup; after that, only handler message 1201 reloads
		// them.
		loadAccountList();
	}

	/**
	 * 绑定监听
	 */
	@Override
	protected void initListener() throws Exception {
		headLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		belneliaNumberLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);

		bindListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// position indexes bindItems directly, which works because initView gave
						// the adapter this same list.
						if (!CollectionUtil.isEmpty(bindItems)) {
							BindItem bindItem = bindItems.get(position);
							if (AppHelper
									.isPackageInstalled(AccountInfoActivity.this,
                                            bindItem.getPackageName())) {
								// A null network type counts as no connection: the user sees a
								// toast and nothing is sent.
								if (NetworkUtil
										.getNetworkType(AccountInfoActivity.this) == null) {
									SKToast.makeTextShort(
											AccountInfoActivity.this,
											getString(R.string.net_state_disable));
									return;
								}
								// loadAccountList sets isBound to true for types found on the
								// server, and unbindUser sets it to false after a successful
								// unbind.
								if (bindItem.isBound()) {
									// 解绑第三方账户
									unbindAccount(bindItem);
								} else {
									// 绑定第三方账户
									User user = UserSession.getInstance()
											.getUser();
									// Binding needs the session user's id; without a session user
									// the tap does nothing.
									if (user != null) {
										AccountActionManager
												.getInstance()
												.bindThirdAccount(AccountInfoActivity.this,
                                                        bindItem.getShareMedia(),
														handler, user.getId());
									}
								}

							} else {
								SKToast.makeTextShort(AccountInfoActivity.this,
										getString(R.string.uninstalled)
                                                + bindItem.getName());
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Read once for the cases below; the comment_report case reads the session again.
		User user = UserSession.getInstance().getUser();
		switch (v.getId()) {
		// 设置头像
		case R.id.account_info_head_rl_icon:
			Logger.info("【账户信息】", "跳至设置头像页面");
			Intent head = new Intent(this, SelfPhotoActivity.class);
			startActivity(head);
			break;
		// 修改用户昵称
		case R.id.account_info_rl_nickname:
			Logger.info("【账户信息】", "跳至昵称修改页面");
			Intent nickname = new Intent(this, NickModifyActivity.class);
			startActivity(nickname);
			break;
		// 修改视客号
		case R.id.account_info_belnelia:
			// Only a name that can still be set opens the edit screen; otherwise a toast is shown
			// instead.
			if (user != null && user.isNameCanSet()) {
				Logger.info("【账户信息】", "跳至视客号修改页面");
				Intent belnelia = new Intent(this, BelneLiaModifyActivity.class);
				startActivity(belnelia);
			} else {
				SKToast.makeTextShort(this,
						getString(R.string.info_modify_belnelia_des));
			}
			break;
		// 设置密码
		case R.id.account_info_rl_password:
			// A password that can still be set goes straight to SetPasswordActivity. An existing
			// password opens the option popup, which is created on first use and reused after
			// that. The comment_copy and comment_report cases below start the old-password and
			// phone routes for changing it.
			if (user != null && user.isPasswordCanSet()) {
				Logger.info("【账户信息】", "跳至设置密码页面");
				Intent password = new Intent(this, SetPasswordActivity.class);
				startActivity(password);
			} else {
				if (optionDialog == null) {
					optionDialog = new ModifyPasswordMenuPopup(this, this);
				}
				optionDialog.show();
			}
			break;
		// 绑定手机号
		case R.id.account_info_phone:
			// A non-null phone leads to the rebinding screen; a null one leads to first-time
			// binding.
			if (user != null && user.getPhone() != null) {
				Logger.info("【账户信息】", "跳至换绑手机页面");
				Intent modify_phone = new Intent(this,
						PhoneRebindingActivity.class);
				startActivity(modify_phone);
			} else {
				Logger.info("【账户信息】", "跳至绑定手机页面");
				Intent intent = new Intent(this, PhoneBindingActivity.class);
				startActivity(intent);
			}
			break;
		// 退出当前账户
		case R.id.account_info_btn_back:
			showLogoutDialog();
			break;
		// 跳至通过旧密码修改密码页面
		case R.id.comment_copy:
			Logger.info("【账户信息】", "跳至通过旧密码修改密码页面");
			startActivity(new Intent(AccountInfoActivity.this, OldModifyPasswordActivity.class));
			break;
		// 跳至通过手机修改密码页面
		case R.id.comment_report:
			User user1 = UserSession.getInstance().getUser();
			// Changing the password by phone needs a bound phone; without one a toast is shown
			// instead.
			if (user1 != null && user1.getPhone() != null) {
				Logger.info("【账户信息】", "跳至通过手机修改密码页面");
				startActivity(new Intent(AccountInfoActivity.this, PhoneModifyPasswordActivity.class));
			} else {
				SKToast.makeTextShort(this, getString(R.string.info_password_default));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 解绑第三方账户
	 * 
	 * @param bindItem
	 */
	private void unbindAccount(final BindItem bindItem) {
		// The dialog is shown at most once per tap, because the loop stops at the first linked
		// account whose type matches the tapped row. Nothing happens if accountUsers holds no such
		// account.
		if (bindItem != null) {
			Logger.info("【账户信息】", "解绑第三方账号");
			User user = UserSession.getInstance().getUser();
			if (!CollectionUtil.isEmpty(accountUsers)) {
				for (User user4Account : accountUsers) {
					// Each account visited, up to and including the match, has its name
					// overwritten with the session user's name.
					user4Account.setName(user.getName());
					if (!CollectionUtil.isEmpty(user4Account)) {
						if (user4Account.getUserType().equals(bindItem.getUserType())) {
							showUnbindDialog(bindItem.getName(), bindItem);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 显示解绑第三方账号对话框
	 * 
	 * @param type
	 * @param bindItem
	 */
	private void showUnbindDialog(String type, final BindItem bindItem) {
		// The dialog cannot be dismissed by the back key or by touching outside it, so the user
		// must press one of its two buttons.
		final Dialog dialog = new Dialog(this);
		// This must be requested before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.app_sure_delete_dialog);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
		dialog.setCancelable(false);
		dialog.show();

		TextView sure = (TextView) dialog.findViewById(R.id.app_sure_btn);
		TextView no = (TextView) dialog.findViewById(R.id.app_native_btn);
		TextView tv = (TextView) dialog.findViewById(R.id.dialog_txt);

		// The row's display name is put into the confirmation text through the string's format
		// argument.
		tv.setText(getString(R.string.are_you_realy_unbind, type));

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Unlike unbindAccount, this loop does not stop at the first match: every linked
				// account of the tapped type gets its own unbind request.
				if (!CollectionUtil.isEmpty(accountUsers)) {
					for (User user : accountUsers) {
						if (user.getUserType().equals(bindItem.getUserType())) {
							unbindUser(user);
						}
					}
				}
			}
		});
	}

	/**
	 * 解绑账号
	 * 
	 * @param user
	 */
	private void unbindUser(final User user) {
		OpenUserRequest unBindParameters = new OpenUserRequest();
		// No request is sent when CollectionUtil reports the user as empty.
		if (!CollectionUtil.isEmpty(user)) {
			unBindParameters.setOpenUserId(user.getId());
			UserCenterTransport.getInstance().unbindOpen(unBindParameters,
					new RequestListener() {

						@Override
						public void onSuccess(BaseJsonBean baseJsonBean) {
							// An empty response shows the failure toast. A non-empty response that
							// fails checkResult shows nothing.
							if (!CollectionUtil.isEmpty(baseJsonBean)) {
								boolean checkResult = BaseJsonBean
										.checkResult(baseJsonBean);
								// On an approved result, the row whose type matches the unbound
								// account is marked unbound and the adapter gets the updated list.
								// The account is also removed from accountUsers, so later logout
								// routing no longer counts it.
								if (checkResult) {
									for (BindItem findBindItem : bindItems) {
										if (findBindItem != null) {
											if (user != null) {
												if (findBindItem.getUserType().equals(user
														.getUserType())) {
													findBindItem.setBound(false);
													if(bindAdapter != null){
														bindAdapter.setBindBeans(bindItems);
													}
													if (!CollectionUtil
															.isEmpty(accountUsers)) {
														accountUsers
																.remove(user);
													}
                                                    Logger.print(getString(R.string.account_manage_unbind));
													SKToast.makeTextShort(
                                                            AccountInfoActivity.this,
                                                            getString(R.string.account_manage_unbind)
																	+ baseJsonBean
																			.getRetInfo());
												}
											}
										}
									}
								}
							} else {
								SKToast.makeTextShort(
										AccountInfoActivity.this,
										getString(R.string.account_manage_unbind_failure));
							}
						}

						@Override
						public void onError(CodeInfo error) {
							super.onError(error);
							// Errors arrive in onError; the base behavior runs first, then a
							// failure toast is shown.
							SKToast.makeTextShort(AccountInfoActivity.this,
									getString(R.string.account_manage_unbind_failure));
						}
					});
		}
	}

	// 显示退出当前账户对话框
	private void showLogoutDialog() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.app_sure_delete_dialog);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
		dialog.setCancelable(false);
		dialog.show();

		TextView sure = (TextView) dialog.findViewById(R.id.app_sure_btn);
		TextView no = (TextView) dialog.findViewById(R.id.app_native_btn);
		TextView tv = (TextView) dialog.findViewById(R.id.dialog_txt);

		// Uses the same layout and non-cancelable setup as the unbind dialog; only the text and
		// the confirm action differ.
		tv.setText(getString(R.string.are_you_realy_login_out));

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed only after logout has run, including any activity it
				// starts or its call to finish.
				logout();
				dialog.dismiss();
			}
		});
	}

	/**
	 * 注销当前登录账户
	 */
	private void logout() {

		User user = UserSession.getInstance().getUser();
		if (user != null) {
			// The two flags and the phone are read up front; the routing below uses only these
			// values plus accountUsers.
			boolean passworwdCanSet = user.isPasswordCanSet();// 密码可以设置
			String phone = user.getPhone();// 电话
			boolean nameCanSet = user.isNameCanSet();// 视客可以设置
			HJSDK.Login.logout();
			// 注销账号手机未绑定
			if (CollectionUtil.isEmpty(phone)) {
				// 用户未拥有任何第三方账号
				if (CollectionUtil.isEmpty(accountUsers)) {
					// 视客为默认
					if (nameCanSet) {
						// 手机未绑定，视客默认，密码默认情况处理
						if (passworwdCanSet) {
							// With no phone and no linked accounts, the user goes to phone binding
							// with a flag for which values are still unset: tiao3 when name and
							// password can both be set, tiao2 for name only, tiao1 for password
							// only.
							Intent intent = new Intent(this,
									PhoneBindingActivity.class);
							intent.putExtra("tiao3", true);
							startActivity(intent);
						} else {// 手机未绑定，视客默认，密码不默认情况处理
							Intent intent = new Intent(this,
									PhoneBindingActivity.class);
							intent.putExtra("tiao2", true);
							startActivity(intent);
						}
					} else {
						if (passworwdCanSet) {// 手机未绑定，视客不默认，密码默认情况处理
							Intent intent = new Intent(this,
									PhoneBindingActivity.class);
							intent.putExtra("tiao1", true);
							startActivity(intent);
						} else {
							// This is the only no-phone case that logs out directly: name and
							// password are both already set and no third-party account is linked.
							SKToast.makeTextShort(this, getString(R.string.login_out_success));
							AccountActionManager.getInstance().logout(this);
							finish();
						}
					}
				} else {
					// 存在第三方绑定账号
					Intent intent = new Intent(this,
							PhoneBindingActivity.class);
					// Builds the list of linked types for PhoneBindingActivity. Each QQ, WX or SW
					// account appends its type name plus "或", and the last character is then cut
					// off. Linked QQ and WX accounts give the type_qq text, 或, then the type_wx
					// text. Other types are skipped.
					intent.putExtra("quit", true);
					StringBuilder source = new StringBuilder();
					for (User user4Account : accountUsers) {
						if (user4Account != null) {
							if ("QQ".equals(user4Account.getUserType())) {
								source.append(getString(R.string.type_qq) + "或");
							} else if ("WX".equals(user4Account.getUserType())) {
								source.append(getString(R.string.type_wx) + "或");
							} else if ("SW".equals(user4Account.getUserType())) {
								source.append(getString(R.string.type_sina) + "或");
							}
						}
					}
					String st = source.toString();
					String substring = null;
					if (st!=null) {
					 substring = st.substring(0, st.length() - 1);
					}
					if (substring != null) {
						intent.putExtra("third", substring);
					}
					startActivity(intent);
				}
			} else {// 手机已绑定
				// With a phone bound, a password that can still be set routes to
				// SetPasswordActivity with the quit flag. Otherwise the session is cleared through
				// AccountActionManager and this screen finishes.
				if (passworwdCanSet) {// 密码默认，通过绑定手机注销账号情况处理
					Intent intent = new Intent(this, SetPasswordActivity.class);
					intent.putExtra("quit", true);
					startActivity(intent);
				} else {
					SKToast.makeTextShort(this, getString(R.string.login_out_success));
					AccountActionManager.getInstance().logout(this);
					finish();
				}
			}
		}
	}

	/**
	 * 加载第三方绑定账号列表
	 */
	private void loadAccountList() {
		Logger.info("【账户信息】", "获取第三方登录列表");
		AccountListRequest listParameters = new AccountListRequest();
		User user = UserSession.getInstance().getUser();
		// The session user's ticket is sent with the request; without a session user no request is
		// made.
		if (!CollectionUtil.isEmpty(user)) {
			listParameters.setTicket(user.getTicket());
			UserCenterTransport.getInstance().listOpen(listParameters,
					new RequestListener() {

						@Override
						public void onSuccess(BaseJsonBean baseJsonBean) {
							if (!CollectionUtil.isEmpty(baseJsonBean)) {
								boolean checkResult = BaseJsonBean
										.checkResult(baseJsonBean);
								if (checkResult) {
									AccountListJson accountListJson = (AccountListJson) baseJsonBean;
									// The whole list is replaced with the server result, so unbind
									// and logout decisions use the latest list.
									accountUsers = accountListJson.getResult();
									if (!CollectionUtil.isEmpty(accountUsers)) {
										for (User user : accountUsers) {
											for (BindItem bindItem : bindItems) {
												if (!CollectionUtil.isEmpty(user)
														&& !CollectionUtil
																.isEmpty(bindItem)
														&& bindItem.getUserType()
																.equals(user
																		.getUserType())) {
													// Flags are only raised here, never cleared. A row
													// already marked bound stays bound even if its type
													// is missing from this result.
													bindItem.setBound(true);
												}
											}
										}
										// The adapter gets the list again so its rows redraw with
										// the new flags. An empty result skips this refresh.
										if(bindAdapter != null){
											bindAdapter.setBindBeans(bindItems);
										}
									}
								}

							} else {
								SKToast.makeTextShort(
										AccountInfoActivity.this,
										getString(R.string.account_manage_obtain_list_failure));
							}

						}

						@Override
						public void onError(CodeInfo error) {
							super.onError(error);
							SKToast.makeTextShort(AccountInfoActivity.this,
									getString(R.string.account_manage_obtain_list_failure));
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
        // Posts state 1 to the loading view as the screen is torn down, the same state the delayed
        // message from onResume sets.
        handler.sendEmptyMessage(1207);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info("【账户信息】", "第三方绑定回调");
		// A result for request code 5650 with no data sets the loading view to state 1 right away.
		// Any other result is only logged and passed on to the base class.
		if (requestCode == 5650
				&& data == null) {
			handler.sendEmptyMessage(1207);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
