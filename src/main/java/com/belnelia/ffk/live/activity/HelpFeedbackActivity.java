/*
 * Serves as the help-and-feedback menu: it binds eight tappable rows and sends each tap to another
 * screen. Five of them open HelpCourseActivity, each with a "title" string and a "urlKey" value
 * taken from RequestHelpFeedbackUrls. The other three start HelpTweetActivity, HelpConsultActivity
 * or HelpMethodActivity with no extras. It also loads three question arrays into a map keyed by
 * group title. initLogic dereferences the view fields that initView fills, so initView must run
 * first.
 */
package com.belnelia.ffk.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.view.SettingItemView;
import com.belnelia.transport.url.RequestHelpFeedbackUrls;

import java.util.HashMap;
import java.util.Map;

public class HelpFeedbackActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout courseLayout;
    private LinearLayout consultLayout;
    private LinearLayout methodLayout;
    private LinearLayout tweetLayout;

    private LinearLayout remoteLayout;
    private LinearLayout deviceLayout;
    private SettingItemView course1Item;
    private SettingItemView course2Item;

    /*问题字符串定义*/
    private String[] group0Questions;
    private String[] group1Questions;
    private String[] group2Questions;
    private String[] groupTitles;
    /**
     * Maps each of groupTitles[0..2] to that group's question array; it is filled once in
     * initView.
     */
    private Map<String,String[]> questionGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that findViewById in the init methods can
        // find the views if the base class runs them from onCreate.
        setContentView(R.layout.activity_help_feedback);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        tweetLayout = (LinearLayout) this.findViewById(R.id.help_feedback_tweet);
        course1Item = (SettingItemView) this.findViewById(R.id.help_feedback_course1);
        course2Item = (SettingItemView) this.findViewById(R.id.help_feedback_course2);
        courseLayout = (LinearLayout) this.findViewById(R.id.help_feedback_course);
        consultLayout = (LinearLayout) this.findViewById(R.id.help_feedback_consult);
        methodLayout = (LinearLayout) this.findViewById(R.id.help_feedback_method);
        remoteLayout = (LinearLayout) this.findViewById(R.id.help_feedback_remote);
        deviceLayout = (LinearLayout) this.findViewById(R.id.help_feedback_device);

        questionGroups =  new HashMap<String,String[]>();
        // The title array needs at least three entries, because indices 0 to 2 are read below. Two
        // equal titles would leave a single map entry, and the later put would win.
        groupTitles = getResources().getStringArray(R.array.offen_see_question_group_title);
        group0Questions = getResources().getStringArray(R.array.offen_see_question_group_0);
        group1Questions = getResources().getStringArray(R.array.offen_see_question_group_1);
        group2Questions = getResources().getStringArray(R.array.offen_see_question_group_2);
        questionGroups.put(groupTitles[0],group0Questions);
        questionGroups.put(groupTitles[1],group1Questions);
        questionGroups.put(groupTitles[2],group2Questions);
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
        tweetLayout.setOnClickListener(this);
        consultLayout.setOnClickListener(this);
        courseLayout.setOnClickListener(this);
        methodLayout.setOnClickListener(this);
        remoteLayout.setOnClickListener(this);
        deviceLayout.setOnClickListener(this);

        course1Item.setOnClickListener(this);
        course2Item.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The case labels are R.id constants, which a switch accepts only while they are
        // compile-time constants. An id that is not listed falls through the switch and nothing
        // happens.
        int vid = v.getId();
        switch(vid){
            case R.id.help_feedback_course1:
                this.openInsertLinkCourse();
                break;
            case R.id.help_feedback_course2:
                this.openOutScanCourse();
                break;
            case R.id.help_feedback_device:
                this.openNoDeviceHelp();
                break;
            case R.id.help_feedback_course:
                this.openUseCourse();
                break;
            case R.id.help_feedback_remote:
                this.openRemoteHelp();
                break;
            case R.id.help_feedback_method:
                this.openMethod();
                break;
            case R.id.help_feedback_tweet:
                this.openTweet();
                break;
            case R.id.help_feedback_consult:
                this.openConsult();
                break;
        }
    }
    /*转到打开链接教程*/
    private void openInsertLinkCourse(){
        // Both course items open HelpCourseActivity under the same link_course title. Only the
        // urlKey differs (INSERT_L_LINK here, OUT_SCAN_LINK below), so that key alone tells the
        // two launches apart.
        Intent intent = new Intent(HelpFeedbackActivity.this,HelpCourseActivity.class);
        intent.putExtra("title",getString(R.string.link_course));
        intent.putExtra("urlKey", RequestHelpFeedbackUrls.INSERT_L_LINK.getValue());
        startActivity(intent);
    }
    /*转到外网链接教程*/
    private void openOutScanCourse(){
        Intent intent = new Intent(HelpFeedbackActivity.this,HelpCourseActivity.class);
        intent.putExtra("title",getString(R.string.link_course));
        intent.putExtra("urlKey", RequestHelpFeedbackUrls.OUT_SCAN_LINK.getValue());
        startActivity(intent);
    }

    private void openTweet(){
        // The tweet, consult and method pages start with no extras, unlike the HelpCourseActivity
        // launches.
        Intent intent = new Intent(HelpFeedbackActivity.this, HelpTweetActivity.class);
        startActivity(intent);
    }
    private void openConsult(){
        Intent intent = new Intent(HelpFeedbackActivity.this, HelpConsultActivity.class);
        startActivity(intent);
    }

    private void openUseCourse(){
        // The general usage course pairs the help_course title with the BELNELIA_FD_USE key.
        Intent intent = new Intent(HelpFeedbackActivity.this,HelpCourseActivity.class);
        intent.putExtra("title",getString(R.string.help_course));
        intent.putExtra("urlKey", RequestHelpFeedbackUrls.BELNELIA_FD_USE.getValue());
        startActivity(intent);
    }
    private void openMethod(){
        Intent intent = new Intent(HelpFeedbackActivity.this, HelpMethodActivity.class);
        startActivity(intent);
    }
    public void openNoDeviceHelp(){
        Intent intent = new Intent(HelpFeedbackActivity.this, HelpCourseActivity.class);
        intent.putExtra("title",getString(R.string.help_search_no_device));
        // This page reuses the BELNELIA_FD_THIRD key, the same key HelpMethodActivity uses for its
        // third-party help entry.
        intent.putExtra("urlKey", RequestHelpFeedbackUrls.BELNELIA_FD_THIRD.getValue());
        startActivity(intent);
    }
    /*遥控器失灵*/
    public void openRemoteHelp(){
        Intent intent = new Intent(HelpFeedbackActivity.this, HelpCourseActivity.class);
        intent.putExtra("title",getString(R.string.help_remote_useless));
        intent.putExtra("urlKey", RequestHelpFeedbackUrls.BELNELIA_FD_REMOTE.getValue());
        startActivity(intent);
    }
}
