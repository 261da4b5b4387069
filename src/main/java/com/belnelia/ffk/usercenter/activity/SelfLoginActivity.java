/*
 * Account and password sign-in screen that also offers QQ, WeChat and Sina sign-in and links to
 * registration and password recovery. Both kinds of login are handed to AppManager along with
 * messageHandler, and the outcome arrives as a Message whose what code chooses the action. 1201
 * closes this screen, 1202 passes a third-party user to UniteLoginActivity, and 1203 shows the
 * server's failure text. Activity results are forwarded to UMShareAPI so the social sign-in flow
 * can finish.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.usercenter.bean.ThirdUserBean;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.TextUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 用户登录界面
 */
public class SelfLoginActivity extends BaseActivity implements OnClickListener {

    /**
     * Request codes for the registration and forgot-password screens; onActivityResult does not
     * check them and passes every result on unchanged.
     */
    public static final int REQUEST_REGISTER = 10103;

    public static final int REQUEST_FORGET = 10104;

    private ImageView qqButton;

    private ImageView wxButton;

    private ImageView sinaButton;

    private LinearLayout forgetLink;// 忘记密码

    private TextView hintText;

    private LoginRegisterItemView accountItem;

    private EditText accountInput;

    private LoginRegisterItemView passwordItem;

    private EditText passwordInput;

    private Button loginButton;

    /**
     * Runs on the thread whose looper was current when the activity was built, so the results from
     * AppManager are handled where the UI can be touched.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Returns early when TextUtil.isEmpty judges the message empty, before msg.what is
            // read.
            if (TextUtil.isEmpty(msg))
                return;

            switch (msg.what) {
                case 1201:
                    finish();
                    break;

                case 1203:
                    // For 1203 the obj must be a UsertJson; its getRetInfo text is appended to the
                    // failure string.
                    UsertJson usertJson = (UsertJson) msg.obj;
                    ToastUtils.showLong(SelfLoginActivity.this, getString(R.string.self_login_failure) + usertJson.getRetInfo());
                    break;

                case 1202:
                    // For 1202 the obj must be a ThirdUserBean; it travels under the
                    // third_user_info extra, and this screen finishes so back does not return to
                    // it.
                    ThirdUserBean userBean = (ThirdUserBean) msg.obj;
                    Intent intent = new Intent(SelfLoginActivity.this, UniteLoginActivity.class);
                    intent.putExtra("third_user_info", userBean);
                    startActivity(intent);
                    finish();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_self_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        qqButton = (ImageView) findViewById(R.id.btn_qq);

        wxButton = (ImageView) findViewById(R.id.btn_wx);

        sinaButton = (ImageView) findViewById(R.id.btn_sina);

        accountItem = (LoginRegisterItemView) findViewById(R.id.holder_lriv_login_num);

        passwordItem = (LoginRegisterItemView) findViewById(R.id.holder_lriv_login_password);

        forgetLink = (LinearLayout) findViewById(R.id.holder_ll_login_forget);

        loginButton = (Button) findViewById(R.id.holder_btn_login);
        // The login button text is set here rather than taken from the layout.
        loginButton.setText(getString(R.string.self_login));
        // accountInput and passwordInput are the edit fields inside the two custom item views;
        // onClick reads from them.
        accountInput = accountItem.getEtNum();

        passwordInput = passwordItem.getEtNum();
    }

    @Override
    protected void initLogic() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvEditVisible(View.VISIBLE);
        titleBarView.setTvTitleText(getString(R.string.self_login));
        titleBarView.setTvEditVisible(View.VISIBLE);
        // The title bar's edit text is shown as a register label in the theme text colour.
        titleBarView.setTvEditText(getString(R.string.self_register));
        titleBarView.setTvEditTextColor(getResources().getColor(R.color.theme_text));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() throws Exception {
        loginButton.setOnClickListener(this);

        forgetLink.setOnClickListener(this);

        qqButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null network type means there is no active connection, so a toast is shown and
                // no login is started; the WeChat and Sina buttons repeat this check.
                if (DeviceUtils.getActiveNetworkType(SelfLoginActivity.this) == null) {
                    ToastUtils.showShort(SelfLoginActivity.this, getString(R.string.net_state_disable));
                    return;
                }

                // The fourth argument is passed as null for every provider; replies come back
                // through messageHandler.
                AppManager.getInstance().thirdPartyLogin(SelfLoginActivity.this, SHARE_MEDIA.QQ, messageHandler, null);
            }
        });

        wxButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceUtils.getActiveNetworkType(SelfLoginActivity.this) == null) {
                    ToastUtils.showShort(SelfLoginActivity.this, getString(R.string.net_state_disable));
                    return;
                }

                AppManager.getInstance().thirdPartyLogin(mActivity, SHARE_MEDIA.WEIXIN, messageHandler, null);
            }
        });

        sinaButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceUtils.getActiveNetworkType(SelfLoginActivity.this) == null) {
                    ToastUtils.showShort(SelfLoginActivity.this, getString(R.string.net_state_disable));
                    return;
                }

                AppManager.getInstance().thirdPartyLogin(mActivity, SHARE_MEDIA.SINA, messageHandler, null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.holder_btn_login:
                // Both inputs are trimmed first, so spaces alone count as empty and surrounding
                // spaces do not count toward the length.
                String account = accountInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();

                // Checks run in order: an empty field gives one toast, and a value shorter than 6
                // characters gives another. For example, account "12345" with password "abcdef"
                // passes the first check and fails the second.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    ToastUtils.showShort(mActivity, getString(R.string.self_account_not_null));
                } else if (account.length() < 6 || password.length() < 6) {
                    ToastUtils.showShort(mActivity, getResources().getString(R.string.account_pwd_min_tips));
                } else {
                    // After the checks above, the account and password are non-empty, and
                    // messageHandler is set at construction.
                    if (TextUtil.isEmpty(account) || TextUtil.isEmpty(password) || TextUtil.isEmpty(messageHandler)) {
                        return;
                    }
                    // The last three arguments are passed as null; the login result arrives at
                    // messageHandler as 1201 or 1203.
                    AppManager.getInstance().userLogin(SelfLoginActivity.this, messageHandler, account, password, null, null, null);
                }
                break;
            case R.id.holder_ll_login_forget:
                // 打开忘记页面
                startForget();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;

        // Same back-key handling as the other screens: only the first back-key event finishes the
        // activity, and any other key returns false without calling the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {

            finish();

            handled = true;
        }

        return handled;
    }

    // 打开注册界面
    public void startRegister() {
        // Opens registration for a result under REQUEST_REGISTER; nothing in this class calls it.
        Intent intent = new Intent(SelfLoginActivity.this, SelfRegisterActivity.class);

        startActivityForResult(intent, REQUEST_REGISTER);
    }

    // 打开忘记密码界面
    private void startForget() {
        Intent intent = new Intent(SelfLoginActivity.this, SelfForgetActivity.class);

        startActivityForResult(intent, REQUEST_FORGET);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // UMShareAPI receives every result first, so the third-party login started from the
        // buttons gets the reply from its authorization screen; the base class sees the result
        // afterward.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Both lifecycle overrides only call the superclass.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
