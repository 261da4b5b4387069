/*
 * Runs a two-step password reset on one screen. The first step collects a phone number and SMS
 * code: a text watcher keeps phoneValid in step with the phone length, which gates the code
 * request, and the Next button hands verification to AccountHelper with this activity as its
 * ConfirmListener. When onCodeVerified is called, the first layout is hidden and the new-password
 * layout is shown. Confirm validates the two passwords and sends phone, code and password through
 * UserCenterTransport.findPassword; on success the returned user becomes the current account and
 * the activity stack is unwound to CodeLoginActivity.
 */
package com.belnelia.ffk.usercenter.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.account.AccountActionManager;
import com.belnelia.ffk.base.ActivityStackManager;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.util.AccountHelper;
import com.belnelia.ffk.usercenter.util.ConfirmListener;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.LoginRequest;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.CollectionUtil;
import com.belnelia.util.log.Logger;

/**
 * 忘记密码
 */
public class SelfForgetActivity extends BaseActivity implements View.OnClickListener, ConfirmListener {

    /**
     * forgetLayout holds the phone and SMS code step
     * (layout_self_forget), and passwordCommitLayout holds the new-password step (layout_password_commit).
     */
    private LinearLayout forgetLayout;
    private LinearLayout passwordCommitLayout;
    private LoginRegisterItemView phoneItem;
    private LoginRegisterItemView smsCodeItem;
    private Button nextButton;
    private Button smsCodeButton;
    private LoginRegisterItemView nextPasswordItem, nextRepasswordItem;
    private Button confirmButton;
    private EditText passwordEdit, repasswordEdit;
    private EditText phoneEdit;
    private EditText smsCodeEdit;

    /**
     * True only while the phone field's text length equals AccountHelper.PHONE_NUMBER_LENGTH; it
     * gates the code request button and is passed to submitVerifyCode.
     */
    private boolean phoneValid = false;

    /**
     * Filled from the form on each confirm; the success callback reads password from this field
     * when the server returns a user without one.
     */
    private String password;
    private String repassword;
    private String smsCode;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_self_forget);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        forgetLayout = (LinearLayout) findViewById(R.id.layout_self_forget);
        phoneItem = (LoginRegisterItemView) findViewById(R.id.holder_lriv_forget_num);
        smsCodeItem = (LoginRegisterItemView) findViewById(R.id.holder_lriv_forget_code);
        nextButton = (Button) findViewById(R.id.holder_btn_forget_next);
        phoneEdit = phoneItem.getEtNum();
        smsCodeEdit = smsCodeItem.getEtNum();
        smsCodeButton = smsCodeItem.getBtnCode();

        passwordCommitLayout = (LinearLayout) findViewById(R.id.layout_password_commit);
        nextPasswordItem = (LoginRegisterItemView) findViewById(R.id.holder_lriv_next_password);
        nextRepasswordItem = (LoginRegisterItemView) findViewById(R.id.holder_lriv_next_repassword);
        confirmButton = (Button) findViewById(R.id.holder_btn_next_confirm);
        passwordEdit = nextPasswordItem.getEtNum();
        repasswordEdit = nextRepasswordItem.getEtNum();

        // The page always opens on the phone and code step. onCodeVerified swaps the two layouts
        // later.
        forgetLayout.setVisibility(View.VISIBLE);
        passwordCommitLayout.setVisibility(View.GONE);

    }

    @Override
    protected void initLogic() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
    }

    @Override
    protected void initData() {
        titleBarView.setTvTitleText(getString(R.string.self_forget_password));
    }

    @Override
    protected void initListener() throws Exception {

        nextButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        smsCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until phoneValid is true; the request then goes through
                // AccountHelper.checkPhone with TYPE_REGISTER and the code button itself.
                if (phoneValid && phoneEdit != null) {
                    Logger.info("【忘记密码】", "点击获取验证码");
                    AccountHelper.getInstance().checkPhone(AccountHelper.TYPE_REGISTER, SelfForgetActivity.this,
                            phoneEdit.getText().toString(), smsCodeButton, null);
                }
            }
        });

        // Selected is used here as the not-ready state: it starts selected because the phone field
        // starts empty, and the watcher below clears it only at a valid length.
        smsCodeButton.setSelected(true);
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
                // Only the length is checked: with exactly PHONE_NUMBER_LENGTH characters the flag
                // is set and the button deselected, while one character more or less, or an empty
                // field, resets both.
                if (!CollectionUtil.isEmpty(s)) {
                    if (s.toString().length() == AccountHelper.PHONE_NUMBER_LENGTH) {
                        phoneValid = true;
                        smsCodeButton.setSelected(false);
                        Logger.info("【忘记密码】", "输入手机长度正确");
                    } else {
                        phoneValid = false;
                        smsCodeButton.setSelected(true);
                        Logger.info("【忘记密码】", "输入手机长度不正确");
                    }
                } else {
                    phoneValid = false;
                    smsCodeButton.setSelected(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.holder_btn_forget_next:
                Logger.info("【忘记密码】", "点击下一步");
                // This activity is passed as the ConfirmListener, so it receives the
                // onCodeVerified call that switches to the password step.
                AccountHelper.getInstance().submitVerifyCode(SelfForgetActivity.this, smsCodeEdit, phoneEdit, phoneValid,
                        this);
                break;

            case R.id.holder_btn_next_confirm:
                Logger.info("【忘记密码】", "点击确认");
                submitNewPassword();
                break;
            default:
                break;
        }
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        smsCode = smsCodeEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();

        // Returns silently, with no toast, when the code or phone is empty after trimming; both
        // are read again here rather than carried over from the first step.
        if (CollectionUtil.isEmpty(smsCode) || CollectionUtil.isEmpty(phone)) {
            return;
        }

        password = passwordEdit.getText().toString().trim();
        repassword = repasswordEdit.getText().toString().trim();

        // Checks run in this order, each stopping with its own toast: both fields filled, the two
        // equal, then at least 6 characters after trimming. For example, entering " 12345 " twice
        // passes the first two checks but trims to length 5, so the minimum-length tip is shown
        // and nothing is sent.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(repassword)) {
            SKToast.makeTextShort(mActivity, getString(R.string.new_verify_password_not_null));
            return;
        }
        if (!password.equals(repassword)) {
            SKToast.makeTextShort(mActivity, getString(R.string.new_verify_password_not_fit));
            return;
        }
		if (password.length() < 6) {
			SKToast.makeTextShort(mActivity, getResources().getString(R.string.pwd_min_tips));
			return;
		}

        LoginRequest parameters = new LoginRequest();
        parameters.setPhone(phone);
        parameters.setSmsActCode(smsCode);
        parameters.setPassword(password);
        parameters.setLoginDays(1);

        UserCenterTransport.getInstance().findPassword(parameters, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean response) {
                super.onSuccess(response);
                // An empty response ends the callback without any toast; a non-empty one is cast
                // to UsertJson, so findPassword must deliver that type.
                if (CollectionUtil.isEmpty(response)) {
                    return;
                }
                UsertJson jsonBean = (UsertJson) response;

                // ret 0 is the only success value; any other ret, and onError too, shows the same
                // failure toast and leaves the user on the password step.
                if (jsonBean.getRet() == 0) {// 修改新密码成功
                    User user = jsonBean.getResult();
                    // If the returned user has no password, the one just entered is stored on it
                    // before it becomes the current user in AccountActionManager.
                    if (CollectionUtil.isEmpty(user.getPassword())) {
                        user.setPassword(password);
                    }
                    AccountActionManager.getInstance().setCurrentUser(user);
                    SKToast.makeTextShort(mActivity, getString(R.string.modify_password_success));
                    // Activities above CodeLoginActivity are finished through
                    // ActivityStackManager, and then this one is finished as well.
                    ActivityStackManager.getInstance().finishAllAbove(CodeLoginActivity.class);
                    finish();
                } else {
                    SKToast.makeTextShort(mActivity, getString(R.string.info_modify_password_failure));
                }
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
                SKToast.makeTextShort(mActivity, getString(R.string.info_modify_password_failure));
            }
        });

    }

    @Override
    public void onCodeVerified() {
        // Hides the phone and code step and shows the password step; the hidden phone and code
        // fields keep their text, which submitNewPassword reads again.
        forgetLayout.setVisibility(View.GONE);
        passwordCommitLayout.setVisibility(View.VISIBLE);
    }
}
