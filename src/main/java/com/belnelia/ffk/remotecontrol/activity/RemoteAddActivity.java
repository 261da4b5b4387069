/*
 * Screen for trying out and saving a new remote. Its volume, mute, back and channel buttons and
 * the five-way pad each map to a key name. That name is looked up in the key map of
 * RemoteKeyCodes.remoteCode, and the matching code is sent through IrKeySender. On open it shows a
 * non-cancelable tip dialog whose OK reveals a help image, and tapping that image hides it. The
 * rename dialog saves a RemoteDevice for the current remote code under the entered name and then
 * opens MainActivity, while the title back button asks to confirm logout.
 */
package com.belnelia.ffk.remotecontrol.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.remotecontrol.common.RcKeyHandler;
import com.belnelia.ffk.remotecontrol.ir.IrEmitterSupport;
import com.belnelia.ffk.remotecontrol.ir.IrKeySender;
import com.belnelia.ffk.remotecontrol.keymap.RemoteKeyCodes;
import com.belnelia.ffk.remotecontrol.view.RcFivewayImg;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.util.remote.RemoteDevice;

import java.util.Map;

public class RemoteAddActivity extends BaseActivity implements View.OnClickListener {
    private Button backButton;
    /**
     * Built once at construction from the current RemoteKeyCodes.remoteCode, so a later change of
     * that code is not seen here; it may be null, which both send paths check.
     */
    private Map<String, Integer> keyCodeMap = RemoteKeyCodes.getKeyMap(RemoteKeyCodes.remoteCode);
    private FrameLayout titleLayout;
    private Button volUpButton;
    private Button volDownButton;
    private Button channelUpButton;
    private Button channelDownButton;
    private TextView muteText;
    private TextView backText;
    private RcFivewayImg fiveWayView;
    private Button renameButton;
    private ImageView helpImage;
    /**
     * Help-image step: the tip dialog's OK sets it to 1 and shows the image, the first tap on the
     * image hides it and moves to 2, and a tap in any other step opens the main page.
     */
    private int tipStep = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remote_add);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        titleLayout = (FrameLayout) findViewById(R.id.activity_set_fl_title);
        backButton = (Button) findViewById(R.id.setting_btn_back);
        volUpButton = (Button) findViewById(R.id.remote_add_vol_up);
        volDownButton = (Button) findViewById(R.id.remote_add_vol_down);
        muteText = (TextView) findViewById(R.id.remote_add_mute);
        backText = (TextView) findViewById(R.id.remote_add_back);
        channelUpButton = (Button) findViewById(R.id.remote_add_channel_up);
        channelDownButton = (Button) findViewById(R.id.remote_add_channel_down);
        fiveWayView = (RcFivewayImg) findViewById(R.id.rc_keypad_fiveway);
        renameButton = (Button) findViewById(R.id.setting_btn_rename);
        helpImage = (ImageView) findViewById(R.id.remote_add_help_iv);

        // Shown only after helpImage has been assigned, because the dialog's OK button makes
        // helpImage visible.
        showTipDialog("使用时，请将手机对准机顶盒！");
    }

    @Override
    protected void initListener() throws Exception {

    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    @Override
    protected void initLogic() throws Exception {
        volUpButton.setOnClickListener(this);
        volDownButton.setOnClickListener(this);
        muteText.setOnClickListener(this);
        backText.setOnClickListener(this);
        channelUpButton.setOnClickListener(this);
        channelDownButton.setOnClickListener(this);
        // Only key-up sends a code, so a press sends once, on release; down and long-press events
        // are ignored.
        fiveWayView.setKeyEventListener(new RcKeyHandler.KeyEventListener() {
            @Override
            public void onKeyDown(int keyEvent) {

            }

            @Override
            public void onKeyUp(int keyEvent) {
                // Events other than the four directions keep this empty key; a code is sent only
                // if the map has an entry for whatever key results.
                String keyCode = "";
                switch (keyEvent) {
                    case R.attr.state_5way_pressed_up:
                        keyCode = "KEYCODE_UP";
                        break;
                    case R.attr.state_5way_pressed_down:
                        keyCode = "KEYCODE_DOWN";
                        break;
                    case R.attr.state_5way_pressed_left:
                        keyCode = "KEYCODE_LEFT";
                        break;
                    case R.attr.state_5way_pressed_right:
                        keyCode = "KEYCODE_RIGHT";
                        break;
                }
                // A null map or an unmapped key sends nothing instead of failing.
                if (keyCodeMap != null && keyCodeMap.containsKey(keyCode)) {
                    IrKeySender.send(keyCodeMap.get(keyCode));
                }
            }

            @Override
            public void onKeyLongPress(int keyEvent) {

            }
        });

        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog();
            }
        });

        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipStep == 1) {
                    v.setVisibility(View.GONE);
                    tipStep++;
                } else {
                    openMainPage();
                }
            }
        });
    }

    /**
     * Shared handler for the six buttons registered in initLogic. Example: tapping channel up
     * yields "KEYCODE_UP", and its code from keyCodeMap goes to IrKeySender.send. Channel up and
     * down therefore send the same codes as the five-way pad's up and down.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        String keyCode = "";
        switch (id) {
            case R.id.remote_add_vol_up:
                keyCode = "KEYCODE_VOLUME_UP";
                break;
            case R.id.remote_add_vol_down:
                keyCode = "KEYCODE_VOLUME_DOWN";
                break;
            case R.id.remote_add_mute:
                keyCode = "KEYCODE_MUTE";
                break;
            case R.id.remote_add_back:
                keyCode = "KEYCODE_BACK";
                break;
            case R.id.remote_add_channel_up:
                keyCode = "KEYCODE_UP";
                break;
            case R.id.remote_add_channel_down:
                keyCode = "KEYCODE_DOWN";
                break;

        }
        if (keyCodeMap != null && keyCodeMap.containsKey(keyCode)) {
            IrKeySender.send(keyCodeMap.get(keyCode));
        }
    }

    /**
     * Confirm-logout dialog: cancel only dismisses it, while confirm logs out through AppManager,
     * dismisses, shows a toast and finishes this activity.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(RemoteAddActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_sure_delete_dialog);
        // Not cancelable, so the back key and outside touches cannot close it; only its two
        // buttons can.
        dialog.setCancelable(false);
        dialog.show();

        TextView sureBtn = (TextView) dialog.findViewById(R.id.app_sure_btn);
        TextView nativeBtn = (TextView) dialog.findViewById(R.id.app_native_btn);
        TextView dialog_txt = (TextView) dialog.findViewById(R.id.dialog_txt);
        dialog_txt.setText("确认退出登录吗？");

        nativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().logout(RemoteAddActivity.this);
                dialog.dismiss();
                ToastUtils.showShort(RemoteAddActivity.this, "成功退出登录");
                RemoteAddActivity.this.finish();

            }
        });

    }

    /**
     * Tip dialog with the given message; its OK dismisses the dialog and restarts the help
     * sequence by resetting tipStep and showing helpImage.
     */
    private void showTipDialog(String tip) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remote_add_tip_dialog);
        dialog.setCancelable(false);
        dialog.show();

        TextView sureBtn = (TextView) dialog.findViewById(R.id.bind_success_ok);
        TextView bindSuddessTv = (TextView) dialog.findViewById(R.id.bind_success_des);
        bindSuddessTv.setText(tip);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tipStep = 1;
                helpImage.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Rename dialog: cancel dismisses it, while confirm stores the remote under the entered name
     * and moves on to the main page.
     */
    private void showRenameDialog() {
        final Dialog dialog = new Dialog(RemoteAddActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_remote_add_rename);
        dialog.setCancelable(false);
        dialog.show();

        TextView sureBtn = (TextView) dialog.findViewById(R.id.sure_btn);
        TextView nativeBtn = (TextView) dialog.findViewById(R.id.native_btn);
        final EditText remoteNameEt = (EditText) dialog.findViewById(R.id.dialog_remote_add_edit_name);

        nativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The name is used as entered, with no check for empty text.
                String name = remoteNameEt.getText().toString();
                // Points the IR emitter at the same remote code that is saved in the device record
                // below.
                IrEmitterSupport.setRemoteCode(RemoteKeyCodes.remoteCode);
                if (IrEmitterSupport.getVendorId() != -1) {
                }

                RemoteDevice favoriteDevice = new RemoteDevice(RemoteKeyCodes.remoteCode, "", true,
                       "示例有线电视", name);
                // Persists the new device through the application-wide DAO before leaving the
                // screen.
                BaseApplication.remoteDeviceDao.insertDevice(favoriteDevice);
                openMainPage();
            }
        });
    }

    /**
     * Starts MainActivity without finishing this activity, so this screen stays on the back stack
     * beneath it.
     */
    public void openMainPage() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
