/*
 * Edits the signed-in user's nickname. The field is prefilled from the session user, checked for
 * emptiness and a 24-character limit, and sent with the session ticket as a profile update when
 * the OK button is tapped. initData caches the session user once, and saveNickname and its
 * asynchronous callback both work on that cached object. A successful response updates the cached
 * user's nickname, stores it back in the session and closes the screen; failures only show toasts.
 */
package com.belnelia.ffk.usercenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UpdateProfileRequest;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;

public class NickModifyActivity extends BaseActivity implements View.OnClickListener {

    private LoginRegisterItemView nicknameItem;
    private EditText nicknameEdit;
    private TextView hintText;
    private Button okButton;
    /**
     * Captured once in initData; when it is null, saveNickname returns at once with no toast.
     */
    private User user;
    /**
     * Kept as a field so the success callback can fall back to the nickname that was sent.
     */
    private UpdateProfileRequest modifyRequest;
    private UsertJson modifyResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must exist before super.onCreate, or view lookups made during
        // base-class creation return null.
        setContentView(R.layout.activity_nick_modify);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        nicknameItem = (LoginRegisterItemView) findViewById(R.id.nick_modify_nickname);
        nicknameEdit = nicknameItem.getEtNum();

        // Also shows the length rule; the same text is reused as the toast when a nickname is too
        // long.
        hintText = (TextView) findViewById(R.id.nick_modify_hint);

        okButton = (Button) findViewById(R.id.nick_modify_ok);

    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.self_nick_modify));
    }

    @Override
    protected
    void initData() {
        hintText.setText(getString(R.string.info_modify_nick_des));
        user = UserSession.getInstance().getUser();
        // Stays null when there is no session user, which leaves the field empty.
        String nickname = null;
        if (!TextUtil.isEmpty(user)) {
            nickname = user.getNickname();
        }
        if (!TextUtil.isEmpty(nickname)) {
            nicknameEdit.setText(nickname);
            // Puts the cursor after the prefilled text so typing appends to it.
            nicknameEdit.setSelection(nickname.length());
        }
        AccountHelper.getInstance().showKeyboard(nicknameEdit);

    }

    @Override
    protected void initLogic() throws Exception {
        // Only the OK button is wired; any other id reaching onClick falls to the default branch
        // and does nothing.
        okButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nick_modify_ok:
                saveNickname();
                break;
            default:
                break;
        }
    }

    private void saveNickname() {

        if (user == null) {
            return;
        }

        // Surrounding whitespace is dropped, so a field of only spaces counts as empty.
        String nickname = nicknameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showShort(mActivity, getString(R.string.self_nick_not_null));
        } else {
            // Length is counted in UTF-16 chars, so a character outside the basic plane, such as
            // many emoji, counts as 2. The trimmed string is already non-empty, so only the upper
            // bound can reject. Example: a 25-char nickname shows the description hint as a toast
            // and sends nothing.
            char[] chars = nickname.toCharArray();
            //昵称在1-24个字符之间
            if (chars.length >= 1 && chars.length <= 24) {
                modifyRequest = new UpdateProfileRequest();
                modifyRequest.setNickname(nickname);
                modifyRequest.setTicket(user.getTicket());
                UserCenterTransport.getInstance().modifyUser(modifyRequest, new RequestListener() {
                    @Override
                    public void onSuccess(BaseJsonBean baseJsonBean) {
                        super.onSuccess(baseJsonBean);
                        // checkResult alone decides success here; on failure the server's retInfo
                        // is not shown.
                        if (BaseJsonBean.checkResult(baseJsonBean)) {

                            modifyResponse = (UsertJson) baseJsonBean;
                            String retInfo = modifyResponse.getRetInfo();
                            User changedUser = modifyResponse.getResult();
                            // When the response carries no user object, nothing happens: no toast,
                            // no session update, and the screen stays open.
                            if (changedUser != null) {
                                String nickname = changedUser.getNickname();
                                // The server's nickname wins; if it is blank, the nickname from
                                // the request is stored instead.
                                if (TextUtils.isEmpty(nickname)) {
                                    user.setNickname(modifyRequest.getNickname());
                                } else {
                                    user.setNickname(nickname);
                                }
                                UserSession.getInstance().setUser(user);
                                // The success toast is the save label followed by the server's
                                // retInfo.
                                ToastUtils.showShort(mActivity, getString(R.string.self_save) + retInfo);
                                finish();
                            }
                        } else {
                            ToastUtils.showShort(mActivity, getString(R.string.self_save_failure));
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(CodeInfo codeInfo) {
                        super.onError(codeInfo);
                        // Transport errors show only the generic failure text, without CodeInfo's
                        // detail.
                        ToastUtils.showShort(mActivity, getString(R.string.self_save_failure));
                    }
                });
            } else {
                ToastUtils.showShort(mActivity, getString(R.string.info_modify_nick_des));
            }

        }
    }
}
