/*
 * Shows one line of status text that callers drive through updateConnectState as the box
 * connection advances. Each handled ConnectState swaps in a string resource. BOX_SUCCEED goes to
 * showInstallResult(true), which shows the success text and schedules dismissal after
 * DISMISS_DELAY. A failure result only changes the text and leaves the dialog open.
 */
package com.belnelia.ffk.connectdevice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.belnelia.enums.ConnectState;
import com.belnelia.ffk.R;

/**
 * 盒子端助手安装进度提示框：跟随连接状态更新文字，安装成功后2秒自动关闭
 */
public class InstallDialog extends Dialog {
    private static final long DISMISS_DELAY = 2000L;

    private TextView statusText;

    public InstallDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_install);
        setCanceledOnTouchOutside(true);
        statusText = (TextView) findViewById(R.id.install_dialog_status);
        // Sets the initial text before any state arrives; it is the same text that
        // BOX_INSTALL_START sets.
        statusText.setText(R.string.box_install_start);
    }

    public void updateConnectState(ConnectState state) {
        // statusText exists only after onCreate, so updates sent before the dialog is first shown
        // are dropped; a null state is dropped too.
        if (statusText == null || state == null) {
            return;
        }
        switch (state) {
            case BOX_CONNECTING:
                statusText.setText(R.string.box_connecting);
                break;
            case BOX_START:
                statusText.setText(R.string.box_start);
                break;
            case BOX_DOWNLOAD:
                statusText.setText(R.string.box_download);
                break;
            case BOX_UPDATE:
                statusText.setText(R.string.box_update);
                break;
            case BOX_INSTALL:
                statusText.setText(R.string.box_install);
                break;
            case BOX_INSTALL_START:
                statusText.setText(R.string.box_install_start);
                break;
            case BOX_SUCCEED:
                showInstallResult(true);
                break;
            // UNKNOWN and the three session states leave the current text as it is.
            default:
                break;
        }
    }

    public void showInstallResult(boolean success) {
        showInstallResultWithMessage(success, success ? R.string.box_succeed : R.string.app_install_fail);
    }

    public void showInstallResultWithMessage(boolean success, int messageRes) {
        if (statusText == null) {
            return;
        }
        statusText.setText(messageRes);
        if (success) {
            // Posted on the view, so it runs on the UI thread 2000 ms later; the isShowing check
            // skips dismiss when the dialog was already closed, for example by an outside touch.
            statusText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }, DISMISS_DELAY);
        }
    }
}
