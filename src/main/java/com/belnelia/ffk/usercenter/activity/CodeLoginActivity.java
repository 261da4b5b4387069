/*
 * Login screen with two panels, SMS-code login and account/password login, swapped by
 * toggleLoginMode, which reads the current mode from the title text. Code login first checks the
 * code through UserCenterTransport.verifySmsActCode and, if it passes, hands phone and code to
 * AppManager.userLogin with type "CODE"; password login calls userLogin directly after length
 * checks. A horizontal RecyclerView lists three third-party login entries through
 * ThirdLoginAdapter, which shares the same handler. Outcomes return as handler messages: 1201
 * finishes the screen, 1203 toasts the server's retInfo, and 1200 and 1207 set the loading view
 * status to 0 and 1.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.usercenter.adapter.ThirdLoginAdapter;
import com.belnelia.ffk.usercenter.bean.BindItem;
import com.belnelia.ffk.usercenter.panel.SpaceItemDecoration;
import com.belnelia.ffk.usercenter.util.AccountHelper;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.ffk.search.panel.LoadingView;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.usercenter.request.SendSmsRequest;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证码登录模块
 */
public class CodeLoginActivity extends BaseActivity implements OnClickListener {
    /**
     * 验证码登录模块
     */
    private LinearLayout codeLoginLayout;
    private RecyclerView iconContainer;
    private LoginRegisterItemView phoneItem;
    private EditText phoneInput;
    private LoginRegisterItemView codeItem;
    private EditText codeInput;
    private Button sendCodeButton;
    private Button loginButton;
    private TextView hintText;
    private LoadingView loadingView;
    private String phone;
    private String code;
    /**
     * Set only by the phone text watcher; true exactly when the input is 11 characters long as
     * defined by AccountHelper.PHONE_NUMBER_LENGTH, and it gates the send-code click.
     */
    private boolean phoneValid = false;
    /**
     * Holds the third-party login row; shown only when the "IS_THIRD" preference is true.
     */
    private RelativeLayout thirdContainer;
    /**
     * 密码登录模块
     */
    private LinearLayout passwordLayout;
    private TextView forgetPasswordText;
    private LoginRegisterItemView passwordNumItem;
    private EditText passwordNumInput;
    private LoginRegisterItemView passwordItem;
    private EditText passwordInput;
    private Button passwordLoginButton;
    /**
     * Built with the no-argument constructor during construction, so it runs on the creating
     * thread's looper; it is passed to ThirdLoginAdapter and AppManager.userLogin, which post
     * results here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (TextUtil.isEmpty(msg))
                return;
            switch (msg.what) {
                case 1200:
                    if (loadingView != null)
                        loadingView.setStatue(0);
                    break;
                case 1201: // 登录成功
                    Logger.log("【验证码登录】", "验证码登录成功！");
                    finish();
                    break;
                case 1203: // 登录失败
                    // The failure message must carry a UsertJson in obj, since it is cast and read
                    // without a null check.
                    UsertJson loginResponse = (UsertJson) msg.obj;
                    ToastUtils.showLong(CodeLoginActivity.this,
                            getString(R.string.self_login_failure) + loginResponse.getRetInfo());
                    Logger.log("【验证码登录】", "验证码登录失败！" + loginResponse.getRetInfo());
                    break;
                case 1207:
                    if (loadingView != null)
                        loadingView.setStatue(1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_code_login);
        super.onCreate(savedInstanceState);
        Logger.log("【验证码登录】", "初始化QQ登录API");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts 1207 two seconds after every resume, moving the loading view to status 1.
        handler.sendEmptyMessageDelayed(1207, 2000);
    }

    @Override
    protected void onDestroy() {
        // Sends 1207 before super.onDestroy; the loading-view null check in the handler covers a
        // later delivery.
        handler.sendEmptyMessage(1207);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        codeLoginLayout = (LinearLayout) findViewById(R.id.layout_code_login);
        iconContainer = (RecyclerView) findViewById(R.id.login_icon_container);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        phoneItem = (LoginRegisterItemView) findViewById(R.id.code_login_phone);
        thirdContainer = (RelativeLayout) findViewById(R.id.code_login_third_container);
        // Defaults to false, so without the stored flag the third-party row is hidden.
        if (SharePrefs.getInstance().getBoolean("IS_THIRD", false))
            thirdContainer.setVisibility(View.VISIBLE);
        else thirdContainer.setVisibility(View.GONE);
        codeItem = (LoginRegisterItemView) findViewById(R.id.code_login_code);
        hintText = (TextView) findViewById(R.id.code_login_hint);
        loginButton = (Button) findViewById(R.id.code_login_btn);
        phoneInput = phoneItem.getEtNum();
        codeInput = codeItem.getEtNum();
        sendCodeButton = codeItem.getBtnCode();
        passwordLayout = (LinearLayout) findViewById(R.id.layout_password_login);
        passwordNumItem = (LoginRegisterItemView) findViewById(R.id.password_login_num);
        passwordItem = (LoginRegisterItemView) findViewById(R.id.password_login_password);
        passwordLoginButton = (Button) findViewById(R.id.password_login_btn_login);
        forgetPasswordText = (TextView) findViewById(R.id.password_login_forget_password);
        passwordLoginButton.setText(getString(R.string.self_login));
        passwordNumInput = passwordNumItem.getEtNum();
        passwordInput = passwordItem.getEtNum();
        // The screen opens in code-login mode. toggleLoginMode toggles between the two panels.
        codeLoginLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.code_login));
        titleBarView.setTvEditVisible(View.VISIBLE);
        titleBarView.setTvEditText(getString(R.string.password_login));
        titleBarView.setTvEditTextColor(getResources().getColor(R.color.theme_text));
    }

    public void toggleLoginMode() {
        // The title text is the only mode state: if it reads as code login, switch to password
        // login, otherwise switch back, and the edit text always names the other mode.
        if (getString(R.string.code_login).equals(titleBarView.getTvTitleText())) {
            codeLoginLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            titleBarView.setTvTitleText(getString(R.string.password_login));
            titleBarView.setTvEditText(getString(R.string.code_login));
            // Focusable flags are set before requestFocus so the account field can take focus
            // right after the panel becomes visible.
            passwordNumInput.setFocusable(true);
            passwordNumInput.setFocusableInTouchMode(true);
            passwordNumInput.requestFocus();
            Logger.log("【验证码登录】", "切换至密码登录模块");
        } else {
            codeLoginLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
            titleBarView.setTvTitleText(getString(R.string.code_login));
            titleBarView.setTvEditText(getString(R.string.password_login));
            Logger.log("【验证码登录】", "切换至验证码登录模块");
        }
    }

    @Override
    protected void initData() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        iconContainer.setLayoutManager(layoutManager);
        // 15 dp spacing, converted to pixels for the current screen density, is used for both
        // decoration arguments.
        iconContainer.addItemDecoration(new SpaceItemDecoration(UIUtils.dip2px(this, 15), UIUtils.dip2px(this, 15)));
        List<BindItem> list = new ArrayList<>();
        // Each BindItem carries icon, package name, SHARE_MEDIA target and label; list order gives
        // the display order left to right.
        BindItem qqInfo = new BindItem();
        qqInfo.setIconRes(R.mipmap.ic_logo_qq);
        qqInfo.setPackageName("com.tencent.mobileqq");
        qqInfo.setShareMedia(SHARE_MEDIA.QQ);
        qqInfo.setName(getString(R.string.type_qq));
        BindItem wxInfo = new BindItem();
        wxInfo.setIconRes(R.mipmap.ic_logo_wx);
        wxInfo.setPackageName("com.tencent.mm");
        wxInfo.setShareMedia(SHARE_MEDIA.WEIXIN);
        wxInfo.setName(getString(R.string.type_wx));
        BindItem sinaInfo = new BindItem();
        sinaInfo.setIconRes(R.mipmap.ic_logo_sina);
        sinaInfo.setPackageName("com.sina.weibo");
        sinaInfo.setShareMedia(SHARE_MEDIA.SINA);
        sinaInfo.setName(getString(R.string.type_sina));
        list.add(qqInfo);
        list.add(wxInfo);
        list.add(sinaInfo);
        // The adapter receives the handler so third-party login results arrive through the same
        // messages as code and password login.
        ThirdLoginAdapter adapter = new ThirdLoginAdapter(this, list, handler);
        iconContainer.setAdapter(adapter);
        // Grey prefix plus blue protocol label in one HTML string; tapping anywhere on hintText
        // opens UserProtocolActivity.
        hintText.setText(Html.fromHtml("<font color='#7d7d7d'>" + getString(R.string.sweet_hint) +
                "</font><font color='#1098F7'>" + getString(R.string.user_service_protocol) + "</font>"));
    }

    @Override
    protected void initLogic() throws Exception {
        loginButton.setOnClickListener(this);
        hintText.setOnClickListener(this);
        passwordLoginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        sendCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until the watcher has seen a valid-length number, matching the
                // button's unselected state.
                if (!phoneValid)
                    return;
                if (phoneInput == null)
                    return;
                Logger.log("【验证码登录】", "获取短信验证码");
                // The number is passed as typed, without trim, unlike requestSmsLogin which trims.
                AccountHelper.getInstance().sendVerifyCode(CodeLoginActivity.this,
                        phoneInput.getText().toString(),
                        sendCodeButton);
            }
        });
        // Starts selected because the number field begins empty; the watcher clears it once the
        // length is right.
        sendCodeButton.setSelected(true);
        phoneInput.requestFocus();
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text counts as an invalid number.
                if (!TextUtil.isEmpty(s) && s.toString().length() == AccountHelper.PHONE_NUMBER_LENGTH) {
                    Logger.log("【验证码登录】", "输入手机号长度正确");
                    phoneValid = true;
                    sendCodeButton.setSelected(false);
                } else {
                    Logger.log("【验证码登录】", "输入手机号长度不正确");
                    phoneValid = false;
                    sendCodeButton.setSelected(true);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.code_login_btn:
                requestSmsLogin();
                break;
            case R.id.code_login_hint:
                Logger.log("【验证码登录】", "跳至用户协议页面");
                startActivity(new Intent(this, UserProtocolActivity.class));
                break;
            case R.id.password_login_btn_login:
                loginWithPassword();
                break;
            case R.id.password_login_forget_password:
                Logger.log("【密码登录】", "跳至忘记密码页面");
                startActivity(new Intent(this, SelfForgetActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 发起短信登录请求
     */
    private void requestSmsLogin() {
        Logger.log("【验证码登录】", "点击登录");
        code = codeInput.getText().toString().trim();
        phone = phoneInput.getText().toString().trim();
        // Both fields must be non-empty; code length and phone length are left to the server
        // check.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtils.showShort(mActivity, getString(R.string.self_phone_code_not_null));
            return;
        }
        SendSmsRequest smsRequest = new SendSmsRequest();
        smsRequest.setPhone(phone);
        smsRequest.setSmsActCode(code);
        UserCenterTransport.getInstance().verifySmsActCode(smsRequest, new RequestListener() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(BaseJsonBean baseJsonBean) {
                super.onSuccess(baseJsonBean);
                // checkResult decides whether the code was accepted; only then does the actual
                // login run.
                boolean result = BaseJsonBean.checkResult(baseJsonBean);
                if (result) {
                    // phone and code are the fields assigned at click time, so a second click
                    // before this reply arrives changes what is logged in.
                    if (TextUtil.isEmpty(handler) || TextUtil.isEmpty(phone)
                            || TextUtil.isEmpty(code))
                        return;
                    // The "CODE" type marks an SMS login; password login passes null in the same
                    // slot.
                    AppManager.getInstance().userLogin(
                            CodeLoginActivity.this,
                            handler,
                            phone,
                            code,
                            "CODE",
                            null,
                            null);
                } else {
                    ToastUtils.showLong(CodeLoginActivity.this, getString(R.string.identifying_code_error));
                }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                super.onError(codeInfo);
                // Shows the transport's own error message rather than a fixed string.
                ToastUtils.showLong(CodeLoginActivity.this, codeInfo.getMessage());
            }
        });
    }

    /**
     * 密码登录
     */
    private void loginWithPassword() {
        String account = passwordNumInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.showShort(mActivity, getString(R.string.self_account_not_null));
            return;
        }
        // Account must be 5 to 24 characters inclusive: 4 characters is rejected, 24 accepted, 25
        // rejected.
        if (account.length() < 5 ||
                account.length() > 24) {
            ToastUtils.showShort(mActivity, getString(R.string.info_modify_belnelia_length));
            return;
        }
        // Password must be 6 to 20 characters inclusive, checked only after the account passes.
        if (password.length() > 20 ||
                password.length() < 6) {
            ToastUtils.showShort(mActivity, getResources().getString(R.string.login_register_item_max_set));
            return;
        }
        // Repeats the emptiness check and also requires the handler, since userLogin reports back
        // through it.
        if (TextUtil.isEmpty(account) || TextUtil.isEmpty(password) || TextUtil.isEmpty(handler))
            return;
        // Passes null where code login passes "CODE"; the result comes back as message 1201 or
        // 1203.
        AppManager.getInstance().userLogin(this, handler, account, password, null, null, null);
        Logger.log("【密码登录】", "点击登录");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("【验证码登录】", "友盟第三方登录回调处理");
        // Request code 5650 returning with no data posts 1207, the same loading-view change as on
        // resume.
        if (requestCode == 5650 && data == null)
            handler.sendEmptyMessage(1207);
        // Forwarding to UMShareAPI lets the third-party login SDK finish its authorization flow
        // from this result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
