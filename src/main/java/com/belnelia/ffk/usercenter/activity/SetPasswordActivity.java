/*
 * Sets the login password for the signed-in user. Two fields are trimmed and validated locally,
 * then the password and session ticket go to UserCenterTransport.initPassword. On success, the
 * session User gets the stored password and a false password-can-set flag and is saved back to
 * UserSession. The intent extras "quit", "tiao1" and "tiao3", read in initListener, decide whether
 * the title bar offers a logout action and where the user goes after saving.
 * BelneLiaModifyActivity starts this screen with "tiao3" after a name change.
 */
package com.belnelia.ffk.usercenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.util.AccountHelper;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.usercenter.request.PasswordRequest;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.UserSession;

public class SetPasswordActivity extends BaseActivity implements
        OnClickListener {
    private EditText newPasswordEdit;                // 新密码
    private EditText affirmPasswordEdit;             // 确认密码
    private Button confirmButton;                        // 确认

    /**
     * The trimmed input is kept in fields so the success callback can fall back to newPassword.
     */
    private String newPassword;
    private String affirmPassword;
    private User currentUser;

    private PasswordRequest updatePasswordRequest;
    private UsertJson passwordResponse;

    /**
     * Read from the "quit", "tiao1" and "tiao3" extras. After a successful save, "quit" is checked
     * first, then "tiao1", then "tiao3".
     */
    private boolean isQuitMode;
    private boolean fromTiao1Flow;
    private boolean fromTiao3Flow;

    private LoginRegisterItemView newPasswordView;
    private LoginRegisterItemView affirmPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it exists before the base onCreate runs.
        setContentView(R.layout.activity_set_password);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        newPasswordView = (LoginRegisterItemView) findViewById(R.id.set_password_new_password);
        newPasswordEdit = newPasswordView.getEtNum();
        affirmPasswordView = (LoginRegisterItemView) findViewById(R.id.set_password_affirm_password);
        affirmPasswordEdit = affirmPasswordView.getEtNum();
        confirmButton = (Button) findViewById(R.id.set_password_confirm);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.set_login_password));

        isQuitMode = getIntent().getBooleanExtra("quit", false);
        fromTiao1Flow = getIntent().getBooleanExtra("tiao1", false);
        fromTiao3Flow = getIntent().getBooleanExtra("tiao3", false);
        // In quit mode, the title bar's edit text becomes a logout action. It opens the logout
        // prompt with the next_phone_code message instead of next_belnelia_password.
        if (isQuitMode) {
            titleBarView.setTvEditVisible(View.VISIBLE);
            titleBarView.setTvEditText(getString(R.string.login_quit));
            titleBarView.getTvEdit().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    AccountHelper.getInstance().showLogoutDialog(SetPasswordActivity.this, getString(R.string.next_phone_code));
                }
            });
        }

    }

    @Override
    protected void initLogic() throws Exception {
        confirmButton.setOnClickListener(this);
    }

    private void submitPassword() {
        newPassword = newPasswordEdit.getText().toString().trim();
        affirmPassword = affirmPasswordEdit.getText().toString().trim();
        // Checks run in order and stop at the first failure: either field empty, either shorter
        // than 6, either longer than 20, then a mismatch. With "abc12" in both fields, length 5
        // gives the minimum-length tip before equality is checked. Fields of 6 to 20 characters
        // pass.
        if (TextUtils.isEmpty(newPassword)
                || TextUtils.isEmpty(affirmPassword)) {
            ToastUtils.showShort(mActivity, getString(R.string.new_affirm_password_not_null));
        } else if (newPassword.length() < 6
                || affirmPassword.length() < 6) {
            ToastUtils.showShort(mActivity, getString(R.string.pwd_min_tips));
        } else if (newPassword.length() > 20
                || affirmPassword.length() > 20) {
            ToastUtils.showShort(mActivity, getString(R.string.pwd_max_tips));
        } else if (!newPassword.equals(affirmPassword)) {
            ToastUtils.showShort(mActivity,
                    getString(R.string.self_password_not_fit));
        } else {
            // The user is fetched from the session at submit time. With no session user, the tap
            // does nothing and shows no message.
            currentUser = UserSession.getInstance().getUser();
            if (currentUser != null) {
                updatePasswordRequest = new PasswordRequest();
                updatePasswordRequest.setPassword(newPassword);
                updatePasswordRequest.setTicket(currentUser.getTicket());

                UserCenterTransport.getInstance().initPassword(updatePasswordRequest, new RequestListener() {

                    @Override
                    public void onSuccess(BaseJsonBean baseJsonBean) {
                        if (BaseJsonBean.checkResult(baseJsonBean)) {
                            passwordResponse = (UsertJson) baseJsonBean;
                            // An empty password in the reply falls back to the typed one.
                            String password = passwordResponse.getResult().getPassword();
                            if (TextUtils.isEmpty(password)) {
                                currentUser.setPassword(newPassword);
                            } else {
                                currentUser.setPassword(password);
                            }
                            // Marks the password as already set for anything that later reads the
                            // session user.
                            currentUser.setPasswordCanSet(false);
                            UserSession.getInstance().setUser(currentUser);

                            ToastUtils.showShort(mActivity, getString(R.string.set_password_success));
                            // Quit mode logs out directly, with no prompt. tiao1 and tiao3 both
                            // show the logout prompt with the next_belnelia_password message.
                            // Otherwise the screen just closes.
                            if (isQuitMode) {
                                AccountHelper.getInstance().logout(SetPasswordActivity.this);
                            } else if (fromTiao1Flow) {
                                AccountHelper.getInstance().showLogoutDialog(SetPasswordActivity.this, getString(R.string.next_belnelia_password));
                            } else if (fromTiao3Flow) {
                                AccountHelper.getInstance().showLogoutDialog(SetPasswordActivity.this, getString(R.string.next_belnelia_password));
                            } else {
                                SetPasswordActivity.this.finish();
                            }

                        } else {
                            // A reply that fails checkResult and a transport error both show the
                            // same failure text. CodeInfo's own message is not shown on this
                            // screen.
                            ToastUtils.showShort(mActivity, getString(R.string.set_password_failure));
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(CodeInfo codeInfo) {
                        super.onError(codeInfo);
                        ToastUtils.showShort(mActivity, getString(R.string.set_password_failure));
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_password_confirm:
                submitPassword();
                break;

            default:
                break;
        }
    }

}
