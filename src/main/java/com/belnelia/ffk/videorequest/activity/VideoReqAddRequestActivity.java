/*
 * Publishes a video request for the logged-in user. The title field is prefilled from the
 * request_title extra. Tapping send runs sendRequest, which checks login, a non-empty trimmed
 * title and the sending flag, then calls resource_create with the title and description. The
 * sending flag is set before the call and cleared in both callbacks, so only one request is in
 * flight and the user can retry after a failure. Success closes the screen.
 */
package com.belnelia.ffk.videorequest.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.request.ResourceCreateParameters;
import com.belnelia.util.CollectionUtil;
import com.belnelia.util.UserSession;

/**
 * 发布求片：片名由搜索页带入（"request_title"），可补充描述，发布成功后关闭
 */
public class VideoReqAddRequestActivity extends BaseActivity implements View.OnClickListener {
    private EditText titleEdit;
    private EditText describeEdit;
    private TextView sendButton;
    private boolean sending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initView looks its views up with
        // findViewById.
        setContentView(R.layout.activity_video_req_add);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        titleEdit = (EditText) findViewById(R.id.video_req_add_title);
        describeEdit = (EditText) findViewById(R.id.video_req_add_describe);
        sendButton = (TextView) findViewById(R.id.video_req_add_send);
        String title = getIntent().getStringExtra("request_title");
        if (!CollectionUtil.isNullOrEmpty(title)) {
            titleEdit.setText(title);
            // Puts the cursor after the prefilled text.
            titleEdit.setSelection(title.length());
        }
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.video_req_add_title));
    }

    @Override
    protected void initData() throws Exception {
    }

    @Override
    protected void initLogic() throws Exception {
        // Send is wired here, after initView has assigned sendButton.
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_req_add_send) {
            sendRequest();
        }
    }

    /**
     * 未登录时先去登录；片名为空时提示；发送中的重复点击被忽略
     */
    private void sendRequest() {
        if (!UserSession.getInstance().isLoggedIn()) {
            AppHelper.startSelfLogin(this);
            return;
        }
        String title = titleEdit.getText().toString().trim();
        if (CollectionUtil.isNullOrEmpty(title)) {
            SKToast.makeTextShort(mActivity, getString(R.string.video_req_add_title_empty));
            return;
        }
        // This check comes after validation, so an empty title still shows its toast while a
        // request is in flight.
        if (sending) {
            return;
        }
        sending = true;
        ResourceCreateParameters parameters = new ResourceCreateParameters();
        parameters.setTitle(title);
        // An empty description is sent as an empty string.
        parameters.setContent(describeEdit.getText().toString().trim());
        SKUserCenterAgent.getInstance().resource_create(parameters, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonData) {
                super.onSuccess(jsonData);
                // The flag is cleared before the result is checked, so both outcomes allow another
                // attempt.
                sending = false;
                if (BaseJsonBean.checkResult(jsonData)) {
                    SKToast.makeTextShort(mActivity, getString(R.string.video_req_add_success));
                    // The screen closes only when BaseJsonBean.checkResult accepts the response.
                    // Otherwise it stays open with the typed text.
                    finish();
                } else {
                    SKToast.makeTextShort(mActivity, getString(R.string.video_req_add_failure));
                }
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
                sending = false;
                SKToast.makeTextShort(mActivity, getString(R.string.video_req_add_failure));
            }
        });
    }
}
