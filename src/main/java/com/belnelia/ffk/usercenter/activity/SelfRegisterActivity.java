/*
 * Registers a new account from one screen with two panels: a phone number and SMS code, then a
 * password typed twice. A text watcher on the phone field keeps phoneValid and the code button's
 * selected state in step with the entered length, and AccountHelper gets the phone, code and this
 * activity for the get-code and next steps. Once onCodeVerified shows the second panel, the
 * confirm button runs submitRegister. submitRegister checks the fields locally, sends a
 * RegisterRequest through UserCenterTransport, and on a zero ret saves the user session, posts
 * event 1001 and moves to SelfActivity.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.bean.ThirdUserBean;
import com.belnelia.ffk.usercenter.util.AccountHelper;
import com.belnelia.ffk.usercenter.util.ConfirmListener;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.RegisterRequest;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.TextUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Two-step registration on one screen: phone number and SMS code first, then password and
 * confirmation. onCodeVerified switches from the first panel to the second.
 */
public class SelfRegisterActivity extends BaseActivity implements View.OnClickListener, ConfirmListener {

    /**
     * Passed unchanged as the first argument of AccountHelper.checkPhone on every get-code click.
     */
    private final int initialMode = 0;
    private LinearLayout forgetLayout;
    private LoginRegisterItemView forgetNumItem;
    private LoginRegisterItemView forgetCodeItem;
    private Button forgetNextButton;
    private EditText forgetPhoneEdit;
    private EditText forgetCodeEdit;
    private Button getCodeButton;
    private LinearLayout passwordLayout;
    private LoginRegisterItemView passwordItem;
    private LoginRegisterItemView repasswordItem;
    private Button confirmButton;
    private EditText passwordEdit;
    private EditText repasswordEdit;
    private String phone;
    private String code;
    /**
     * Written only by the phone watcher. It gates the get-code click and is handed to
     * submitVerifyCode, so it must track the current text.
     */
    private boolean phoneValid = false;
    private String password;
    private String repassword;
    /**
     * Built anew on each submit that passes validation; a failed check leaves the previous
     * instance untouched.
     */
    private RegisterRequest registerRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any findViewById made while the base class
        // starts up can resolve these views.
        this.setContentView(R.layout.activity_self_register);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void initView() {
        forgetLayout = (LinearLayout) findViewById(R.id.layout_self_forget);
        forgetNumItem = (LoginRegisterItemView) findViewById(R.id.holder_lriv_forget_num);
        forgetCodeItem = (LoginRegisterItemView) findViewById(R.id.holder_lriv_forget_code);
        forgetNextButton = (Button) findViewById(R.id.holder_btn_forget_next);
        // The edit fields and code button live inside LoginRegisterItemView holders, so listeners
        // are attached to these extracted references rather than to the holders.
        forgetPhoneEdit = forgetNumItem.getEtNum();
        forgetCodeEdit = forgetCodeItem.getEtNum();
        getCodeButton = forgetCodeItem.getBtnCode();

        passwordLayout = (LinearLayout) findViewById(R.id.layout_password_commit);
        passwordItem = (LoginRegisterItemView) findViewById(R.id.holder_lriv_next_password);
        repasswordItem = (LoginRegisterItemView) findViewById(R.id.holder_lriv_next_repassword);
        passwordEdit = passwordItem.getEtNum();
        repasswordEdit = repasswordItem.getEtNum();
        confirmButton = (Button) findViewById(R.id.holder_btn_next_confirm);

        // Only the first panel starts visible; the password panel stays hidden until
        // onCodeVerified, so the confirm button can't be reached before the code step.
        confirmButton.setText(getString(R.string.self_register));
        forgetLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
    }

    @Override
    protected void initData() {
        titleBarView.setTvTitleText(getString(R.string.self_register));
    }


    @Override
    protected void initLogic() throws Exception {
        forgetNextButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing until the watcher has seen a full-length number; the
                // registered-number message is passed along for AccountHelper to use.
                if (phoneValid && forgetPhoneEdit != null) {
                    AccountHelper.getInstance().checkPhone(initialMode, SelfRegisterActivity.this, forgetPhoneEdit.getText().toString(), getCodeButton, getString(R.string.phone_has_already_register));
                }
            }
        });
        // Selected marks the button as not ready. It starts selected because the phone field
        // starts empty, and the watcher clears it.
        getCodeButton.setSelected(true);

        forgetPhoneEdit.requestFocus();
        forgetPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the length is checked. An empty field counts as not 11 characters.
                if (!TextUtil.isEmpty(editable)) {
                    // Only the length counts, so letters pass too. With a 10-character entry
                    // phoneValid stays false. One more character makes it true and deselects the
                    // button, and deleting one flips both back.
                    if (editable.toString().length() == AccountHelper.PHONE_NUMBER_LENGTH) {
                        phoneValid = true;
                        getCodeButton.setSelected(false);
                    } else {
                        phoneValid = false;
                        getCodeButton.setSelected(true);
                    }
                } else {
                    phoneValid = false;
                    getCodeButton.setSelected(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.holder_btn_forget_next: {
                // This activity is passed as the ConfirmListener whose onCodeVerified shows the
                // password panel.
                AccountHelper.getInstance().submitVerifyCode(this, forgetCodeEdit, forgetPhoneEdit, phoneValid, this);
            }
            break;
            case R.id.holder_btn_next_confirm: {
                submitRegister();
            }
            break;
        }
    }

    private void submitRegister() {
        // Both values are re-read from the hidden first panel; trim makes a whitespace-only entry
        // count as empty.
        code = forgetCodeEdit.getText().toString().trim();
        phone = forgetPhoneEdit.getText().toString().trim();
        if (TextUtil.isEmpty(code) || TextUtil.isEmpty(phone)) {
            ToastUtils.showShort(mActivity, getString(R.string.phone_num_code_not_null));
            return;
        }

        password = passwordEdit.getText().toString().trim();
        repassword = repasswordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(repassword)) {
            ToastUtils.showShort(mActivity, getString(R.string.password_verify_not_null));
            return;
        }

        // Mismatch is tested before length, so "abc"/"abd" shows the mismatch toast and
        // "abc"/"abc" shows the minimum-length tip. Length is measured after trimming.
        if (!password.equals(repassword)) {
            ToastUtils.showShort(mActivity, getString(R.string.password_verify_not_fit));
            return;
        } else if (password.length() < 6) {
            ToastUtils.showShort(mActivity, getResources().getString(R.string.pwd_min_tips));
            return;
        }

        registerRequest = new RegisterRequest();
        registerRequest.setPhone(phone);
        registerRequest.setSmsActCode(code);
        registerRequest.setPassword(password);
        // Both flags are fixed strings sent with every registration, regardless of the third-party
        // account.
        registerRequest.setLogin("1");
        registerRequest.setPhoneCheck("0");
        // A third-party account may come in the "third_user_info" extra; without it, or without an
        // open id, AppConstants.PLACEHOLDER_NULL is sent.
        final ThirdUserBean thirdUser = getIntent().getParcelableExtra("third_user_info");
        // TextUtil.isEmpty is applied to the object itself, so a missing extra takes the
        // placeholder branch.
        if (TextUtil.isEmpty(thirdUser)) {
            registerRequest.setOpenUserId(AppConstants.PLACEHOLDER_NULL);
        } else {
            String openId = thirdUser.getOpenId();
            if (!TextUtil.isEmpty(openId)) {
                registerRequest.setOpenUserId(openId);
            } else {
                registerRequest.setOpenUserId(AppConstants.PLACEHOLDER_NULL);
            }
        }

        UserCenterTransport.getInstance().register(registerRequest, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean result) {
                // A null result ends the callback silently: no toast and no navigation.
                if (!TextUtil.isEmpty(result)) {
                    // The cast assumes the register call always answers with a UsertJson.
                    UsertJson json = (UsertJson) result;
                    int ret = json.getRet();
                    String retInfo = json.getRetInfo();
                    if (ret == 0) {
                        User userInfo = json.getResult();
                        if (!TextUtil.isEmpty(userInfo)) {
                            // If the server returns the user without a password, the password
                            // typed here is stored before the session is saved.
                            if (TextUtil.isEmpty(userInfo.getPassword())) {
                                userInfo.setPassword(password);
                            }
                            AppManager.getInstance().saveUserSession(userInfo);
                        }
                        // ffk_num takes the returned user name, or an empty string without one;
                        // user_type is the third-party type or an empty string. Both go out with
                        // event 1001.
                        Map<String, String> otherData = new HashMap<String, String>();
                        // userInfo may be null here, since the session save above was skipped in
                        // that case, so the name falls back to an empty string.
                        otherData.put("ffk_num", TextUtil.isEmpty(userInfo) ? "" : userInfo.getName());
                        if (TextUtil.isEmpty(thirdUser)) {
                            otherData.put("user_type", "");
                        } else {
                            String type = thirdUser.getType();
                            if (!TextUtil.isEmpty(type)) {
                                otherData.put("user_type", type);
                            } else {
                                otherData.put("user_type", "");
                            }
                        }
                        // The event goes out before SelfActivity starts.
                        BaseApplication.eventBus.post(new EventMessage(1001, otherData));

                        Intent intent = new Intent(SelfRegisterActivity.this, SelfActivity.class);
                        startActivity(intent);
                        // finish removes the registration screen from the back stack. The toast
                        // after it still uses mActivity, with retInfo appended to the screen
                        // title.
                        finish();
                        ToastUtils.showShort(mActivity, getString(R.string.self_register) + retInfo);
                    } else {
                        // On a non-zero ret the user stays on the password panel and the server's
                        // retInfo is shown, so they can retry.
                        ToastUtils.showShort(mActivity, getString(R.string.self_register) + retInfo);
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(CodeInfo info) {
                super.onError(info);
                // Transport failures show the failure title followed by CodeInfo's string form.
                ToastUtils.showShort(mActivity, getString(R.string.self_register_failure) + info.toString());
            }
        });
    }


    @Override
    public void onCodeVerified() {
        // The first panel is only hidden, not cleared, because submitRegister later reads the
        // phone and code from it.
        forgetLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.VISIBLE);
    }
}
