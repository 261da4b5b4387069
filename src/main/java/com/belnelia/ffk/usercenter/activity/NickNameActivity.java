/*
 * Edits the nickname in a plain EditText with a clear button. The field is prefilled from the
 * session user, and the soft keyboard opens after a short delay. initData caches the session user;
 * saveNickname sends the trimmed nickname with the session ticket and judges success by the
 * response's ret code matching defaultType. On success the cached user is updated, written back to
 * the session, and the screen closes.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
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

import java.util.Timer;
import java.util.TimerTask;

public class NickNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText nicknameEdit;
    private FrameLayout clearButton;
    private User user;
    private UpdateProfileRequest modifyRequest;
    private UsertJson modifyResponse;
    /**
     * The ret code that saveNickname's callback treats as success; any other ret shows the failure
     * toast.
     */
    private final int defaultType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout must be set before super.onCreate so views exist for lookups made during
        // base-class creation.
        setContentView(R.layout.activity_nick_name);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        nicknameEdit = (EditText) findViewById(R.id.nick_name_et_nickname);
        clearButton = (FrameLayout) findViewById(R.id.nick_name_fl_delete);

    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setTvEditVisible(View.VISIBLE);
        titleBarView.setTvEditText(getString(R.string.self_save));
        titleBarView.setTvTitleText(getString(R.string.self_nick));
    }

    @Override
    protected
    void initData() {
        // The placeholder text is shown as a hint, and the current nickname fills the field when
        // one exists. The cursor is moved to the end each time.
        nicknameEdit.setHint(getString(R.string.info_modify_nick));
        nicknameEdit.setSelection(nicknameEdit.getText().length());
        // Cached for saveNickname, which returns without a toast when this is null.
        user = UserSession.getInstance().getUser();
        String nickname = null;
        if (!TextUtil.isEmpty(user)) {
            nickname = user.getNickname();
        }
        if (!TextUtil.isEmpty(nickname)) {
            nicknameEdit.setText(nickname);
            nicknameEdit.setSelection(nickname.length());
        }
        // The keyboard is requested through a delayed timer, not directly.
        showKeyboard();
    }

    @Override
    protected void initLogic() throws Exception {

        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvEditVisible(View.VISIBLE);
        // Only the clear button is wired to this activity's onClick.
        clearButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nick_name_fl_delete:
                clearNickname();
                break;
        }
    }


    private void clearNickname() {
        String nickname = nicknameEdit.getText().toString().trim();
        // Whitespace-only text trims to empty and is left in place; for example, "  " stays as two
        // spaces.
        if (!TextUtils.isEmpty(nickname)) {
            nicknameEdit.setText("");
        }
    }

    public void saveNickname() {

        if (user == null) {
            return;
        }

        String nickname = nicknameEdit.getText().toString().trim();
        // No length limit is checked here; any non-empty trimmed nickname is sent.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showShort(mActivity, getString(R.string.self_nick_not_null));
        } else {
            modifyRequest = new UpdateProfileRequest();
            modifyRequest.setNickname(nickname);
            modifyRequest.setTicket(user.getTicket());
            UserCenterTransport.getInstance().modifyUser(modifyRequest, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean baseJsonBean) {
                    super.onSuccess(baseJsonBean);
                    // Casting null is allowed, so a null response reaches the null check and is
                    // dropped with no toast and no finish.
                    modifyResponse = (UsertJson) baseJsonBean;
                    if (modifyResponse != null) {
                        int ret = modifyResponse.getRet();
                        String retInfo = modifyResponse.getRetInfo();
                        // Success is ret equal to defaultType (0), not checkResult.
                        if (ret == defaultType) {
                            String nickname = modifyResponse.getResult().getNickname();
                            if (TextUtils.isEmpty(nickname)) {
                                // A blank nickname from the server falls back to the value that
                                // was sent.
                                user.setNickname(modifyRequest.getNickname());
                            } else {
                                user.setNickname(nickname);
                            }
                            UserSession.getInstance().setUser(user);
                            // The success toast is the save label followed by the server's
                            // retInfo.
                            ToastUtils.showShort(mActivity, getString(R.string.self_save) + retInfo);
                            finish();
                        } else {
                            ToastUtils.showShort(mActivity, getString(R.string.self_save_failure));
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onError(CodeInfo codeInfo) {
                    super.onError(codeInfo);
                    // Transport errors show only the generic failure text.
                    ToastUtils.showShort(mActivity, getString(R.string.self_save_failure));
                }
            });
        }
    }

    private void showKeyboard(){
        // A one-off Timer delays the request by 300 ms. run executes on the Timer's own background
        // thread, not the UI thread, and cancelling the timer inside run ends that thread after
        // this single call.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) nicknameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The flag 0 asks for the keyboard with no extra show flags.
                imm.showSoftInput(nicknameEdit, 0);
                timer.cancel();
            }
        }, 300);
    }

}
