/*
 * Lets a logged-in user bind or re-bind a phone number with an SMS verification code. initData
 * reads the session user: with no phone on record the entry panel opens directly, otherwise the
 * current number is shown with a rebind button that swaps to the entry panel. The send-code button
 * asks AccountHelper for a code unless the typed number equals the current one, and the next
 * button submits a ChangePhoneRequest carrying the session ticket. On success the cached user's
 * phone is updated and written back to UserSession, and the "intentFlag" extra decides whether
 * leaving also opens SelfActivity.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.usercenter.request.ChangePhoneRequest;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;

/**
 * 绑定手机页面（包括重新绑定）
 */
public class BindingPhoneActivity extends BaseActivity implements OnClickListener {
    private LinearLayout rebindLayout;
    private TextView currentPhoneText;
    private Button rebindButton;
    private LinearLayout selfForgetLayout;
    private LoginRegisterItemView phoneItem;
    private EditText phoneInput;
    private LoginRegisterItemView codeItem;
    private EditText codeInput;
    private Button nextButton;
    private Button sendCodeButton;
    /**
     * Reassigned on every send-code click and every submit from the trimmed input, so it always
     * reflects the last action rather than live typing.
     */
    private String phoneNumber; // 用户输入的电话号码
    private String verifyCode; // 用户输入的验证码
    private ChangePhoneRequest bindPhoneRequest;
    /**
     * Holds the last modifyPhone reply; only read inside the success callback that assigns it.
     */
    private UsertJson bindResponse;
    /**
     * Session user captured once in initData; the success callback mutates this instance and
     * stores it back, so it must be non-null by then.
     */
    private User user;
    /**
     * Boxed Boolean read from the "intentFlag" extra with default false; unboxed in leavePage and
     * the success callback, so it is never null once onCreate finishes.
     */
    private Boolean fromSelfPage;
    private final int defaultType = 0;
    /**
     * Exact length that enables the send-code button; 11 characters unselects it, any other
     * non-empty length selects it.
     */
    private final int phoneLength = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is installed before super.onCreate so any view lookups made while the base
        // class initialises find these views.
        setContentView(R.layout.activity_binding_phone);
        super.onCreate(savedInstanceState);
        fromSelfPage = getIntent().getBooleanExtra("intentFlag", false);
    }

    @Override
    protected void initView() {
        rebindLayout = (LinearLayout) findViewById(R.id.layout_rebind);
        currentPhoneText = (TextView) findViewById(R.id.binding_phone_tv_num);
        rebindButton = (Button) findViewById(R.id.binding_phone_btn_rebinding);
        selfForgetLayout = (LinearLayout) findViewById(R.id.layout_self_forget);
        phoneItem = (LoginRegisterItemView) findViewById(R.id.holder_lriv_forget_num);
        codeItem = (LoginRegisterItemView) findViewById(R.id.holder_lriv_forget_code);
        nextButton = (Button) findViewById(R.id.holder_btn_forget_next);
        phoneInput = phoneItem.getEtNum();
        codeInput = codeItem.getEtNum();
        sendCodeButton = codeItem.getBtnCode();
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.account_manage_rebind));
    }

    @Override
    protected void initData() {
        user = UserSession.getInstance().getUser();
        // With no session user neither panel's visibility is changed here, so the layout's
        // defaults stay in effect.
        if (user != null) {
            String phone = user.getPhone();
            currentPhoneText.setText(phone);
            // A blank phone means nothing is bound yet, so the rebind step is skipped and the
            // entry panel shows at once.
            if (TextUtil.isEmpty(phone)) {
                showForgetPanel();
            } else {
                rebindLayout.setVisibility(View.VISIBLE);
                selfForgetLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initLogic() throws Exception {
        nextButton.setText(getString(R.string.info_bind_phone));
        nextButton.setOnClickListener(this);
        rebindButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumber = phoneInput.getText().toString().trim();
                User user = UserSession.getInstance().getUser();
                // Rejects re-binding to the number already on the account before any code is
                // requested.
                if (phoneNumber.equals(user.getPhone())) {
                    ToastUtils.showShort(mActivity, getString(R.string.new_phone_old_phone_is_the_same));
                    return;
                }
                AccountHelper.getInstance().sendVerifyCode(BindingPhoneActivity.this,
                        phoneNumber,
                        sendCodeButton);
            }
        });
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
                // Empty text returns early and keeps the previous selected state; e.g. clearing an
                // 11-digit entry in one step leaves the button unselected.
                if (TextUtil.isEmpty(s))
                    return;
                if (s.toString().length() == phoneLength)
                    sendCodeButton.setSelected(false);
                else {
                    sendCodeButton.setSelected(true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.holder_btn_forget_next:
                submitBinding();
                break;
            case R.id.binding_phone_btn_rebinding:
                showForgetPanel();
                break;
            default:
                break;
        }
    }

    /**
     * 提交绑定信息
     */
    private void submitBinding() {
        verifyCode = codeInput.getText().toString().trim();
        phoneNumber = phoneInput.getText().toString().trim();
        // Both number and code must be non-empty; the length check from the text watcher only
        // affects the send button and is not repeated here.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showShort(mActivity, getString(R.string.self_phone_num_not_null));
            return;
        }
        // This local shadows the field; only its ticket is used, while the success callback
        // updates the field instance.
        User user = UserSession.getInstance().getUser();
        bindPhoneRequest = new ChangePhoneRequest();
        bindPhoneRequest.setNewPhone(phoneNumber);
        bindPhoneRequest.setNewSmsActCode(verifyCode);
        bindPhoneRequest.setTicket(user.getTicket());
        UserCenterTransport.getInstance().modifyPhone(bindPhoneRequest, new RequestListener() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(BaseJsonBean baseJsonBean) {
                bindResponse = (UsertJson) baseJsonBean;
                // A null reply ends the callback silently, with no toast.
                if (bindResponse == null)
                    return;
                if (bindResponse.getRet() == 0) {
                    // The server's phone is preferred; if it comes back empty the number the user
                    // typed is stored instead.
                    String newPhone = bindResponse.getResult().getPhone();
                    if (TextUtils.isEmpty(newPhone))
                        BindingPhoneActivity.this.user.setPhone(phoneNumber);
                    else BindingPhoneActivity.this.user.setPhone(newPhone);
                    UserSession.getInstance().setUser(BindingPhoneActivity.this.user);
                    ToastUtils.showShort(mActivity, getString(R.string.self_bind_phone_success));
                    // When opened from the self page, leavePage starts SelfActivity before
                    // finishing; otherwise the activity just closes.
                    if (fromSelfPage)
                        leavePage();
                    else
                        finish();
                } else {
                    ToastUtils.showShort(mActivity, getString(R.string.self_rebind_phone_failure));
                }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                super.onError(codeInfo);
                ToastUtils.showShort(mActivity, getString(R.string.self_rebind_phone_failure));
            }
        });
    }

    /**
     * Shows the number/code entry panel and hides the current-number panel; used both when no
     * phone exists and when rebind is tapped.
     */
    private void showForgetPanel() {
        selfForgetLayout.setVisibility(View.VISIBLE);
        rebindLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Public so it serves both the back key and a successful bind; the finish happens in every
     * case.
     */
    public void leavePage() {
        if (fromSelfPage) {
            Intent intent = new Intent(this, SelfActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through leavePage so it returns to SelfActivity when flagged. The key
        // is still passed to super afterwards.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            leavePage();
        }
        return super.onKeyDown(keyCode, event);
    }
}
