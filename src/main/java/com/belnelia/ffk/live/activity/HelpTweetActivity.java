/*
 * Collects a feedback message and a contact address, checks them, and sends them with device
 * details once the user confirms. Typing into the question box updates a character counter.
 * Tapping submit runs validateAndConfirm, which trims both fields, works out the contact type from
 * the spinner text, checks the address against that type's pattern, and builds submitRequest.
 * showSubmitDialog then asks for confirmation, and its OK button calls postTweet, which sends that
 * same request and reports the result in a toast. submitRequest is the state shared by these
 * steps, so postTweet must only run after a validation has passed.
 */
package com.belnelia.ffk.live.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.panel.spinner.NiceSpinner;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.TransportConfig;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.iepg.request.FeedbackRequest;
import com.belnelia.util.DeviceIdUtil;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Arrays;
import java.util.LinkedList;

public class HelpTweetActivity extends BaseActivity implements View.OnClickListener{

    private EditText questionEdit;
    private TextView defaultTextCounter;

    private NiceSpinner contactTypeSpinner;
    private EditText contactEdit;
    private TextView submitView;
    /*反馈内容*/
    private String questionText;
    private String contactText;
    /**
     * Holds the code sent as the contact way: 1 for email, 2 for phone, 3 for the type_qq label.
     * validateAndConfirm sets it from the spinner text.
     */
    private Integer contactType;

    /**
     * Built fresh on each validation that passes and read by postTweet; a later validation
     * replaces it.
     */
    private FeedbackRequest submitRequest;

    /**
     * Non-null only while the confirmation dialog is up; its dismiss listener sets it back to
     * null.
     */
    private Dialog submitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help_tweet);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        this.questionEdit = (EditText) this.findViewById(R.id.tweet_et_question);
        this.defaultTextCounter = (TextView) this.findViewById(R.id.tweet_question_string_default);

        this.contactTypeSpinner = (NiceSpinner) this.findViewById(R.id.tweet_sp_contact_type);
        this.contactEdit = (EditText) this.findViewById(R.id.tweet_et_contact_address);
        this.submitView = (TextView) this.findViewById(R.id.tweet_tv_submit);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.help_feedback));
    }

    @Override
    protected void initData() throws Exception {
    }

    @Override
    protected void initLogic() throws Exception {
        submitView.setOnClickListener(this);
        // The type code is later found by matching the selected text against these same strings,
        // not by position. The order can change, but the labels must stay identical to the ones
        // compared in validateAndConfirm.
        LinkedList<String> typeItems = new LinkedList<String>(Arrays.asList(getString(R.string.type_qq),getString(R.string.type_phone),getString(R.string.type_email)));
        contactTypeSpinner.setItems(typeItems);
        /*输入计数和超长提示*/
        questionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lengths up to 200 refresh the counter; for example, 57 characters shows 57
                // followed by the question_string_default suffix. At 201 or more only a toast
                // appears, the text is not cut, and the counter keeps the last value it showed.
                if(s.length()>200){
                    ToastUtils.showShort(HelpTweetActivity.this,getString(R.string.question_string_default_length));
                }else{
                    defaultTextCounter.setText(s.length() + getString(R.string.question_string_default));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // The id check means only the submit view starts validation.
        if (v != null && v.getId() == submitView.getId()) {
            this.validateAndConfirm();
        }
    }

    /*校验填写信息，组装反馈请求并弹出提交确认框*/
    private void validateAndConfirm(){
        /*根据参数做验证检查*/
        questionText = this.questionEdit.getText().toString().trim();
        contactText = this.contactEdit.getText().toString().trim();
        if(TextUtil.isEmpty(questionText)){
            ToastUtils.showShort(HelpTweetActivity.this,getString(R.string.tweet_question_description));
        }else if(TextUtil.isEmpty(contactText)){
            ToastUtils.showShort(HelpTweetActivity.this,getString(R.string.tweet_contact_type));
        }else{
            // Compares the spinner's displayed text against the label strings set in initLogic;
            // for example, the type_phone label gives 2.
            String contactTypeText = this.contactTypeSpinner.getText().toString().trim();
            if(getString(R.string.type_email).equals(contactTypeText)){
                contactType = 1;
            }else if(getString(R.string.type_phone).equals(contactTypeText)){
               contactType = 2;
            }else if(getString(R.string.type_qq).equals(contactTypeText)){
                contactType = 3;
            }
            /*具体校验规则*/
            switch(contactType){
                case 1:
                    String emailRuler = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
                    if(!contactText.matches(emailRuler)){
                        ToastUtils.showShort(HelpTweetActivity.this,getString(R.string.tweet_please_input_right_email));
                        // Each failed check shows its own toast and returns early, so
                        // submitRequest is not rebuilt and no dialog opens.
                        return;
                    }
                    break;
                case 2:
                    // The first branch is 1 followed by exactly ten digits. The second is an
                    // optional area code (0 plus two or three digits, with an optional hyphen, or
                    // in parentheses), then five to eight digits not starting with 0, then an
                    // optional hyphen and one to eight digits. For example, 010-12345678 matches
                    // the second branch, while 1234 fails both.
                    String phoneRuler = "^1\\d{10}$|^(0\\d{2,3}-?|\\(0\\d{2,3}\\))?[1-9]\\d{4,7}(-\\d{1,8})?$";
                    if(!contactText.matches(phoneRuler)){
                        ToastUtils.showShort(HelpTweetActivity.this,getString(R.string.tweet_please_input_right_phone));
                        return;
                    }
                    break;
                case 3:
                    // String.matches tests the whole string, so this needs a nonzero first digit
                    // followed by at least four more digits. 12345 passes; 01234 and 1234 fail.
                    String qqRuler = "[1-9][0-9]{4,}";
                    if(!contactText.matches(qqRuler)){
                        ToastUtils.showShort(HelpTweetActivity.this,getString(R.string.tweet_please_input_right_qq));
                        return;
                    }
                    break;
            }
            // A new request is built on every passing validation, so nothing from an earlier
            // attempt carries over. It is only sent once the dialog's OK button is pressed.
            submitRequest = new FeedbackRequest();
            submitRequest.setType(0);
            submitRequest.setDetail(questionText);
            submitRequest.setContactWay(contactType);
            submitRequest.setContactInfo(contactText);
            submitRequest.setRomVersion(PackageUtils.getSystemVersion());
            submitRequest.setAppVersion(PackageUtils.getVersionName(this));
            submitRequest.setPhoneAccess(getNetType());
            submitRequest.setPhoneBrand(PackageUtils.getDevBrand());
            submitRequest.setPhoneIp(PackageUtils.getLocalIpAddress());
            // The same DeviceIdUtil.getDeviceId value fills both the MAC and the serial-number
            // fields.
            submitRequest.setPhoneMac(DeviceIdUtil.getDeviceId());
            submitRequest.setPhoneSerialNumber(DeviceIdUtil.getDeviceId());
            submitRequest.setPhoneModel(PackageUtils.getDevModel());
            submitRequest.setType(TransportConfig.getInstance().getVersionType().getValue());
            submitRequest.setRomVersion(Build.VERSION.RELEASE);
            submitRequest.setAppVersion(PackageUtils.getVersionName(this));
            showSubmitDialog();
        }
    }

    private String getNetType(){
        String netType = "";
        // Maps the PackageUtils status code to a label: 1 gives WIFI, 2 to 4 give 2G to 4G, and 5
        // gives MOBILE. Any other code, for example 0, yields NONE.
        switch(PackageUtils.getNetStatus(this)){
            case 1://wifi
                netType = "WIFI";
                break;
            case 2://2G
                netType = "2G";
                break;
            case 3://3G
                netType = "3G";
                break;
            case 4://4G
                netType = "4G";
                break;
            case 5://移动网络
                netType = "MOBILE";
                break;
            default:
                netType = "NONE";
                break;
        }
        return netType;
    }

    private void showSubmitDialog () {
        // The null check stops a second tap on submit from opening another dialog while one is
        // showing. Because dismissal clears the field, a new dialog is built each time.
        if(submitDialog==null){
            submitDialog = new Dialog(this);
            // requestWindowFeature must be called before setContentView, so the title is removed
            // first.
            submitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            submitDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            // The dialog is not cancelable, so the back key and outside taps leave it open. Of the
            // listeners set here, only OK dismisses it.
            submitDialog.setCancelable(false);
            submitDialog.setContentView(R.layout.tweet_submit_dialog);
            submitDialog.findViewById(R.id.tweet_dialog_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*发送到服务端*/
                    postTweet();
                    submitDialog.dismiss();
                    HelpTweetActivity.this.finish();
                }
            });
            submitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field lets the next showSubmitDialog call build a fresh dialog.
                    submitDialog = null;
                }
            });
            submitDialog.show();
        }
    }

    private void postTweet(){
        UserCenterTransport.getInstance().feedback(submitRequest, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                super.onSuccess(jsonBean);
                // A non-empty response that passes checkResult shows the success toast. An empty
                // response or a failed check shows the failure toast.
                if (!TextUtil.isEmpty(jsonBean)) {
                    boolean success = BaseJsonBean.checkResult(jsonBean);
                    if (success) {
                        ToastUtils.showShort(mActivity, getString(R.string.help_tweet_submit_success));
                    } else {
                        ToastUtils.showShort(mActivity, getString(R.string.help_tweet_submit_failure));
                    }
                } else {
                    ToastUtils.showShort(mActivity, getString(R.string.help_tweet_submit_failure));
                }

            }
            @Override
            public void onError(CodeInfo codeInfo) {
                // Transport errors are logged and also end in the failure toast.
                Logger.e(codeInfo.getMessage());
                ToastUtils.showShort(mActivity, getString(R.string.help_tweet_submit_failure));
            }
        });

    }

}
