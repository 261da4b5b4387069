/*
 * Lets a logged-in user answer a video request by posting a resource link with an optional note.
 * The target Resource arrives as the Resource extra, the same key SearchResultAdapter uses. Its
 * title heads the page and its id goes into the CommentPublishRequest. On a response with ret 0
 * the screen sets RESULT_ANSWERED and finishes; errors and other responses show a toast and keep
 * the input. A sending flag, set before the request and cleared in both callbacks, keeps one post
 * in flight.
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
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.Resource;
import com.belnelia.transport.usercenter.request.CommentPublishRequest;
import com.belnelia.util.CollectionUtil;
import com.belnelia.util.UserSession;

/**
 * 回答求片（"Resource"）：填写资源链接和说明后发布，成功时以结果码 RESULT_ANSWERED 返回详情页
 */
public class VideoReqAnswerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This result code is set only after a successful post. Finishing any other way leaves the
     * default result.
     */
    public static final int RESULT_ANSWERED = 564;

    private Resource resource;
    private EditText contentEdit;
    private EditText urlEdit;
    private TextView sendButton;
    private boolean sending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_resource);
        // The extra is read before super.onCreate, along with the layout. It may be null, which
        // initListener and sendAnswer both handle.
        resource = (Resource) getIntent().getSerializableExtra("Resource");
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
        titleBarView.setActivityType(ActivityType.SECOND);
        // A missing Resource gives an empty title.
        titleBarView.setTvTitleText(resource == null ? "" : resource.getTitle());
    }

    @Override
    protected void initData() throws Exception {
    }

    @Override
    protected void initLogic() throws Exception {
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send) {
            sendAnswer();
        }
    }

    /**
     * 未登录时先去登录；链接为空时提示；发送中的重复点击被忽略
     */
    private void sendAnswer() {
        if (!UserSession.getInstance().isLoggedIn()) {
            AppHelper.startSelfLogin(this);
            return;
        }
        String url = urlEdit.getText().toString().trim();
        // Only the link is required. The note may be empty.
        if (CollectionUtil.isNullOrEmpty(url)) {
            SKToast.makeTextShort(mActivity, getString(R.string.vod_comment_content_is_null));
            return;
        }
        // Without a Resource there is no id to post, so the tap does nothing once the link check
        // has passed.
        if (sending || resource == null) {
            return;
        }
        sending = true;
        CommentPublishRequest request = new CommentPublishRequest();
        request.setResourceId(resource.getId());
        request.setResourceUrl(url);
        request.setContent(contentEdit.getText().toString().trim());
        UserCenterTransport.getInstance().postResource(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean bean) {
                super.onSuccess(bean);
                sending = false;
                // Success means a non-null response with ret 0.
                if (bean != null && bean.getRet() == 0) {
                    setResult(RESULT_ANSWERED);
                    finish();
                } else {
                    SKToast.makeTextShort(mActivity, getString(R.string.vod_source_error));
                }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                super.onError(codeInfo);
                sending = false;
                SKToast.makeTextShort(mActivity, getString(R.string.vod_source_error));
            }
        });
    }
}
