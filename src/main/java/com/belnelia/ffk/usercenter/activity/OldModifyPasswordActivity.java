/*
 * Changes the password from a screen with old, new and confirm fields and a dedicated confirm
 * button. The button's click goes through onClick to submitPasswordChange, which validates the
 * trimmed inputs locally before sending anything. It then builds a profile-update request with the
 * old password, the new password and the session ticket. The asynchronous callback reads the
 * member fields newPassword and user. On success it stores the new password on the session user
 * and closes the screen; every failure path shows a toast and leaves the screen open.
 */
package com.belnelia.ffk.usercenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.belnelia.transport.usercenter.request.UpdateProfileRequest;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;

public class OldModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private LoginRegisterItemView oldPasswordItem;
    private LoginRegisterItemView newPasswordItem;
    private LoginRegisterItemView confirmPasswordItem;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    /**
     * The only trigger for submitting in this screen.
     */
    private Button confirmButton;
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    private UpdateProfileRequest modifyRequest;
    private UsertJson modifyResponse;
    private User user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before super.onCreate so views exist for lookups made during
        // base-class creation.
        setContentView(R.layout.activity_old_modify_password);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        oldPasswordItem = (LoginRegisterItemView) findViewById(R.id.modify_password_lriv_old);
        newPasswordItem = (LoginRegisterItemView) findViewById(R.id.modify_password_lriv_new);
        confirmPasswordItem = (LoginRegisterItemView) findViewById(R.id.modify_password_lriv_confirm);
        confirmButton = (Button) findViewById(R.id.old_modify_password_confirm);
        oldPasswordEdit = oldPasswordItem.getEtNum();
        newPasswordEdit = newPasswordItem.getEtNum();
        confirmPasswordEdit = confirmPasswordItem.getEtNum();
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.by_old_password));
    }

    @Override
    protected void initData() {
        // The keyboard is requested for the old-password field, the first of the three that
        // submitPasswordChange checks.
        AccountHelper.getInstance().showKeyboard(oldPasswordEdit);
    }

    @Override
    protected void initLogic() throws Exception {
        confirmButton.setOnClickListener(this);
    }


    private void submitPasswordChange() {
        // Stored in fields, not locals, because the success callback later reads newPassword.
        oldPassword = oldPasswordEdit.getText().toString().trim();
        newPassword = newPasswordEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString().trim();

        // All three trimmed fields must be non-empty; otherwise a single "not null" toast covers
        // whichever is missing.
        if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword)) {
            // Example: new "abc123" and confirm "abc124" stop here with the mismatch toast, before
            // the old-password and length checks run.
            if (!TextUtils.equals(newPassword, confirmPassword)) {
                ToastUtils.showShort(mActivity, getString(R.string.self_password_not_fit));
            } else if (TextUtils.equals(newPassword, oldPassword)) {
                ToastUtils.showShort(mActivity, getString(R.string.self_password_new_old_fit));
            } else if (newPassword.length() < 6) {
                ToastUtils.showShort(mActivity, getString(R.string.pwd_min_tips));
            } else {
                // The user is read from the session only when sending. The callback changes this
                // object and writes it back.
                user = UserSession.getInstance().getUser();
                modifyRequest = new UpdateProfileRequest();
                modifyRequest.setPassword(oldPassword);
                modifyRequest.setNewPassword(newPassword);
                modifyRequest.setTicket(user.getTicket());
                UserCenterTransport.getInstance().modifyUser(modifyRequest, new RequestListener() {
                    @Override
                    public void onSuccess(BaseJsonBean baseJsonBean) {
                        // A null or empty response fails without server text; a response that
                        // fails checkResult appends retInfo to the toast.
                        if (!TextUtil.isEmpty(baseJsonBean)) {
                            modifyResponse = (UsertJson) baseJsonBean;
                            if (BaseJsonBean.checkResult(baseJsonBean)) {
                                // The server's echoed password wins; if it is blank, the typed new
                                // password is stored.
                                String password = modifyResponse.getResult().getPassword();
                                if (TextUtils.isEmpty(password)) {
                                    user.setPassword(newPassword);
                                } else {
                                    user.setPassword(password);
                                }
                                // The session is updated before finish, so later session reads see
                                // the new password.
                                UserSession.getInstance().setUser(user);
                                ToastUtils.showShort(mActivity, getString(R.string.modify_password_success));
                                finish();
                            } else {
                                ToastUtils.showShort(mActivity, getString(R.string.info_modify_password_failure) + modifyResponse.getRetInfo());
                            }
                        } else {
                            ToastUtils.showShort(mActivity, getString(R.string.info_modify_password_failure));
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(CodeInfo codeInfo) {
                        // Transport errors add CodeInfo's message to the failure text.
                        ToastUtils.showShort(mActivity, getString(R.string.info_modify_password_failure) + codeInfo.getMessage());
                    }
                });
            }
        } else {
            ToastUtils.showShort(mActivity, getString(R.string.self_password_not_null));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is wired to this listener, so its id is the only one handled.
        switch (v.getId()) {
            case R.id.old_modify_password_confirm:
                submitPasswordChange();
                break;
        }
    }
}
