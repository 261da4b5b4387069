/*
 * Form screen where a logged-in user sends a URL and optional text for the resource given by the
 * resourceCode and resourceName extras. Base class hooks set up the views, title bar, keyboard and
 * watchers, and the send button calls submitResource. submitResource checks login and the URL,
 * then posts the request one at a time, guarded by sendEnabled. Both callbacks re-enable sending
 * before showing the result through showSubmitResult, and confirming a success closes the screen.
 */
package com.belnelia.ffk.vod.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.panel.ChannelOfflineDialog;
import com.belnelia.ffk.usercenter.util.AccountHelper;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.vod.ui.MaxLengthTextWatcher;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.usercenter.request.CommentPublishRequest;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;

public class VodSourceAddActivity extends BaseActivity {

    /**
     * Id sent with the request; without it, submitResource posts nothing.
     */
    private String resourceCode;
    private EditText contentEdit;
    private String resourceName;
    private EditText urlEdit;
    private TextView sendButton;
    private AsyncTask sendTask;
    /**
     * False while a post is in flight, so repeated taps do not send again; both callbacks set it
     * back to true.
     */
    private boolean sendEnabled = true;
    private ChannelOfflineDialog resultDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and both extras are in place before super.onCreate runs, so anything the base
        // class calls during it can use them.
        setContentView(R.layout.activity_share_resource);
        resourceCode = getIntent().getStringExtra("resourceCode");
        resourceName = getIntent().getStringExtra("resourceName");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        contentEdit = (EditText) findViewById(R.id.resource_content);
        urlEdit = (EditText) findViewById(R.id.resource_url);
        sendButton = (TextView) findViewById(R.id.send);
    }

    @Override
    protected void initListener() throws Exception {
        this.titleBarView.setActivityType(ActivityType.SECOND);
        this.titleBarView.setRemoteVisible(View.VISIBLE);
        this.titleBarView.setTvTitleText(resourceName);
    }

    @Override
    protected void initData() throws Exception {
        AccountHelper.getInstance().showKeyboard(contentEdit);
    }

    @Override
    protected void initLogic() throws Exception {
        // This watcher caps the content at 140 characters; the second watcher only recolors the
        // title bar text.
        contentEdit.addTextChangedListener(new MaxLengthTextWatcher(this, 140, contentEdit));
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The theme colour is used when there is text, and the time colour when the field
                // is empty.
                if (contentEdit.getText().length() > 0) {
                    titleBarView.setTvEditTextColor(getResources().getColor(R.color.theme_text));
                } else {
                    titleBarView.setTvEditTextColor(getResources().getColor(R.color.text_time));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitResource();
            }
        });
    }

    private void submitResource() {
        // An earlier request that is no longer in flight is cancelled first, even when this tap
        // then goes to login or stops at the empty-URL toast.
        if (sendTask != null && sendEnabled) {
            sendTask.cancel(true);
        }
        if (!UserSession.getInstance().isLoggedIn()) {
            AppHelper.startSelfLogin(this);
        } else {
            String url = urlEdit.getText().toString().trim();
            // Only the URL is required; the content may be empty.
            if (TextUtil.isEmpty(url)) {
                ToastUtils.showShort(mActivity, mActivity.getString(R.string.vod_comment_content_is_null));
                return;
            }
            String content = contentEdit.getText().toString();
            // With no resourceCode, or with a post already pending, the tap does nothing further
            // and shows no message.
            if (!TextUtil.isEmpty(resourceCode) && sendEnabled) {
                sendEnabled = false;
                CommentPublishRequest request = new CommentPublishRequest();
                request.setResourceId(resourceCode);
                request.setResourceUrl(url);
                request.setContent(content);
                sendTask = UserCenterTransport.getInstance().postResource(request, new RequestListener() {

                    @Override
                    public void onSuccess(BaseJsonBean bean) {
                        // Sending is re-enabled first so the user can resend after any outcome.
                        // Return code 0 counts as success and any other code as failure; a null
                        // bean shows no dialog.
                        sendEnabled = true;
                        super.onSuccess(bean);
                        if (!TextUtil.isEmpty(bean)) {
                            if(bean.getRet() == 0){
                                showSubmitResult(true);
                            }else{
                                showSubmitResult(false);
                            }
                        }
                    }

                    @Override
                    public void onError(CodeInfo code) {
                        sendEnabled = true;
                        super.onError(code);
                        showSubmitResult(false);
                    }
                });
            }
        }
    }
    /**
     * The dialog is built anew on each call, so it always shows the message for this result. The
     * confirm callback is set each time: confirming a success
     * closes the screen, confirming a failure only hides the dialog.
     */
    private void showSubmitResult(final boolean success){
        String msg = success ? "发送成功，正在审核..." : getString(R.string.vod_source_error);
        // Any earlier result dialog is dismissed so only one is on screen.
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        resultDialog = new ChannelOfflineDialog(mActivity, msg, "我知道了");
        // Touching outside does not close the dialog; the user has to confirm.
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setCallback(new ChannelOfflineDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if(success){
                    finish();
                }else{
                    resultDialog.dismiss();
                }

            }
        });
        resultDialog.show();
    }
}
