/*
 * Compose screen for posting a new top-level comment (type 1) on the resource named by the
 * "resourceCode" intent extra. The title bar's edit text acts as the send label: it shows in the
 * theme color while the input has text and in the time color when empty. Input is capped at 140
 * characters. sendComment uses canSend so only one post is in flight at a time, then shows a
 * result dialog that closes the screen on success or clears the input on failure. Any pending post
 * is cancelled in onDestroy.
 */
package com.belnelia.ffk.vod.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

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
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.usercenter.request.CommentPostRequest;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;

/**
 * 发表评论
 */
public class VodCommentAddActivity extends BaseActivity {
	
	private EditText contentEdit;
	private String resourceCode;
	private ChannelOfflineDialog resultDialog;
	private AsyncTask sendTask;
	/**
	 * False while a post is in flight. It is set back to true in both request callbacks and when
	 * no network is found.
	 */
	private boolean canSend = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_comment);
		this.resourceCode = getIntent().getStringExtra("resourceCode");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() throws Exception {
		this.contentEdit = (EditText) findViewById(R.id.edit_content);
	}

	@Override
	protected void initListener() throws Exception {
		titleBarView.setActivityType(ActivityType.SECOND);
		titleBarView.setTvEditVisible(View.VISIBLE);
		titleBarView.setTvTitleText(getString(R.string.comment_add));
		titleBarView.setTvEditText(getString(R.string.send));
		titleBarView.setTvEditTextColor(getResources().getColor(R.color.text_time));
	}

	@Override
	protected void initData() throws Exception {
		// Brings up the keyboard on the input as soon as the screen opens.
		AccountHelper.getInstance().showKeyboard(contentEdit);
	}

	@Override
	protected void initLogic() throws Exception {
		contentEdit.addTextChangedListener(new MaxLengthTextWatcher(this, 140, contentEdit));
		// Runs alongside the length limiter and recolors the send label from the current input
		// length.
		contentEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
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
	}
	
	/**
	 * Posts a new comment (type 1) on resourceCode. An earlier request that is no longer in flight
	 * is cancelled first, even when the user is not logged in.
	 */
	public void sendComment() {
		
        if (sendTask != null && canSend) {
            sendTask.cancel(true);
        }
		if (!UserSession.getInstance().isLoggedIn()) {
			AppHelper.startSelfLogin(this);
		} else {
			String content = contentEdit.getText().toString().trim();
			if (TextUtil.isEmpty(content)) {
				ToastUtils.showShort(mActivity, mActivity.getString(R.string.vod_comment_content_is_null));
			} else {
				if (!TextUtil.isEmpty(resourceCode) && canSend) {
					canSend = false;
					// With no active network, canSend is restored and a toast is shown instead of
					// sending.
					if (DeviceUtils.getActiveNetworkType(this) == null) {
						canSend = true;
						ToastUtils.showShort(this, getString(R.string.net_state_disable));
					} else {
						CommentPostRequest req = new CommentPostRequest();
						req.setResourceId(resourceCode);
						req.setContent(content);
						req.setType(1);
						
			            sendTask = UserCenterTransport.getInstance().comment(req, new RequestListener() {
			                @Override
			                public void onSuccess(BaseJsonBean jsonObject) {
			                	// canSend is restored before the dialog appears, so a later
			                	// attempt is allowed whatever the result. A null response is
			                	// treated as failure.
			                	canSend = true;
			                    if (!TextUtil.isEmpty(jsonObject)) {
			                        if (BaseJsonBean.checkResult(jsonObject)) {
			                        	showSendResult(true);
			                        } else {
			                        	showSendResult(false);
			                        }
			                    } else {
			                    	showSendResult(false);
			                    }
			                }
			
			                @Override
			                public void onError(CodeInfo error) {
			                	canSend = true;
			                	showSendResult(false);
			                }
			            });
					}
				}
			}
		}
	}

	private void showSendResult(final boolean success) {
		String message = success ? "发送成功，请在评论列表查看" : "评论失败";
		
        resultDialog = new ChannelOfflineDialog(mActivity, message, "我知道了");
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setCallback(new ChannelOfflineDialog.OnConfirmListener() {
			
			@Override
			public void onConfirm() {
				// Success closes the screen. Failure dismisses the dialog and clears the typed
				// text, so the user starts again from empty.
				if (success) {
					finish();
				} else {
					resultDialog.dismiss();
					contentEdit.setText("");
				}
			}
		});
        resultDialog.show();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a post still pending when the screen is destroyed.
        if (sendTask != null) {
            sendTask.cancel(true);
        }
    }
}
