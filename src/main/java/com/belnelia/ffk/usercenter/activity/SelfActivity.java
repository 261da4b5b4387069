/*
 * Runs the user-center screen: a header with avatar and nickname, gold and cash counters, a
 * message icon, and a list of entries that each open another screen. onResume is the refresh
 * point. It sets entry visibility from the version type, the device state and the IS_OPEN_RED
 * preference, and picks the message icon from two unread counters. When logged in it asks
 * AppManager for the counters, then redraws the header. Counter values arrive later through
 * messageHandler, event-bus messages can mark new messages or report an account binding, and
 * onClick routes each tapped entry through one switch on view id.
 */
package com.belnelia.ffk.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.stbadapte.SKDeviceAdapter;
import com.elvatro.stbadapte.XmppDeviceManager;
import com.belnelia.enums.RedPacketType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.ffk.discover.activity.RedDetailAcvitity;
import com.belnelia.ffk.discover.panel.RiseNumberTextView;
import com.belnelia.ffk.live.activity.HelpTweetActivity;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.view.ShareDialog;
import com.belnelia.ffk.vod.activity.HistoryRecordActivity;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.res.dto.XiuInfoBean;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.log.Logger;

import java.util.Map;

/**
 * 个人中心页面
 */
public class SelfActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout loginLayout;//登录或已登录的布局

    private LinearLayout ffNumLayout;//FFKNum显示的父布局

    private CustormImageView avatarView;//头像

    private TextView nickView;//昵称

    private TextView ffNumView;//FFKNum

    private TextView recordView;//历史记录

    private TextView shareView;//分享

    private TextView cashView;//我要提现

    private View cashLine;//我要提现竖线

    private TextView collectView;//我的关注

    private TextView appointmentView;//预约节目

    private TextView helpView;//帮助与反馈

    private TextView fileView;//本地文件

    private TextView tvView;//连接设备

    private TextView settingView;//设置

    private ImageView msgIcon;//消息图标

    /**
     * Holds the gold and cash counters; onResume shows it only when the user is logged in and
     * IS_OPEN_RED is true.
     */
    private LinearLayout referContainer;

    /**
     * Written only by messageHandler, so they keep whatever the layout shows until a counter
     * result arrives.
     */
    private RiseNumberTextView goldCountView, cashCountView;

    /**
     * Tapping either container opens RedDetailAcvitity, passing the matching RedPacketType value
     * as the historyType extra.
     */
    private LinearLayout coinContainer, cashContainer;

    private int pendingCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is installed before the base onCreate runs; keep this order if the base class
        // looks up views during creation.
        setContentView(R.layout.controller_self);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // fileView is set to GONE in every branch here; only the two divider lines differ. They
        // stay visible unless this is a non-FFK build with no current SKDeviceAdapter device but
        // an active XmppDeviceManager device.
        if (!BaseApplication.getVersionType().equals(VersionType.FFK)) {//非FFK版本
            if (SKDeviceAdapter.getInstance().getCurrentDevice() == null && XmppDeviceManager.getInstance().getActiveDevice() != null) {
                fileView.setVisibility(View.GONE);
                findViewById(R.id.info_file_linedown).setVisibility(View.GONE);
                findViewById(R.id.info_file_lineup).setVisibility(View.GONE);
            } else {
                fileView.setVisibility(View.GONE);
                findViewById(R.id.info_file_linedown).setVisibility(View.VISIBLE);
                findViewById(R.id.info_file_lineup).setVisibility(View.VISIBLE);
            }
        } else {//FFK版本
            fileView.setVisibility(View.GONE);
            findViewById(R.id.info_file_linedown).setVisibility(View.GONE);
            findViewById(R.id.info_file_lineup).setVisibility(View.GONE);
        }
        // Either unread counter above zero selects the unread icon, e.g. system 0 and user 2 gives
        // self_msg_info; both 0 gives self_msg_normal.
        int hasNewSystemMsg = SharePrefs.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0);
        int hasNewUserMsg = SharePrefs.getInstance().getInt("HAS_NEW_USER_MSG", 0);
        if (hasNewSystemMsg > 0 || hasNewUserMsg > 0) {
            msgIcon.setImageResource(R.mipmap.self_msg_info);
        } else {
            msgIcon.setImageResource(R.mipmap.self_msg_normal);
        }
        // Counters are requested only for a logged-in user, and the cash entry follows IS_OPEN_RED
        // in both branches, defaulting to hidden when the preference was never written.
        if (UserSession.getInstance().isLoggedIn()) {
            // messageHandler is passed so the result can come back on the UI thread, where its
            // case 259 fills the gold and cash counts.
            AppManager.getInstance().getXiuInfo(messageHandler);
            boolean open = SharePrefs.getInstance().getBoolean("IS_OPEN_RED", false);
            if (open) {
                cashView.setVisibility(View.VISIBLE);
                cashLine.setVisibility(View.VISIBLE);
                referContainer.setVisibility(View.VISIBLE);
            } else {
                cashView.setVisibility(View.GONE);
                cashLine.setVisibility(View.GONE);
                referContainer.setVisibility(View.GONE);
            }
        } else {
            // A logged-out user never sees the counter row, even when IS_OPEN_RED is true.
            referContainer.setVisibility(View.GONE);
            boolean open = SharePrefs.getInstance().getBoolean("IS_OPEN_RED", false);
            if (open) {
                cashView.setVisibility(View.VISIBLE);
                cashLine.setVisibility(View.VISIBLE);
            } else {
                cashView.setVisibility(View.GONE);
                cashLine.setVisibility(View.GONE);
            }
        }
        // Runs on each resume so the header reflects a login or logout made on another screen.
        refreshUserInfo();
    }

    @Override
    protected void initView() throws Exception {
        // Casts must match the view types in controller_self; a mismatch throws
        // ClassCastException. The fields set here are dereferenced in onResume and initLogic, so
        // they must be assigned first.
        loginLayout = (RelativeLayout) findViewById(R.id.layout_new_login);
        ffNumLayout = (LinearLayout) findViewById(R.id.controller_login_ll_ffnum);
        avatarView = (CustormImageView) findViewById(R.id.controller_login_Iv_icon);
        nickView = (TextView) findViewById(R.id.controller_login_tv_nick);
        ffNumView = (TextView) findViewById(R.id.controller_login_tv_ffnum);
        msgIcon = (ImageView) findViewById(R.id.self_msg);

        collectView = (TextView) findViewById(R.id.info_collect);
        recordView = (TextView) findViewById(R.id.info_record);
        shareView = (TextView) findViewById(R.id.info_share);
        cashView = (TextView) findViewById(R.id.info_cash);
        cashLine = findViewById(R.id.info_cash_line);

        referContainer = (LinearLayout) findViewById(R.id.self_red_refer_container);
        goldCountView = (RiseNumberTextView) findViewById(R.id.self_red_gold_count);
        cashCountView = (RiseNumberTextView) findViewById(R.id.self_red_cash_count);
        coinContainer = (LinearLayout) findViewById(R.id.self_red_coin_count_container);
        cashContainer = (LinearLayout) findViewById(R.id.self_red_cash_count_container);

        appointmentView = (TextView) findViewById(R.id.info_appointment);
        helpView = (TextView) findViewById(R.id.info_help_feedback);
        tvView = (TextView) findViewById(R.id.info_tv);
        fileView = (TextView) findViewById(R.id.info_file);
        settingView = (TextView) findViewById(R.id.info_setting);

    }

    @Override
    protected void initListener() throws Exception {

    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void initLogic() throws Exception {
        // Every view registered here must have a matching case in onClick; an id with no case
        // reaches the default branch and does nothing.
        loginLayout.setOnClickListener(this);
        msgIcon.setOnClickListener(this);
        fileView.setOnClickListener(this);
        appointmentView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        recordView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        cashView.setOnClickListener(this);
        tvView.setOnClickListener(this);
        coinContainer.setOnClickListener(this);
        cashContainer.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is answered with false without reaching the base class handler, so the
        // default back handling is not run for the key-down.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        // The base class handles the event first; this override then adds the screen-specific
        // reactions.
        super.onEventMainThread(message);
        if (message != null) {
            // Codes 6000 and 6001 only switch the icon to the unread image; the next onResume
            // recomputes it from the stored counters.
            if (message.getCode() == 6001 || message.getCode() == 6000) {
                Logger.debug("【个人中心】", "消息有更新，显示红点");
                msgIcon.setImageResource(R.mipmap.self_msg_info);
            } else if (message.getCode() == 1001) {
                Logger.debug("【个人中心】", "第三那方账号与主账号绑定成功");
                // The payload is cast to a map with ffk_num and user_type keys. WX, SW and QQ
                // become localized account-type names, any other code is shown as it came, and
                // nothing is shown unless both values are non-empty.
                Map<String, String> map = (Map<String, String>) message.getPayload();
                String ffkNum = map.get("ffk_num");
                String userType = map.get("user_type");
                if (!TextUtil.isEmpty(ffkNum) && !TextUtil.isEmpty(userType)) {
                    if ("WX".equals(userType)) {
                        userType = getString(R.string.type_wx);
                    } else if ("SW".equals(userType)) {
                        userType = getString(R.string.type_sina);
                    } else if ("QQ".equals(userType)) {
                        userType = getString(R.string.type_qq);
                    }
                    // userType appears twice: once for the bound account and once for the account
                    // now logged in.
                    showBindSuccessDialog(ffkNum + getString(R.string.already_and_you) + userType + getString(R.string.account_link_success_and_you) + userType + getString(R.string.account_already_login));
                }
            }
        }
    }

    /**
     * Builds a titleless, non-cancelable dialog, so back or an outside tap does not close it; only
     * the OK view dismisses it.
     */
    private void showBindSuccessDialog(String info) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bind_success_dialog);
        dialog.setCancelable(false);
        dialog.show();
        TextView ok = (TextView) dialog.findViewById(R.id.bind_success_ok);
        TextView infoText = (TextView) dialog.findViewById(R.id.bind_success_des);
        infoText.setText(info);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 刷新用户头像和昵称
     */
    private void refreshUserInfo() {
        //初始化用户信息
        Logger.debug("【个人中心】", "初始化用户信息");
        // Logged in with a null user leaves the header unchanged; logged out always resets to the
        // default icon and the login prompt.
        if (UserSession.getInstance().isLoggedIn()) {
            User user = UserSession.getInstance().getUser();
            if (user != null) {
                String iconUrl = user.getHeadPicUrl();
                String nickName = user.getNickname();
                // unlogin_icon is passed as the fallback image for when the head picture URL
                // cannot be shown.
                avatarView.setImageCircleHttpUrl(mActivity, iconUrl, R.mipmap.unlogin_icon);
                // The login prompt is set first and then replaced only by a non-empty nickname, so
                // an empty nickname shows the prompt.
                nickView.setText(getString(R.string.click_login));
                if (!TextUtils.isEmpty(nickName)) {
                    nickView.setText(nickName);
                }
            }
        } else {
            avatarView.setImageResource(R.mipmap.unlogin_icon);
            nickView.setText(getString(R.string.click_login));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Each case except the login-layout, cash, connect-device and share
        // cases opens its screen directly.
        switch (v.getId()) {
            case R.id.self_red_coin_count_container:
                Intent intentCoin = new Intent(this, RedDetailAcvitity.class);
                intentCoin.putExtra("historyType", RedPacketType.COIN.getValue());
                startActivity(intentCoin);
                break;

            case R.id.self_red_cash_count_container:
                Intent intentCash = new Intent(this, RedDetailAcvitity.class);
                intentCash.putExtra("historyType", RedPacketType.CASH.getValue());
                startActivity(intentCash);
                break;

            case R.id.self_msg://点击消息图标
                Intent msgIntent = new Intent(this, SelfMsgActivity.class);
                startActivity(msgIntent);
                break;

            case R.id.layout_new_login://FFKNum布局，跳转登录页面或个人信息页面
                // The same header opens the account screen when logged in and the login flow
                // otherwise.
                if (UserSession.getInstance().isLoggedIn()) {
                    Logger.debug("【个人中心】", "跳至账户信息页面");
                    Intent intent = new Intent(this, AccountInfoActivity.class);
                    startActivity(intent);
                } else {
                    Logger.debug("【个人中心】", "跳至验证码登录页面");
                    AppHelper.startSelfLogin(SelfActivity.this);
                }
                break;

            case R.id.info_cash://我要提现
                // Withdrawal requires login; a logged-out tap goes to the login flow instead.
                if (!UserSession.getInstance().isLoggedIn()) {
                    AppHelper.startSelfLogin(SelfActivity.this);
                } else {
                    Logger.debug("【个人中心】", "跳至我要提现页面");
                    Intent cashIntent = new Intent(this, GetCashActivity.class);
                    startActivity(cashIntent);
                }
                break;

            case R.id.info_collect://我的关注
                Logger.debug("【个人中心】", "跳至我的关注页面");
                Intent goodIntent = new Intent(this, SelfCollectActivity.class);
                startActivity(goodIntent);
                break;

            case R.id.info_appointment://预约节目
                Logger.debug("【个人中心】", "跳至预约节目页面");
                Intent appointmentIntent = new Intent(this, SelfProgramActivity.class);
                startActivity(appointmentIntent);
                break;

            case R.id.info_record://历史记录
                Logger.debug("【个人中心】", "跳至影视、频道、全网视频、百度网盘历史记录页面");
                Intent recordIntent = new Intent(this, HistoryRecordActivity.class);
                startActivity(recordIntent);
                break;

            case R.id.info_share://分享给朋友
                Logger.debug("【个人中心】", "分享给朋友");
                // The dialog is created once, anchored to the R.id.content layout, and reused on
                // later taps.
                if (shareDialog == null) {
                    RelativeLayout rl = (RelativeLayout) findViewById(R.id.content);
                    shareDialog = new ShareDialog(mActivity, rl);
                }
                String shareIcon = SharePrefs.getInstance().getString(ServiceType.weixin_share_icon.getValue(), "");
                // Without a stored share icon the tap shows a toast and returns before any
                // sharing, leaving the dialog unused.
                if (TextUtil.isEmpty(shareIcon)) {
                    ToastUtils.showShort(this, "分享的图标不能为空");
                    return;
                }
                String title = getString(R.string.third_share_des_small);
                // The share text fills the third_share_des format with a fixed title. The link
                // comes from preferences and defaults to empty.
                String content = String.format(getString(R.string.third_share_des), "《战狼2》");
                String shareAdress = SharePrefs.getInstance().getString(ServiceType.belnelia_share_wiesee.getValue(), "");
                shareDialog.share(this, title, content, shareAdress, shareIcon);
                break;

            case R.id.info_help_feedback://帮助与反馈
                Logger.debug("【个人中心】", "跳至帮助与反馈页面");
                Intent helpIntent = new Intent(this, HelpTweetActivity.class);
                startActivity(helpIntent);
                break;

            case R.id.info_file://本地文件
                Logger.debug("【个人中心】", "跳至本地文件投屏页面");
                Intent fileIntent = new Intent(this, SelfFileActivity.class);
                startActivity(fileIntent);
                break;

            case R.id.info_tv://连接设备
                // The connect-device screen opens only when the server time exceeds
                // BaseApplication.cacheTime by more than 2000; otherwise the tap does nothing.
                if ((BaseApplication.getInstance().getServerTime() - BaseApplication.cacheTime) > 2000) {
                    Logger.debug("【个人中心】", "跳至连接设备页面");
                    Intent tvIntent = new Intent(this, ConnectDeviceActivity.class);
                    startActivity(tvIntent);
                }
                break;

            case R.id.info_setting://设置
                Logger.debug("【个人中心】", "跳至设置页面");
                Intent settingIntent = new Intent(this, SelfSettingActivity.class);
                startActivity(settingIntent);
                break;

            default:
                break;
        }
    }


    /**
     * Lazily created by the share entry in onClick; null until the first share tap.
     */
    private ShareDialog shareDialog;


    /**
     * Created with the no-argument constructor on the activity's thread, so messages run where the
     * views may be touched. Only what value 259 is handled.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 259:
                    XiuInfoBean response = (XiuInfoBean) msg.obj;
                    if (null != response) {
                        // money is divided by 100 as a float before display, e.g. 1234 becomes
                        // "12.34" and 100 becomes "1.0". gold is shown as it is.
                        cashCountView.setText(response.getMoney() / 100.0f + "");
                        goldCountView.setText(response.getGold() + "");
                    }
                    break;
                default:
                    break;
            }

        }
    };

}
