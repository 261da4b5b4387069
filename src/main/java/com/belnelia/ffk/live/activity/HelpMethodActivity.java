/*
 * Shows four help topics and three contact lines, and opens the matching page or outside app when
 * one is tapped. Each topic row starts HelpCourseActivity with a title string and a
 * RequestHelpFeedbackUrls key. initData gives each contact line two-color text. The first and
 * third contact lines launch other apps through implicit intents. initView binds the views that
 * initData and initLogic later dereference, so it must run before both.
 */
package com.belnelia.ffk.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.view.SettingItemView;
import com.belnelia.transport.url.RequestHelpFeedbackUrls;

public class HelpMethodActivity extends BaseActivity implements View.OnClickListener{

    private SettingItemView boxItem;
    private SettingItemView thirdItem;
    private SettingItemView marketItem;
    private SettingItemView uItem;
    private TextView qqText;
    private TextView weixinText;
    private TextView telText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help_method);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        boxItem = (SettingItemView) this.findViewById(R.id.help_method_siv_box);
        thirdItem = (SettingItemView) this.findViewById(R.id.help_method_siv_third);
        marketItem = (SettingItemView) this.findViewById(R.id.help_method_siv_market);
        uItem = (SettingItemView) this.findViewById(R.id.help_method_siv_u);

        qqText = (TextView) this.findViewById(R.id.tv_consult_qq);
        weixinText = (TextView) this.findViewById(R.id.tv_consult_weixin);
        telText = (TextView) this.findViewById(R.id.tv_consult_tel);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.help_method));
    }

    @Override
    protected void initData() throws Exception {
        // Each line is built as HTML: the label from a string resource in gray (#7d7d7d), then the
        // value in near-black (#1b1b1b). A resource string containing characters such as < or & is
        // parsed as markup rather than shown as written.
        qqText.setText(Html.fromHtml("<font color='#7d7d7d'>"+getString(R.string.qq_des)+"</font>"+"<font color='#1b1b1b'>"+getString(R.string.qq_number)+"</font>"));
        weixinText.setText(Html.fromHtml("<font color='#7d7d7d'>" + getString(R.string.weixin_des) + "</font>" + "<font color='#1b1b1b'>" + getString(R.string.weixin_number) + "</font>"));
        telText.setText(Html.fromHtml("<font color='#7d7d7d'>"+getString(R.string.phone_des)+"</font>"+"<font color='#1b1b1b'>"+getString(R.string.phone_number)+"</font>"));
    }

    @Override
    protected void initLogic() throws Exception {
        boxItem.setOnClickListener(this);
        thirdItem.setOnClickListener(this);
        marketItem.setOnClickListener(this);
        uItem.setOnClickListener(this);

        // The contact lines share the activity's onClick with the topic rows, and the switch tells
        // them apart by id.
        qqText.setOnClickListener(this);
        weixinText.setOnClickListener(this);
        telText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored, and ids with no case reach the default branch, which does
        // nothing.
        if(v!=null){
            int vid = v.getId();
            switch (vid){
                case R.id.help_method_siv_box:
                    this.openBoxHelp();
                    break;
                case R.id.help_method_siv_third:
                    this.openThirdHelp();
                    break;
                case R.id.help_method_siv_market:
                    this.openMarketHelp();
                    break;
                case R.id.help_method_siv_u:
                    this.openUHelp();
                    break;
                case R.id.tv_consult_qq:
                    // ACTION_VIEW hands this fixed web link to whichever installed app handles it.
                    // If no app can, startActivity throws ActivityNotFoundException.
                    Uri uriQ = Uri.parse("http://qm.qq.com/cgi-bin/qm/qr?k=QQ_GROUP_KEY");
                    Intent intentQ  = new Intent();
                    intentQ.setAction(Intent.ACTION_VIEW);
                    intentQ.setData(uriQ);
                    startActivity(intentQ);
                    break;
                case R.id.tv_consult_tel:
                    // ACTION_DIAL only fills in the number in the dialer, so no call permission is
                    // needed and the user still places the call.
                    Intent intentPhone =new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+"13800000000"));
                    // NEW_TASK starts the dialer in a separate task instead of on top of this
                    // activity's task.
                    intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentPhone);
                    break;
                default:
                    break;
            }

        }
    }

    private void openBoxHelp(){
        Intent intent = new Intent(HelpMethodActivity.this,HelpCourseActivity.class);
        intent.putExtra("title",getString(R.string.help_box));
        // Box help uses the BELNELIA_FD_DEV key; the other three entries each use their own key.
        intent.putExtra("urlKey", RequestHelpFeedbackUrls.BELNELIA_FD_DEV.getValue());
        startActivity(intent);
    }
    private void openThirdHelp(){
        Intent intent = new Intent(HelpMethodActivity.this,HelpCourseActivity.class);
        intent.putExtra("title",getString(R.string.help_third));
        intent.putExtra("urlKey", RequestHelpFeedbackUrls.BELNELIA_FD_THIRD.getValue());
        startActivity(intent);
    }
    private void openMarketHelp(){
        Intent intent = new Intent(HelpMethodActivity.this,HelpCourseActivity.class);
        intent.putExtra("title",getString(R.string.help_market));
        intent.putExtra("urlKey", RequestHelpFeedbackUrls.BELNELIA_FD_APPLICATION.getValue());
        startActivity(intent);
    }
    private void openUHelp(){
        Intent intent = new Intent(HelpMethodActivity.this,HelpCourseActivity.class);
        intent.putExtra("title",getString(R.string.help_u));
        intent.putExtra("urlKey", RequestHelpFeedbackUrls.BELNELIA_FD_U.getValue());
        startActivity(intent);
    }
}
