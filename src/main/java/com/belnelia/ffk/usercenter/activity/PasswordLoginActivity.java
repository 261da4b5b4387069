/*
 * Signs in with an account name and password. onClick checks that the trimmed inputs are present
 * and within length limits, then passes them with the handler to AppManager.userLogin. Success or
 * failure comes back as a Message to the handler field: message 1201 closes the screen, and 1203
 * shows the server's retInfo in a toast. The forgot-password link opens SelfForgetActivity instead
 * of logging in.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

/**
 * Login with account and password. The result arrives asynchronously through the handler.
 */
public class PasswordLoginActivity extends BaseActivity implements View.OnClickListener {

    private LoginRegisterItemView accountItem;
    private EditText accountEdit;
    private LoginRegisterItemView passwordItem;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView forgetPasswordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must exist before super.onCreate so view lookups during base-class creation
        // succeed.
        setContentView(R.layout.activity_password_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        accountItem = (LoginRegisterItemView) findViewById(R.id.password_login_num);
        passwordItem = (LoginRegisterItemView) findViewById(R.id.password_login_password);
        loginButton = (Button) findViewById(R.id.password_login_btn_login);
        forgetPasswordText = (TextView) findViewById(R.id.password_login_forget_password);
        // The button label is set in code, not taken from the layout.
        loginButton.setText(getString(R.string.self_login));
        accountEdit = accountItem.getEtNum();
        passwordEdit = passwordItem.getEtNum();
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.password_login));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLogic() throws Exception {
        // Both the login button and the forgot-password text route through onClick, which tells
        // them apart by id.
        loginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_login_btn_login:
                String account = accountEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                // Either field empty gives one shared toast. Lengths are then checked in order:
                // account 5–24, then password 6–20. Example: account "abcd" (4) stops at the
                // account check, and the password length is never examined.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    ToastUtils.showShort(mActivity, getString(R.string.self_account_not_null));
                } else {
                    if (account.length() < 5 || account.length() > 24) {
                        ToastUtils.showShort(mActivity, getString(R.string.info_modify_belnelia_length));
                        return;
                    }

                    if (password.length() > 20 || password.length() < 6) {
                        ToastUtils.showShort(mActivity, getResources().getString(R.string.login_register_item_max_set));
                        return;
                    }
                    if (!TextUtil.isEmpty(account) && !TextUtil.isEmpty(password)) {
                        // The handler field is assigned when the activity object is constructed,
                        // so it is already set by the time a click arrives.
                        if (!TextUtil.isEmpty(handler)) {
                            // The outcome is posted to the handler, not returned from this call.
                            AppManager.getInstance().userLogin(this, handler, account, password, null, null, null);
                            Logger.log("【密码登录】", "点击登录");
                        }
                    }
                }
                break;
            case R.id.password_login_forget_password:
                Logger.log("【密码登录】", "跳至忘记密码页面");
                // The login screen is not finished, so returning from the forgot-password screen
                // comes back here.
                Intent intent = new Intent(this, SelfForgetActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity,
     * which is the main thread, so handleMessage can touch views. Message codes other than the two
     * handled here are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null message is dropped before its what code is read.
            if (TextUtil.isEmpty(msg)) {
                return;
            }

            switch (msg.what) {
                // login succeeded
                case 1201:
                    Logger.log("【密码登录】", "密码登录成功！");
                    PasswordLoginActivity.this.finish();
                    break;
                // login failed, obj carries the server response
                case 1203:
                    // Only the failure message's obj is used, and it is cast to UsertJson to read
                    // the server's retInfo.
                    UsertJson usertJson = (UsertJson) msg.obj;
                    ToastUtils.showLong(PasswordLoginActivity.this, getString(R.string.self_login_failure) + usertJson.getRetInfo());
                    Logger.log("【密码登录】", "密码登录失败！" + usertJson.getRetInfo());
                    break;
            }
        }
    };
}
