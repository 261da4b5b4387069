/*
 * Runs a three-step online diagnosis of the set-top box connection and shows each step as a row in
 * a RecyclerView list. initData inserts the first row and starts OnlineDiagnosis.checkSameNetwork.
 * Each result comes back through onResult and is posted to the handler, which finishes the row for
 * that step and inserts the row for the next step. Rows are addressed by fixed positions 0, 1 and
 * 2, so results must arrive in step order. On failure, showResultPanel shows either the WiFi
 * comparison panel or the log-report panel, and reportDeviceLog uploads the day's log file and
 * then sends a check command to the device saved under "deviceCheckID".
 */
package com.belnelia.ffk.connectdevice.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.stbadapte.XmppDeviceManager;
import com.belnelia.enums.Action;
import com.belnelia.enums.ActivityType;
import com.belnelia.enums.Cmd;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.connectdevice.adapter.DeviceCheckAdapter;
import com.belnelia.ffk.connectdevice.util.CheckCallback;
import com.belnelia.ffk.connectdevice.util.CheckMessage;
import com.belnelia.ffk.connectdevice.util.OnlineDiagnosis;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.ffk.utils.StorageUtils;
import com.belnelia.ffk.utils.TvCommandBuilder;
import com.belnelia.transport.appstore.dto.AppLabelInfo;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.ums.request.DeviceLogReportRequest;
import com.belnelia.transport.ums.response.DeviceCodeJson;
import com.belnelia.transport.ums.response.DeviceLogReportJson;
import com.belnelia.transport.ynm.DeviceUtil;
import com.belnelia.util.DeviceIdUtil;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.dialog.DialogCallback;
import com.belnelia.util.dialog.DialogManager;
import com.belnelia.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 设备在线诊断
 */
public class DeviceCheckOnlineActivity extends BaseActivity implements View.OnClickListener, CheckCallback {

    /**
     * Holds the diagnosis rows: position 0 is the same-network check, 1 the speed test and 2 the
     * reconnect; the handler updates them by these indexes.
     */
    private RecyclerView recyclerCheck;
    private DeviceCheckAdapter adapter;
    private RelativeLayout checkingLayout;
    private ImageView checkGifView;
    private LinearLayout resultLayout;
    private TextView setNetView;
    private TextView connectView;
    private TextView stbWifiView;
    private TextView phoneWifiView;
    private LinearLayout resultLogLayout;
    private EditText contactEdit;
    private TextView commitView;
    private TextView notConnectView;

    /**
     * Taken from the intent extra in onCreate and passed unchanged to every checkSameNetwork call;
     * it is null if the extra is absent.
     */
    private DeviceCodeJson deviceCodeJson;

    private AsyncTask checkTask;
    /**
     * Set by the GET_SSID_STATUS case in the handler and read by showResultPanel; while still null
     * or empty it is shown as 未知.
     */
    private String stbSsid;
    private String phoneSsid;

    //网络测速失败，显示WIFI信息
    private final int speedTestFailCode = 291;
    //重新连接失败，显示日志提交
    private final int reconnectFailCode = 564;
    //获取wifi名称状态
    private static final int GET_SSID_STATUS = 1;
    //进行网络测速
    private static final int GET_NET_SPEED = 2;
    //进行重新连接机顶盒
    private static final int RECONNECTED_TOP_BOX = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is read and the layout set before super.onCreate, so both are in place before
        // any base-class setup runs.
        deviceCodeJson = (DeviceCodeJson) getIntent().getSerializableExtra("deviceCodeJson");
        setContentView(R.layout.activity_device_check_online);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        recyclerCheck = (RecyclerView) findViewById(R.id.recycle_check);
        checkGifView = (ImageView) findViewById(R.id.check_gif);
        recyclerCheck.setLayoutManager(new LinearLayoutManager(this));
        recyclerCheck.setItemAnimator(new DefaultItemAnimator());
        adapter = new DeviceCheckAdapter(this);
        recyclerCheck.setAdapter(adapter);

        checkingLayout = (RelativeLayout) findViewById(R.id.layout_checking);
        resultLayout = (LinearLayout) findViewById(R.id.layout_result);
        resultLogLayout = (LinearLayout) findViewById(R.id.layout_result_log);
        stbWifiView = (TextView) findViewById(R.id.tv_stb_wifi);
        phoneWifiView = (TextView) findViewById(R.id.tv_phone_wifi);
        contactEdit = (EditText) findViewById(R.id.et_contact);
        commitView = (TextView) findViewById(R.id.tv_commit);
        setNetView = (TextView) findViewById(R.id.tv_set_net);
        notConnectView = (TextView) findViewById(R.id.tv_not_connect);
        // Paint.setFlags replaces all existing paint flags with the underline flag instead of
        // adding to them.
        notConnectView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        connectView = (TextView) findViewById(R.id.tv_connect);
    }

    @Override
    protected void initListener() throws Exception {
        //设置顶部标题栏
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.device_online_check));
    }

    @Override
    protected void initData() throws Exception {
        //显示正在网络诊断
        AppLabelInfo appLabelInfo = new AppLabelInfo();
        appLabelInfo.setTitle(getString(R.string.device_is_checking_net));
        // This placeholder row at position 0 is the one the GET_SSID_STATUS case later rewrites.
        adapter.insertItem(appLabelInfo, 0);
        Glide.with(this)
                .load(R.mipmap.speed)
                .asGif()
                .into(checkGifView);
        // Results come back through onResult as types 1, 2 and 3, in that order.
        OnlineDiagnosis.getInstance().checkSameNetwork(this, deviceCodeJson, this);
    }

    @Override
    protected void initLogic() throws Exception {
        // All four views share this activity as listener, so their clicks are dispatched by view
        // id in onClick.
        commitView.setOnClickListener(this);
        notConnectView.setOnClickListener(this);
        setNetView.setOnClickListener(this);
        connectView.setOnClickListener(this);
    }

    @Override
    public void onResult(CheckMessage checkMessage) {
        // A null message is dropped. Otherwise it goes through the handler so the adapter and views
        // are changed on the thread that created the handler. The message type becomes msg.what.
        if (null != checkMessage) {
            int what = checkMessage.getType();
            // Message.obtain reuses a pooled message, and sendToTarget queues it on the handler.
            Message.obtain(handler, what, checkMessage).sendToTarget();
        }
    }

    /**
     * DevicCheckonlineActivity界面的点击事件：
     * tv_connect:重新连接设备
     * tv_set_net:设置网络
     * tv_commit:提交日志
     * tv_not_connect:未能连接设备
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_connect://重新连接设备
                // Resets the views to the state they have at start, so the retry looks like a
                // fresh diagnosis.
                checkingLayout.setVisibility(View.VISIBLE);
                resultLogLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                notConnectView.setVisibility(View.GONE);
                connectView.setVisibility(View.GONE);
                // The list has to be emptied because the handler rewrites rows 0 to 2 by position;
                // old rows would otherwise receive the new results.
                adapter.replaceItems(null);//清空适配器的数据
                adapter.notifyDataSetChanged();//刷新适配器
                //显示正在网络诊断
                AppLabelInfo appLabelInfo = new AppLabelInfo();
                appLabelInfo.setTitle(getString(R.string.device_is_checking_net));
                adapter.insertItem(appLabelInfo, 0);
                // Starts the same diagnosis again with the same deviceCodeJson; its results arrive
                // through onResult as before.
                OnlineDiagnosis.getInstance().checkSameNetwork(this, deviceCodeJson, this);
                break;
            case R.id.tv_set_net://设置网络
                DeviceUtils.openWifiSettings(this);
                break;
            case R.id.tv_commit://提交日志
                // Reports with whatever is typed; empty text leaves the contact unset in the
                // request.
                reportDeviceLog(contactEdit.getText().toString());
                break;
            case R.id.tv_not_connect://未能连接设备
                DialogManager.getInstance().showContactDialog(this, new DialogCallback() {
                    @Override
                    public void onCallback(Object e) {
                        // The dialog's callback value is cast to String and used as the contact
                        // for the same report.
                        String contactWay = (String) e;
                        reportDeviceLog(contactWay);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 显示连接提示
     *
     * @param resultCode 结果类型
     */
    private void showResultPanel(int resultCode) {
        // The retry button is shown for both result codes.
        connectView.setVisibility(View.VISIBLE);
        if (resultCode == speedTestFailCode) {
            resultLayout.setVisibility(View.VISIBLE);
            checkingLayout.setVisibility(View.GONE);
            resultLogLayout.setVisibility(View.GONE);
            notConnectView.setVisibility(View.GONE);
            // For example, stbSsid "HomeNet" and a null phoneSsid give "盒子WIFI: HomeNet" and
            // "手机WIFI: 未知".
            stbWifiView.setText("盒子WIFI: " + (TextUtil.isEmpty(stbSsid) ? "未知" : stbSsid));
            phoneWifiView.setText("手机WIFI: " + (TextUtil.isEmpty(phoneSsid) ? "未知" : phoneSsid));
        } else if (resultCode == reconnectFailCode) {
            resultLayout.setVisibility(View.GONE);
            checkingLayout.setVisibility(View.GONE);
            resultLogLayout.setVisibility(View.VISIBLE);
            notConnectView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 上报诊断日志
     */
    private void reportDeviceLog(String contactWay) {
        // The button stays disabled until onSuccess or onError enables it again, so a second tap
        // cannot start a second upload while one is in flight.
        commitView.setClickable(false);//不允许被点击
        if (checkTask != null) {
            checkTask.cancel(true);
        }
        DeviceLogReportRequest reportRequest = new DeviceLogReportRequest();
        if (!TextUtil.isEmpty(contactWay)) {
            reportRequest.setContact(contactWay);//进行设置联系人
        }
        reportRequest.setId(DeviceIdUtil.getDeviceId());
        reportRequest.setTerminal(TerminalType.PHONE.getValue());
        reportRequest.setVersion(PackageUtils.getVersionName(BaseApplication.getAppContext()));
        reportRequest.setBrand(DeviceUtil.getBrand());
        reportRequest.setModel(DeviceUtil.getModel());
        // Uses the default locale and time zone, so the name is log-<year>-<month>-<day>.txt for
        // the current local day, and only today's file is named.
        String dateTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        //生成一个日志名称
        reportRequest.setLog(StorageUtils.getAppDir() + "/Log/log-" + dateTime + ".txt");
        // File logging is off while the request runs and is switched back on in both callbacks, so
        // nothing is written to the reported file during the upload.
        Logger.setFileLogEnabled(false);
        UserCenterTransport.getInstance().reportDeviceLog(reportRequest, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean response) {
                commitView.setClickable(true);
                Logger.setFileLogEnabled(true);
                // A null response only re-enables the button and restores logging; no toast is
                // shown.
                if (response != null) {
                    if (BaseJsonBean.checkResult(response)) {
                        DeviceLogReportJson deviceLogReportJson = (DeviceLogReportJson) response;
                        // The device command is sent only when the server returned a non-empty
                        // code; a successful result without one shows nothing.
                        if (null != deviceLogReportJson && !TextUtil.isEmpty(deviceLogReportJson.getCode())) {
                            // The returned code becomes the parameters of an Action.CHECK /
                            // Cmd.UNIVERSAL protocol message.
                            String params = TvCommandBuilder.stopRequestParams(deviceLogReportJson.getCode());
                            IDFProtocolData data = new IDFProtocolData(Action.CHECK, Cmd.UNIVERSAL, params);
                            Logger.info("发送命令通知机顶盒端开始诊断。" + data.coding());
                            String deviceCheckId = SharePrefs.getInstance().getString("deviceCheckID", "");
                            // Without a saved device id no command is sent, and the user is told
                            // the device is not online.
                            if (TextUtil.isEmpty(deviceCheckId)) {
                                ToastUtils.showShort(mActivity, getString(R.string.device_not_online_check));
                            } else {
                                // The command goes over XMPP to that id as an SKCHECK device on
                                // port 10079; the success toast appears right after sending, not
                                // after any reply.
                                DeviceInfo deviceInfo = new DeviceInfo();
                                deviceInfo.setDeviceId(deviceCheckId);
                                deviceInfo.setPort("10079");
                                deviceInfo.setDeviceType(FFKDeviceType.SKCHECK);
                                XmppDeviceManager.getInstance().sendMessageToDevice(deviceInfo, data);
                                ToastUtils.showShort(mActivity, getString(R.string.device_logreport_success));
                            }
                        }
                    } else {
                        // A failed result shows its retInfo in the toast and writes the same text
                        // to the error log.
                        ToastUtils.showShort(mActivity, getString(R.string.device_logreport_error) + response.getRetInfo());
                        Logger.error(getString(R.string.device_logreport_error) + response.getRetInfo());
                    }
                }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                commitView.setClickable(true);
                Logger.setFileLogEnabled(true);
                ToastUtils.showShort(mActivity, getString(R.string.device_logreport_error) + codeInfo.getMessage());
                Logger.error(getString(R.string.device_logreport_error) + codeInfo.getMessage());
                // Calls the listener's own onError after this handling, so its default error
                // handling also runs.
                super.onError(codeInfo);
            }
        });
    }

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so
     * handleMessage runs on that thread and can change the views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // obj is the CheckMessage posted by onResult; for the speed and reconnect steps a code
            // of 0 means success.
            CheckMessage checkMessage = (CheckMessage) msg.obj;
            if (null != checkMessage) {
                int code = checkMessage.getCode();
                switch (msg.what) {
                    case GET_SSID_STATUS://获取wifi名称状态
                        // The data must be a map with keys "stbsssid" and "phonessid"; double
                        // quotes are removed from the box SSID only, so "\"HomeNet\"" and HomeNet
                        // compare as equal.
                        Map<String, String> ssid = (Map<String, String>) checkMessage.getData();
                        stbSsid = ssid.get("stbsssid").replace("\"", "");//盒子的ssid
                        phoneSsid = ssid.get("phonessid");//手机的ssid
                        // The comparison is case-sensitive; a match marks row 0 as complete, and a
                        // mismatch gives it a failure title and subtitle.
                        if (stbSsid.equals(phoneSsid)) {//盒子的ssid与手机的ssid相同
                            adapter.getItem(0).setTitle(getString(R.string.device_is_check_net_complete));
                            adapter.getItem(0).setVisible(true);
                        } else {//盒子的ssid与手机的ssid不相同
                            adapter.getItem(0).setTitle(getString(R.string.device_is_check_net_wifi_fail));
                            adapter.getItem(0).setSubtitle(getString(R.string.device_is_check_net_not_theme_wifi));
                            adapter.getItem(0).setVisible(false);
                        }
                        adapter.getItem(0).setSelected(true);
                        adapter.notifyItemChanged(0);
                        // Row 1 is inserted whatever the SSID result was, so the speed test runs
                        // even when the networks differ.
                        AppLabelInfo speedLabel = new AppLabelInfo();
                        speedLabel.setTitle(getString(R.string.device_is_checking_net_speed));
                        adapter.insertItem(speedLabel, 1);
                        break;
                    case GET_NET_SPEED://进行网络测速
                        // On success the row for the reconnect step is inserted at position 2,
                        // ready for RECONNECTED_TOP_BOX.
                        if (code == 0) {//Wifi环境良好
                            adapter.getItem(1).setTitle(getString(R.string.device_is_check_net_speed_complete));
                            adapter.getItem(1).setSelected(true);
                            adapter.getItem(1).setVisible(true);
                            adapter.notifyItemChanged(1);//更新适配器
                            AppLabelInfo connectLabel = new AppLabelInfo();
                            connectLabel.setTitle(getString(R.string.device_is_connecting_again));
                            adapter.insertItem(connectLabel, 2);//插入一个新的view
                        } else {//Wifi环境不好
                            adapter.getItem(1).setTitle(getString(R.string.device_is_check_net_speed_fail));//网络测速内容发生改变
                            adapter.getItem(1).setSubtitle(getString(R.string.device_is_check_net_speed_fail_desc));
                            adapter.getItem(1).setSelected(true);
                            adapter.getItem(1).setVisible(false);
                            adapter.notifyItemChanged(1);
                            // On failure row 2 is inserted already in its failed state, and the
                            // WiFi comparison panel is shown.
                            AppLabelInfo connectLabel = new AppLabelInfo();
                            connectLabel.setTitle(getString(R.string.device_is_connecting_again_fail));
                            connectLabel.setSelected(true);
                            connectLabel.setVisible(false);
                            adapter.insertItem(connectLabel, 2);
                            showResultPanel(speedTestFailCode);//显示网络诊断界面的测速失败的view
                        }
                        break;
                    case RECONNECTED_TOP_BOX://进行重新连接机顶盒
                        // On success MainActivity is started; this activity is not finished here.
                        if (code == 0) {//重新连接登录机顶盒成功
                            adapter.getItem(2).setTitle(getString(R.string.device_is_connecting_again_complete));
                            adapter.getItem(2).setSelected(true);
                            adapter.getItem(2).setVisible(true);
                            adapter.notifyItemChanged(2);//更新适配器数据，进行刷新
                            startActivity(new Intent(DeviceCheckOnlineActivity.this, MainActivity.class));
                        } else {//重新连接登录机顶盒失败
                            adapter.getItem(2).setTitle(getString(R.string.device_is_connecting_again_fail));
                            adapter.getItem(2).setSelected(true);
                            adapter.getItem(2).setVisible(false);
                            adapter.notifyItemChanged(2);
                            // Reconnect failure shows the log-submit panel and the not-connected
                            // link, from which reportDeviceLog is reached.
                            showResultPanel(reconnectFailCode);//重新连接失败，显示日志提交
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

}
