/*
 * Builds the personal settings page: two switches stored under the SharePrefs keys "msg_on" and
 * "wifi_on", an about entry, an update entry, and a logout button. initView loads each stored
 * value into its switch and compares the installed version code with the "net_code" value in
 * SharePrefs to decide how the update entry looks. onClick routes each item: a switch writes its
 * inverted value and flips the view, the update entry runs AppUpdater with the channel from
 * manifest metadata, and logout goes through a confirmation dialog that calls AppManager.logout
 * before closing the page.
 */
package com.belnelia.ffk.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.ffk.usercenter.util.AppUpdater;
import com.belnelia.ffk.utils.ChannelUtil;
import com.belnelia.ffk.view.SettingItemView;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.util.log.Logger;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.UserSession;

public class SelfSettingActivity extends BaseActivity implements OnClickListener {

    // 设置列表
    private SettingItemView msgToggle;                // 手机W-I-F-I网络上传下载开关
    private SettingItemView wifiToggle;                // 消息提醒开关
    private SettingItemView aboutItem;                // 关于我们
    private SettingItemView updateItem;               // 版本更新
    private Button backButton;                // 退出登录
    private TextView versionNameText;                       // 显示版本-当前版本号
    private TextView updateStatusText;                   // 显示版本-最新版本
    /**
     * Installed version code and name from PackageUtils, read in initView. The code is compared
     * with "net_code", and the name is shown after the self_version label.
     */
    private int versionCode;
    private String versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it exists before the base onCreate runs.
        setContentView(R.layout.activity_self_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        msgToggle = (SettingItemView) findViewById(R.id.setting_siv_msg);
        wifiToggle = (SettingItemView) findViewById(R.id.setting_siv_wifi);
        aboutItem = (SettingItemView) findViewById(R.id.setting_siv_about);
        updateItem = (SettingItemView) findViewById(R.id.setting_siv_update);
        backButton = (Button) findViewById(R.id.setting_btn_back);
        // 判断登录状态，退出按钮均不显示
        if (UserSession.getInstance().isLoggedIn()) {
            // 不显示
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.GONE);
        }


        //手机W-I-F-I网络上传下载开关
        boolean isMsgON = SharePrefs.getInstance().getBoolean("msg_on", true);
        if (isMsgON) {
            msgToggle.setToggleON(true);
        } else {
            msgToggle.setToggleON(false);
        }
        msgToggle.setOnClickListener(this);

        //消息开关
        boolean isWifiON = SharePrefs.getInstance().getBoolean("wifi_on", false);
        if (isWifiON) {
            wifiToggle.setToggleON(true);
        } else {
            wifiToggle.setToggleON(false);
        }
        wifiToggle.setOnClickListener(this);

        // 版本更新
        versionNameText = updateItem.getTvVersionName();
        updateStatusText = updateItem.getTvUpdate();

        versionCode = PackageUtils.getVersionCode(this);
        versionName = PackageUtils.getVersionName(this);
        // 0 is the default when the key is absent, so with no stored server code any installed
        // version counts as current.
        int netVersionCode = SharePrefs.getInstance().getInt("net_code", 0);
        //如果当前版本号不小于服务器上的版本号
        if (versionCode >= netVersionCode) {
            // 已经是最新版本
            updateItem.setClickable(false);
            updateStatusText.setText(getString(R.string.self_already_most_new));
            updateStatusText.setTextColor(getResources().getColor(R.color.bind_text_red));
            updateStatusText.setSelected(true);
            versionNameText.setText(getString(R.string.self_version) + versionName);
            updateItem.setEnabled(false);
        } else {
            // 更新最新版本
            updateItem.setClickable(true);
            updateStatusText.setText(getString(R.string.self_update_most_new));
            updateStatusText.setTextColor(getResources().getColor(R.color.theme_text));
            updateStatusText.setSelected(false);
            versionNameText.setText(getString(R.string.self_version) + versionName);
            updateItem.setEnabled(true);
        }
        updateItem.setOnClickListener(this);

        // 退出
        backButton.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.self_setting));
    }

    @Override
    protected void initLogic() throws Exception {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_siv_msg:// 是否允许非WiFi网络上传下载
                Logger.log("【个人中心设置页面】", "是否允许非Wi-Fi网络上传/下载");
                // The preference gets the opposite of the switch's current state before toggle()
                // flips the view, so the stored value and the switch end up equal. Each tap turns
                // true into false or back.
                if (msgToggle.isToggleOn()) {
                    SharePrefs.getInstance().putBoolean("msg_on", false);
                } else {
                    SharePrefs.getInstance().putBoolean("msg_on", true);
                }
                msgToggle.toggle();
                break;
            case R.id.setting_siv_wifi:// 是否允许消息推送
                Logger.log("【个人中心设置页面】", "是否允许消息推送");
                if (wifiToggle.isToggleOn()) {
                    SharePrefs.getInstance().putBoolean("wifi_on", false);
                } else {
                    SharePrefs.getInstance().putBoolean("wifi_on", true);
                }
                wifiToggle.toggle();
                break;
            case R.id.setting_siv_about:// 关于我们
                openAboutUs();
                break;
            case R.id.setting_siv_update:// 版本更新
                Logger.log("【个人中心设置页面】", "检测当前app是否有最新版本");
                // The channel comes from the "UMENG_CHANNEL" meta-data entry and is handed to
                // AppUpdater.
                String channel = ChannelUtil.getMetaData(this, "UMENG_CHANNEL");
                // Each tap creates a new AppUpdater bound to this activity.
                new AppUpdater(this).checkUpdate(false, channel);
                break;
            case R.id.setting_btn_back://退出登录
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    private void showLogoutDialog() {
        Logger.log("【个人中心设置页面】", "点击退出登录");
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_sure_delete_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Not cancelable, so Back and outside taps don't close it; only the two buttons do.
        dialog.setCancelable(false);
        dialog.show();
        // The buttons and text are looked up after show(), from the dialog's own layout.
        TextView ok = (TextView) dialog.findViewById(R.id.app_sure_btn);
        TextView canle = (TextView) dialog.findViewById(R.id.app_native_btn);
        TextView txt = (TextView) dialog.findViewById(R.id.dialog_txt);
        txt.setText(getString(R.string.are_you_realy_login_out));
        canle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Logs out through AppManager, closes the dialog, confirms with a toast, then
                // finishes this page.
                AppManager.getInstance().logout(SelfSettingActivity.this);
                dialog.dismiss();
                ToastUtils.showShort(SelfSettingActivity.this, getString(R.string.login_out_success));
                SelfSettingActivity.this.finish();
            }
        });
    }

    private void openAboutUs() {
        Logger.log("【个人中心设置页面】", "跳转至关于我们页面");
        Intent intent = new Intent(this, SelfAboutUsActivity.class);
        startActivity(intent);
    }
}
