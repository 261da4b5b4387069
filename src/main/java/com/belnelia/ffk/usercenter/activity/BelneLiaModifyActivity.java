/*
 * Lets a signed-in user choose an account name. The entered text is trimmed, checked locally for
 * length and allowed characters, then sent with the session ticket through
 * UserCenterTransport.modifyName. On a successful reply, the session's User gets the returned name
 * (or the typed one) and a false name-can-set flag, and is written back to UserSession. What
 * follows depends on the "tiao2" and "tiao3" intent extras read in initListener: a logout prompt,
 * a hand-off to SetPasswordActivity, or closing the screen.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.usercenter.request.ModifyNameRequest;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.UserSession;

public class BelneLiaModifyActivity extends BaseActivity implements OnClickListener {
    private LoginRegisterItemView nicknameView;
    private EditText nicknameEdit;       // 石刻号
    private TextView hintText;
    private Button okButton;

    /**
     * Session user, read once in initData. saveAccountName does nothing while it is null, and its
     * ticket goes with the request.
     */
    private User currentUser;

    /**
     * Kept as a field so the success callback can fall back to the name that was sent.
     */
    private ModifyNameRequest nameRequest;
    private UsertJson nameResponse;
    /**
     * Set from the "tiao2" and "tiao3" extras. They only steer what happens after a successful
     * save, and "tiao2" wins if both are true.
     */
    private boolean fromTiao2Flow;
    private boolean fromTiao3Flow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for whatever the base
        // onCreate does.
        setContentView(R.layout.activity_belnelia_modify);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        nicknameView = (LoginRegisterItemView) findViewById(R.id.nick_modify_nickname);
        nicknameEdit = nicknameView.getEtNum();
        nicknameEdit.setHint(getString(R.string.please_input_belnelia_num));
        hintText = (TextView) findViewById(R.id.nick_modify_hint);
        okButton = (Button) findViewById(R.id.nick_modify_ok);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.set_belnelia_num));

        fromTiao2Flow = getIntent().getBooleanExtra("tiao2", false);
        fromTiao3Flow = getIntent().getBooleanExtra("tiao3", false);
    }

    @Override
    protected void initData() {
        hintText.setText(getString(R.string.info_modify_belnelia_des));
        currentUser = UserSession.getInstance().getUser();
        // Opens the keyboard on the name field as soon as the data is loaded.
        AccountHelper.getInstance().showKeyboard(nicknameEdit);
    }

    @Override
    protected void initLogic() throws Exception {
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nick_modify_ok:
                saveAccountName();
                break;

            default:
                break;
        }
    }

    private void saveAccountName() {
        if (currentUser != null) {
            String nickname = nicknameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                ToastUtils.showShort(mActivity, getString(R.string.belnelia_not_null));
            } else if (nickname.length() <5 || nickname.length() >24) {
                ToastUtils.showShort(mActivity, getString(R.string.info_modify_belnelia_des));
            } else if (!nickname.matches("[a-zA-Z][\\w\\[\\]`~\\!@#\\$%\\^&\\*\\(\\)\\-=_\\+,\\./;'\\\\<>\\?:\"\\{\\}\\\\\\|]{4,23}")) {
                ToastUtils.showShort(mActivity, getString(R.string.info_modify_belnelia_des));
            } else {
                nameRequest = new ModifyNameRequest();
                nameRequest.setName(nickname);
                nameRequest.setTicket(currentUser.getTicket());

                UserCenterTransport.getInstance().modifyName(nameRequest, new RequestListener() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                    @Override
                    public void onSuccess(BaseJsonBean baseJsonBean) {
                        super.onSuccess(baseJsonBean);
                        // The result flag is taken before the null check. A null bean leaves the
                        // screen unchanged and shows no message.
                        boolean result = BaseJsonBean.checkResult(baseJsonBean);
                        if (baseJsonBean != null) {
                            nameResponse = (UsertJson) baseJsonBean;
                            String retInfo = nameResponse.getRetInfo();
                            User user = nameResponse.getResult();
                            if (result) {
                                // If the call succeeds but carries no User, nothing is stored, no
                                // toast is shown and the screen stays open.
                                if (user != null) {
                                    String name = user.getName();
                                    // An empty returned name falls back to the name that was sent.
                                    if (TextUtils.isEmpty(name)) {
                                        currentUser.setName(nameRequest.getName());
                                    } else {
                                        currentUser.setName(name);
                                    }

                                    boolean nameCanSet = user.isNameCanSet();
                                    // Both branches store false: a true flag is negated and a
                                    // false one is copied.
                                    if (nameCanSet) {
                                        currentUser.setNameCanSet(!nameCanSet);
                                    }else{
                                        currentUser.setNameCanSet(nameCanSet);
                                    }
                                    // Writing the user back makes the new name visible to other
                                    // code that reads UserSession.
                                    UserSession.getInstance().setUser(currentUser);

                                    ToastUtils.showShort(mActivity, getString(R.string.self_save) + retInfo);
                                    if (fromTiao2Flow) {
                                        AccountHelper.getInstance().showLogoutDialog(BelneLiaModifyActivity.this, getString(R.string.next_belnelia_password));
                                    } else if (fromTiao3Flow){
                                        // The tiao3 flag is passed on so SetPasswordActivity ends
                                        // its own save with the logout prompt. This screen then
                                        // finishes, so Back does not return here.
                                        Intent shikehaoIntent = new Intent(BelneLiaModifyActivity.this, SetPasswordActivity.class);
                                        shikehaoIntent.putExtra("tiao3", fromTiao3Flow);
                                        startActivity(shikehaoIntent);
                                        finish();
                                    } else {
                                        finish();
                                    }
                                }

                            } else {
                                ToastUtils.showShort(mActivity, retInfo);
                            }
                        }
                    }
                    @Override
                    public void onError(CodeInfo codeInfo) {
                        super.onError(codeInfo);
                        // Transport errors show the message from CodeInfo rather than a local
                        // string.
                        ToastUtils.showShort(mActivity, codeInfo.getMessage());
                    }
                });
            }
        }
    }
}
