/*
 * Shows a centered alert dialog with a title and a confirm label, and forwards taps on the label
 * to an optional OnConfirmListener. The texts come from the three-argument constructor and are
 * applied in onCreate. The click handler only calls the listener and never dismisses the dialog,
 * and the back key's release is consumed.
 */
package com.belnelia.ffk.live.panel;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belnelia.ffk.R;

public class ChannelOfflineDialog extends AlertDialog {
    private TextView titleView, confirmView;

    private Context context;
    private String title, confirmText;
    private OnConfirmListener callback;

    public OnConfirmListener getCallback() {
        return callback;
    }

    public void setCallback(OnConfirmListener callback) {
        this.callback = callback;
    }

    /**
     * This constructor leaves title and confirmText unset, so onCreate shows both labels with no
     * text.
     */
    public ChannelOfflineDialog(Context context) {
        super(context);

    }

    public ChannelOfflineDialog(Context context, String title, String confirmText) {
        super(context);
        this.context = context;
        this.title = title;
        this.confirmText = confirmText;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channnel_offline_dialog);

        titleView = (TextView) findViewById(R.id.dialog_offline_title);
        confirmView = (TextView) findViewById(R.id.dialog_offline_confirm);

        titleView.setText(title);
        confirmView.setText(confirmText);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setCallback may be called before or after
                // the dialog is shown.
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }

    public void show() {
        // Gravity is set on the window before super.show so the dialog is laid out centered from
        // its first frame.
        getWindow().setGravity(Gravity.CENTER);
        super.show();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true consumes the back key's release, so it never reaches the dialog's default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
