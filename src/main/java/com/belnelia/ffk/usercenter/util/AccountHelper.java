/*
 * Account helpers for phone-based sign-up and binding, SMS code sending and verification, logout
 * and small UI chores, reached through a lazily created singleton. checkPhone validates the number
 * locally and asks the server about it. Depending on the type, it then calls sendVerifyCode or
 * shows a message dialog. sendVerifyCode starts a 60-second countdown on the send button only
 * after the server accepts the request, and submitVerifyCode posts the entered code and phone and
 * reports a match through ConfirmListener. showLogoutDialog leads to logout, which clears the
 * session through AppManager and reopens MainActivity; the class keeps no state besides the
 * singleton.
 */
package com.belnelia.ffk.usercenter.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.utils.CountDownButtonTimer;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.usercenter.request.CheckPhoneRequest;
import com.belnelia.transport.usercenter.request.SendSmsRequest;
import com.belnelia.transport.usercenter.request.SmsCodeRequest;
import com.belnelia.util.TextUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AccountHelper {
    /**
     * Volatile so that a thread taking the unsynchronized fast path in getInstance never sees a
     * reference to a partly constructed object.
     */
    private static volatile AccountHelper instance;
    /**
     * Type value for checkPhone that sends a code only when the server check fails, the reverse of
     * type 0.
     */
    public static final int TYPE_REGISTER = 1;
    /**
     * Eleven digits, the same length the pattern in checkPhone enforces.
     */
    public static final int PHONE_NUMBER_LENGTH = 11;

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two racing callers from both constructing it.
     */
    public static AccountHelper getInstance() {
        if (instance == null) {
            synchronized (AccountHelper.class) {
                if (instance == null) {
                    instance = new AccountHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 发送短信验证码
     */
    public void sendVerifyCode(final Activity activity, String tel, final Button btn_send) {
        // The timer is built before the request but started only from onSuccess, so the button
        // counts down 60000 ms in 1000 ms ticks (60 ticks) only once the server accepted the send;
        // on a rejection with a result, or on an error, it is cancelled instead.
        final CountDownButtonTimer downTimer = new CountDownButtonTimer(activity, 60000, 1000, btn_send);
        SmsCodeRequest request = new SmsCodeRequest();
        request.setPhone(tel);
        UserCenterTransport.getInstance().getSmsActCode(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean result) {
                super.onSuccess(result);
                if (BaseJsonBean.checkResult(result)) {
                    ToastUtils.showShort(activity, activity.getString(R.string.please_notice_receive));
                    downTimer.start();
                } else if (result != null) {
                    ToastUtils.showShort(activity, result.getRetInfo());
                    downTimer.cancel();
                }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                super.onError(codeInfo);
                ToastUtils.showShort(activity, codeInfo.getMessage());
                downTimer.cancel();
            }
        });
    }

    /**
     * 短信验证码验证
     */
    public void submitVerifyCode(final Context context, EditText editVerificationCode, EditText editPhoneNum, boolean isRegister, final ConfirmListener listener) {
        // Both fields are trimmed, so input of only spaces counts as empty.
        String account = editPhoneNum.getText().toString().trim();
        String code = editVerificationCode.getText().toString().trim();

        // The request goes out only when account and code are non-empty and isRegister is true; in
        // every other case the method returns without a toast or callback.
        if (!TextUtil.isEmpty(account) && !TextUtil.isEmpty(code) && isRegister) {
            //验证码
            final SendSmsRequest sendSmsRequest = new SendSmsRequest();
            sendSmsRequest.setSmsActCode(code);
            //手机
            sendSmsRequest.setPhone(account);
            UserCenterTransport.getInstance().verifySmsActCode(sendSmsRequest, new RequestListener() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(BaseJsonBean o) {
                    super.onSuccess(o);
                    // On a passing result the listener, if one was given, is told the code
                    // matched; a failing result shows the fixed code-error string rather than the
                    // server's retInfo.
                    if (BaseJsonBean.checkResult(o)) {
                        if (listener != null) {
                            listener.onCodeVerified();
                        }
                    } else {
                        ToastUtils.showLong(context, context.getString(R.string.identifying_code_error));
                    }
                }

                @Override
                public void onError(CodeInfo codeInfo) {
                    super.onError(codeInfo);
                    // Transport errors show the CodeInfo message instead and never reach the
                    // listener.
                    ToastUtils.showLong(context, codeInfo.getMessage());
                }
            });
        }
    }

    /**
     * 新建账号|绑定账号 验证码验证
     *
     * @param type 判断是绑定账号 还是 新建账号
     */
    public void checkPhone(final int type, final Activity activity, final String tel, final Button btn_send, final String hintMessage) {
        // Checks emptiness first, then the pattern: exactly 11 digits, first digit 1, second digit
        // 3 to 9. The server is queried only after both pass.
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showShort(activity, activity.getString(R.string.self_please_input_phone_number));
        } else if (!tel.matches("^[1][3-9][0-9]{9}$")) {
            ToastUtils.showShort(activity, activity.getString(R.string.self_please_input_valid_phone_number));
        } else {
            CheckPhoneRequest checkPhoneRequest = new CheckPhoneRequest();
            checkPhoneRequest.setPhone(tel);
            UserCenterTransport.getInstance().checkPhone(checkPhoneRequest, new RequestListener() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(BaseJsonBean baseJsonBean) {
                    super.onSuccess(baseJsonBean);
                    // An empty response ends here without any feedback to the user.
                    if (!TextUtil.isEmpty(baseJsonBean)) {
                        boolean isTrue = BaseJsonBean.checkResult(baseJsonBean);
                        // Type 0 and TYPE_REGISTER read the server result in opposite ways: for 0
                        // a passing result sends the code and a failing one shows hintMessage in a
                        // dialog; for TYPE_REGISTER a passing result only shows the
                        // phone_number_not_register toast and a failing one sends the code. Any
                        // other type does nothing.
                        if (type == 0) {
                            if (isTrue) {
                                sendVerifyCode(activity, tel, btn_send);
                            } else {
                                showMessageDialog(activity, hintMessage);
                            }
                        } else if (type == TYPE_REGISTER) {
                            if (isTrue) {
                                ToastUtils.showShort(activity, activity.getString(R.string.phone_number_not_register));
                            } else {
                                sendVerifyCode(activity, tel, btn_send);
                            }
                        }
                    }
                }

                @Override
                public void onError(CodeInfo codeInfo) {
                    super.onError(codeInfo);
                    ToastUtils.showShort(activity, codeInfo.getMessage());
                }
            });
        }
    }

    /**
     * Confirmation dialog reusing the unbind layout: it replaces the first description with the
     * continue-register text, hides the other four description lines, and on confirm dismisses
     * itself and then calls sendVerifyCode with the same arguments.
     */
    private void showUnbindDialog(final Activity activity, final String tel, final Button btn_send) {
        final Dialog mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_unbind);
        // Not cancelable, so the back key and outside taps are ignored and only the two buttons
        // close it.
        mDialog.setCancelable(false);
        mDialog.show();

        TextView mSureBtn = (TextView) mDialog.findViewById(R.id.unbind_sure_btn);
        TextView mCancelBtn = (TextView) mDialog.findViewById(R.id.unbind_native_btn);
        TextView mDesTv1 = (TextView) mDialog.findViewById(R.id.unbind_tv_des1);

        TextView mTv2 = (TextView) mDialog.findViewById(R.id.unbind_tv_des20);
        TextView mTv3 = (TextView) mDialog.findViewById(R.id.unbind_tv_des21);
        TextView mTv4 = (TextView) mDialog.findViewById(R.id.unbind_tv_des3);
        TextView mTv5 = (TextView) mDialog.findViewById(R.id.unbind_tv_des4);

        mDesTv1.setText(activity.getString(R.string.whether_continue_register));

        mTv2.setVisibility(View.GONE);
        mTv3.setVisibility(View.GONE);
        mTv4.setVisibility(View.GONE);
        mTv5.setVisibility(View.GONE);

        mSureBtn.setTextColor(activity.getResources().getColor(R.color.help_method_bg_pressed));

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                sendVerifyCode(activity, tel, btn_send);
            }
        });
    }

    /**
     * Single-message dialog where the close icon and the confirm button both only dismiss it; as
     * it is not cancelable, those two views are the only way out.
     */
    private void showMessageDialog(final Context context, String Message) {
        final Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.quit_login_dialog);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        mDialog.setCancelable(false);
        mDialog.show();

        TextView sureBtn = (TextView) mDialog.findViewById(R.id.dialog_sure_btn);
        TextView dialog_txt = (TextView) mDialog.findViewById(R.id.dialog_txt);
        ImageView dialog_delete = (ImageView) mDialog.findViewById(R.id.dialog_delete);

        dialog_txt.setText(Message);

        dialog_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }


    /**
     * Same layout as showMessageDialog, but confirming also ends the session; the close icon only
     * dismisses.
     */
    public void showLogoutDialog(final Activity activity, String Message) {
        final Dialog mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.quit_login_dialog);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        mDialog.setCancelable(false);
        mDialog.show();

        TextView sureBtn = (TextView) mDialog.findViewById(R.id.dialog_sure_btn);
        TextView dialog_txt = (TextView) mDialog.findViewById(R.id.dialog_txt);
        ImageView dialog_delete = (ImageView) mDialog.findViewById(R.id.dialog_delete);

        dialog_txt.setText(Message);

        dialog_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first so its window is not left on a finishing activity,
                // then the activity is finished, and logout still uses it as the context for the
                // toast and the MainActivity start.
                mDialog.dismiss();
                activity.finish();
                logout(activity);
            }
        });

    }

    /**
     * Shows the success toast, lets AppManager clear the login, then starts MainActivity from the
     * given activity; it does not finish the caller itself, which showLogoutDialog does before
     * calling it.
     */
    public void logout(Activity activity) {
        ToastUtils.showShort(activity, activity.getString(R.string.login_out_success));
        AppManager.getInstance().logout(activity);
        activity.startActivity(new Intent(activity, MainActivity.class));

    }

    /**
     * Opens the soft keyboard for editText after a 300 ms delay, using a one-shot Timer whose task
     * runs on the Timer's own thread.
     */
    public void showKeyboard(final EditText editText) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                // Cancelling the Timer after its single run ends the Timer's background thread,
                // which would otherwise stay alive waiting for more tasks.
                timer.cancel();
            }

        }, 300);
    }
}
