/*
 * A developer settings screen that loads persisted switches, server addresses, version type and
 * log levels into its widgets, and lets the user test things such as infrared key sending, update
 * checks, a TV connection and device log upload. Most state lives in the SharePrefs singleton and
 * in static fields of BaseApplication, so values saved here are read elsewhere in the app.
 * onCreate must run initSettingViews before any click arrives, because every widget field is
 * assigned there. onClick then dispatches on the clicked view id: some branches act at once, some
 * open other activities, and button_ok persists everything through saveSettings and closes the
 * screen.
 */
package com.belnelia.ffk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.stbadapte.XmppDeviceManager;
import com.elvatro.stbadapte.sk.tvengine.TvConnectionManager;
import com.elvatro.stbadapte.xmpp.XMPPConfig;
import com.belnelia.enums.Action;
import com.belnelia.enums.Cmd;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.live.activity.HelpTweetActivity;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.remotecontrol.activity.TvRemoteH5Activity;
import com.belnelia.ffk.remotecontrol.activity.TvRemoterActivity;
import com.belnelia.ffk.remotecontrol.keymap.RemoteKeyCodes;
import com.belnelia.ffk.remotecontrol.ir.DefaultIrSender;
import com.belnelia.ffk.remotecontrol.ir.EightDigitIrSender;
import com.belnelia.ffk.remotecontrol.ir.IrEmitterSupport;
import com.belnelia.ffk.remotecontrol.ir.SixDigitIrSender;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.usercenter.activity.GetCashActivity;
import com.belnelia.ffk.usercenter.util.AppUpdater;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.utils.ChannelUtil;
import com.belnelia.ffk.utils.StorageUtils;
import com.belnelia.ffk.utils.TvCommandBuilder;
import com.belnelia.ffk.vod.activity.NetworkVideoActivity;
import com.belnelia.transport.NewsRequestManager;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.TransportConfig;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.news.request.InformationListRequest;
import com.belnelia.transport.ums.request.DeviceLogReportRequest;
import com.belnelia.transport.ums.response.DeviceLogReportJson;
import com.belnelia.transport.ynm.DeviceUtil;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.DeviceIdUtil;
import com.belnelia.util.PermissionManager;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.dialog.DialogManager;
import com.belnelia.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Developer settings screen. initSettingViews copies the saved flags, server addresses and version
 * type into the widgets, and button_ok writes them back through saveSettings. The log level
 * spinners save as soon as an item is selected, and the other buttons act immediately.
 */
public class SystemSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each checkbox mirrors one boolean switch. initSettingViews reads it into the box and
     * saveSettings writes the box back, using the same key or accessor.
     */
    private CheckBox dlnaCheckBox, xmppCheckBox, deviceRemoteCheckBox, redPacketCheckBox, redThirdCheckBox, irCheckBox, networkVipCheckBox;
    private CheckBox bsLiveCheckBox;
    /**
     * Buttons registered with this activity as their click listener, so their clicks arrive in
     * onClick and are told apart by view id.
     */
    private Button startUpdateButton, okButton, tv10090Button, xmppBindingButton, testButton, tvRemoterButton,
            deviceLogReportButton, networkVideoButton;

    private Button helpTweetButton, searchFixButton, historyRecordButton, connectDeviceButton;
    private Button crashLogTestButton, clearCollectRecordButton, gifDecoderButton;
    /**
     * Gif test view that starts animated and is switched between an animated and a still image by
     * the gif decoder branch in onClick.
     */
    private CustormImageView giftestImage;

    /**
     * updateChannelEdit holds the channel passed to the update check. It is prefilled from the
     * UMENG_CHANNEL manifest metadata, or with "livetest" when the live version is active.
     */
    private EditText updateChannelEdit, tvIpEdit;
    /**
     * One editable address per server choice. saveSettings normalizes each one through
     * saveServerUrl under its own key, and copies the selected one into SERVER_CONFIG.
     */
    private EditText testServerEdit, exploitServerEdit, operationServerEdit, testUrlEdit;
    private EditText cityCodeEdit;
    private EditText hdmiUuidEdit, hdmiUrlEdit;
    /**
     * The checked radio in serviceRadioGroup chooses which server address becomes SERVER_CONFIG on
     * save, and versionRadioGroup chooses the version type.
     */
    private RadioGroup serviceRadioGroup, versionRadioGroup;
    private RadioButton testInnerRadio, exploitRadio, operationRadio, feiduRadio, ffkRadio, weikanRadio, weikanLiveRadio;
    private EditText feiduServerEdit;
    private VersionType versionType;
    private Button reportAlarmButton;
    private DeviceInfo stbDevice;

    /**
     * 设置起始等级
     */
    private Spinner logLevel1Spinner, logLevel2Spinner;
    /**
     * A single adapter over logLevelNames, shared by both log level spinners.
     */
    private ArrayAdapter<String> logLevelAdapter;
    /**
     * Spinner position p is stored as level p + 2, so this order matches android.util.Log's
     * constants, from VERBOSE = 2 through ASSERT = 7.
     */
    private String[] logLevelNames = {"VERBOSE", "DEBUG", "INFO", "WARN", "ERROR", "ASSERT"};

    /**
     * Inputs for four infrared test rows: a default sender, an 8-character user code sender, a
     * 6-character user code sender, and a sender that also takes a numeric type.
     */
    private EditText keyCodeEdit;
    private EditText userIdEdit;
    private Button sendKeyCodeButton;
    private EditText keyCode1Edit;
    private EditText userId1Edit;
    private Button sendKeyCode1Button;
    private EditText keyCode2Edit;
    private EditText userId2Edit;
    private EditText keyCode3Edit;
    private EditText userIdEdit3;
    private Button sendKeyCode2Button;
    private Button sendKeyCode3Button;

    /**
     * The layout is set before super.onCreate, and every view is looked up afterwards in
     * initSettingViews. versionType is read only once, here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.system_setting_layout);
        super.onCreate(savedInstanceState);
        // mActivity is the inherited context field that the anonymous listeners and network
        // callbacks below use in place of this.
        mActivity = this;
        versionType = BaseApplication.getVersionType();
        initSettingViews();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Looks up every widget and fills it from stored values, then registers the listeners. It runs
     * once from onCreate, and the click handlers rely on the fields it assigns.
     */
    private void initSettingViews() {

        //关闭按钮
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView uuidTv = (TextView) findViewById(R.id.device_uuid);
        // Shows the device id after the localized title so it can be read off the screen.
        uuidTv.setText(getString(R.string.setting_uuid_title) + DeviceIdUtil.getDeviceId());

        // dlnaCheckBox
        dlnaCheckBox = (CheckBox)findViewById(R.id.dlnaProtocol);
        // irCheckBox
        irCheckBox = (CheckBox)findViewById(R.id.irProtocol);

        // xmppCheckBox
        xmppCheckBox = (CheckBox)findViewById(R.id.xmppProtocol);
        deviceRemoteCheckBox = (CheckBox) findViewById(R.id.my_device_remote);
        redPacketCheckBox = (CheckBox) findViewById(R.id.my_red_packet);
        redThirdCheckBox = (CheckBox) findViewById(R.id.my_red_third);
        networkVipCheckBox = (CheckBox)findViewById(R.id.netWork_vip);
        bsLiveCheckBox = (CheckBox) findViewById(R.id.bsLiveProtocol);




        // When the key has never been written, the default comes from a bool resource rather than
        // a hard-coded value.
        boolean isBsLiveOpen = SharePrefs.getInstance().getBoolean("bslive_enabled", getResources().getBoolean(R.bool.default_bslive_enabled));
        bsLiveCheckBox.setChecked(isBsLiveOpen);


        boolean isOn = SharePrefs.getInstance().getBoolean("dlna_enabled", getResources().getBoolean(R.bool.default_dlna_enabled));
        dlnaCheckBox.setChecked(isOn);

        // The XMPP switch is read through XMPPConfig rather than SharePrefs, and saveSettings
        // writes it back through the same class.
        boolean isOpen = new XMPPConfig().getXmppEnabled();
        xmppCheckBox.setChecked(isOpen);
        // These three switches default to false when their keys have never been saved.
        boolean isOpenDeviceRemote = SharePrefs.getInstance().getBoolean("IS_OPEN_DEVICE_REMOTE", false);
        deviceRemoteCheckBox.setChecked(isOpenDeviceRemote);
        boolean isOpenRedPacket = SharePrefs.getInstance().getBoolean("IS_OPEN_RED", false);
        redPacketCheckBox.setChecked(isOpenRedPacket);
        boolean isOpenRedPacketThird = SharePrefs.getInstance().getBoolean("IS_THIRD", false);
        redThirdCheckBox.setChecked(isOpenRedPacketThird);

        boolean isOpenVipPage = SharePrefs.getInstance().getBoolean("is_open_network_page_vip", false);
        networkVipCheckBox.setChecked(isOpenVipPage);

        // Any stored protocol type other than NONE checks the box. Because saveSettings writes
        // only IR or NONE, any other stored type becomes IR after a save with the box checked.
        int version = IrEmitterSupport.getProtocolType();
        if (version != RemoteKeyCodes.NONE) {
            irCheckBox.setChecked(true);
        }else{
            irCheckBox.setChecked(false);
        }

        updateChannelEdit = (EditText)findViewById(R.id.startUpdateTex);
        // Declared final because the live radio's listener captures it to restore the channel text
        // when live is unchecked.
        final String channelName = ChannelUtil.getMetaData(mActivity, "UMENG_CHANNEL");
        updateChannelEdit.setText(channelName);

        tvIpEdit = (EditText) findViewById(R.id.tv10090Edit);
        // Prefills the TV address with the local device's IP, except when the local device is an
        // XMPPBOX. When there is no local device the field stays empty.
        DeviceInfo mystbData = new DeviceInfo().getLocalDevice();// 本机设备信息
        if (mystbData != null && mystbData.getDeviceType() != FFKDeviceType.XMPPBOX) {
            String ipString = mystbData.getIp();
            tvIpEdit.setText(ipString);
        }

        startUpdateButton = (Button)findViewById(R.id.startUpdateBut);
        startUpdateButton.setOnClickListener(this);

        tv10090Button = (Button)findViewById(R.id.tv10090But);
        tv10090Button.setOnClickListener(this);

        reportAlarmButton = (Button) findViewById(R.id.reportservice_alarm_but);
        reportAlarmButton.setOnClickListener(this);


        keyCodeEdit = (EditText) findViewById(R.id.keyCodeEdit);
        userIdEdit = (EditText)findViewById(R.id.userIdEdit);
        sendKeyCodeButton = (Button)findViewById(R.id.sendKeyCode);

        keyCode1Edit = (EditText) findViewById(R.id.keyCodeEdit1);
        userId1Edit = (EditText)findViewById(R.id.userIdEdit1);
        sendKeyCode1Button = (Button)findViewById(R.id.sendKeyCode1);

        keyCode2Edit = (EditText) findViewById(R.id.keyCodeEdit2);
        userId2Edit = (EditText)findViewById(R.id.userIdEdit2);
        sendKeyCode2Button = (Button)findViewById(R.id.sendKeyCode2);

        keyCode3Edit = (EditText) findViewById(R.id.keyCodeEdit22);
        userIdEdit3 = (EditText)findViewById(R.id.userIdEdit22);
        sendKeyCode3Button = (Button)findViewById(R.id.sendKeyCode22);

        historyRecordButton = (Button) findViewById(R.id.system_history_record);
        searchFixButton = (Button) findViewById(R.id.setting_search_fix);
        connectDeviceButton = (Button) findViewById(R.id.connect_device);
        helpTweetButton = (Button) findViewById(R.id.help_tweet);

        serviceRadioGroup = (RadioGroup)findViewById(R.id.service_radiogroup);
        testInnerRadio = (RadioButton) findViewById(R.id.testinner);
        exploitRadio = (RadioButton) findViewById(R.id.exploit);
        operationRadio = (RadioButton) findViewById(R.id.operation);
        feiduRadio = (RadioButton) findViewById(R.id.feidu);

        versionRadioGroup = (RadioGroup) findViewById(R.id.version_radiogroup);
        ffkRadio = (RadioButton) findViewById(R.id.ffk);
        weikanRadio = (RadioButton) findViewById(R.id.weikan);
        weikanLiveRadio = (RadioButton) findViewById(R.id.weikanlive);
        // The server address currently in use. The radio whose configured address matches it is
        // checked below.
        String serviceURL = SharePrefs.getInstance().getString(ServiceType.SERVER_CONFIG.getValue(),"");
        final String testServerUrl = SharePrefs.getInstance().getString("testServerConfig", getString(R.string.test_server_config));
        final String exploitServerUrl = SharePrefs.getInstance().getString("exploitServerConfig", getString(R.string.exploit_server_config));
        final String operationServerUrl = SharePrefs.getInstance().getString("operationServerConfig", getString(R.string.operation_server_config));
        final String feiduServerUrl = SharePrefs.getInstance().getString("feiduServerConfig", getString(R.string.feidu_server_config));
        String liveVerOff = SharePrefs.getInstance().getString("liveVerOff", "0");
        // The first match wins, in the order operation, exploit, test, feidu, so if two configs
        // hold the same address the earlier one is checked. If none match, no server radio is
        // checked, and saveSettings then leaves SERVER_CONFIG unchanged.
        if (operationServerUrl.equals(serviceURL)) {
            operationRadio.setChecked(true);
        } else if (exploitServerUrl.equals(serviceURL)) {
            exploitRadio.setChecked(true);
        } else if (testServerUrl.equals(serviceURL)) {
            testInnerRadio.setChecked(true);
        }else if (feiduServerUrl.equals(serviceURL)){
            feiduRadio.setChecked(true);
        }

        // Any version type other than FFK or WK is shown as the live version, and the update
        // channel text is switched to "livetest" to match.
        VersionType channel = BaseApplication.getVersionType();
        if (channel == VersionType.FFK) {
            ffkRadio.setChecked(true);
        } else if(channel == VersionType.WK){
            weikanRadio.setChecked(true);
        } else {
            weikanLiveRadio.setChecked(true);
            updateChannelEdit.setText("livetest");
        }
        // Any stored liveVerOff value other than "0" unchecks and disables the live radio. If live
        // was the current version, no version radio is left checked.
        if (!liveVerOff.equals("0")){
            weikanLiveRadio.setChecked(false);
            weikanLiveRadio.setEnabled(false);
        }

        // Registered after the initial setChecked calls above, so it reacts only to the user's
        // later changes. It swaps the channel text between "livetest" and the metadata channel.
        weikanLiveRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    updateChannelEdit.setText("livetest");
                }else{
                    updateChannelEdit.setText(channelName);
                }
            }
        });


        okButton = (Button)findViewById(R.id.button_ok);

        testServerEdit = (EditText) findViewById(R.id.testServer);
        exploitServerEdit = (EditText) findViewById(R.id.exploitServer);
        operationServerEdit = (EditText) findViewById(R.id.operationServer);
        feiduServerEdit = (EditText) findViewById(R.id.feiduSerive);

        testUrlEdit = (EditText)findViewById(R.id.testUrlEdit);


        cityCodeEdit = (EditText) findViewById(R.id.citycode);
        hdmiUuidEdit = (EditText) findViewById(R.id.hdmiUuid);
        hdmiUrlEdit = (EditText) findViewById(R.id.hdmiUrl);

        // These use the same keys and defaults as the lookups used for radio matching, and they
        // fill the editable address fields.
        final String _testServerUrl = SharePrefs.getInstance().getString("testServerConfig", getString(R.string.test_server_config));
        final String _exploitServerUrl = SharePrefs.getInstance().getString("exploitServerConfig", getString(R.string.exploit_server_config));
        final String _operationServerUrl = SharePrefs.getInstance().getString("operationServerConfig", getString(R.string.operation_server_config));
        final String _feiduServerUrl = SharePrefs.getInstance().getString("feiduServerConfig", getString(R.string.feidu_server_config));

        String testUrl = SharePrefs.getInstance().getString("testUrlConfig", "");
        String _cityCode = SharePrefs.getInstance().getString("citycodeConfig", "");

        String hdmiUuidStr = SharePrefs.getInstance().getString("hdmiUuidConfig", getString(R.string.setting_hdmi_uuid_config));
        String hdmiUrlStr = SharePrefs.getInstance().getString("hdmiUrlConfig", getString(R.string.setting_hdmi_url_config));

        testServerEdit.setText(_testServerUrl);
        exploitServerEdit.setText(_exploitServerUrl);
        operationServerEdit.setText(_operationServerUrl);
        feiduServerEdit.setText(_feiduServerUrl);
        testUrlEdit.setText(testUrl);

        cityCodeEdit.setText(_cityCode);
        hdmiUuidEdit.setText(hdmiUuidStr);
        hdmiUrlEdit.setText(hdmiUrlStr);

        // Hint for the city code field, visible only while citycodeConfig is empty: a fixed code
        // under FFK, otherwise the stored "city_code", which defaults to "0".
        String city_code = VersionType.FFK.equals(BaseApplication.getVersionType())
                ? "0755999" : SharePrefs.getInstance().getString("city_code", "0");
        cityCodeEdit.setHint(city_code);


        //log
        logLevel1Spinner = (Spinner) findViewById(R.id.loglevel1_spinner);
        logLevel2Spinner = (Spinner) findViewById(R.id.loglevel2_spinner);

        logLevelAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, logLevelNames);
        logLevelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        logLevel1Spinner.setAdapter(logLevelAdapter);
        logLevel1Spinner.setOnItemSelectedListener(new AppLogLevelListener());

        logLevel2Spinner.setAdapter(logLevelAdapter);
        logLevel2Spinner.setOnItemSelectedListener(new SkLogLevelListener());
        // This inverts the listener's position + 2 mapping. For example, a logLevel of 4 (INFO)
        // selects position 2.
        logLevel2Spinner.setSelection(BaseApplication.getInstance().logLevel - 2);

        xmppBindingButton = (Button) findViewById(R.id.xmpp_binding_device);
        testButton = (Button) findViewById(R.id.test);
        tvRemoterButton = (Button) findViewById(R.id.tvremoter);
        deviceLogReportButton = (Button) findViewById(R.id.deviceLogReport);
        networkVideoButton = (Button) findViewById(R.id.networkVideo);
        crashLogTestButton = (Button) findViewById(R.id.crash_log_test);
        clearCollectRecordButton = (Button) findViewById(R.id.clear_all_collect_record);
        gifDecoderButton = (Button) findViewById(R.id.gifDecoderImage);

        xmppBindingButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
        tvRemoterButton.setOnClickListener(this);
        deviceLogReportButton.setOnClickListener(this);
        networkVideoButton.setOnClickListener(this);


        // These two buttons have no fields. They are registered by id and handled in onClick.
        findViewById(R.id.start_clear_cache_btn).setOnClickListener(this);

        findViewById(R.id.stats_central_btn).setOnClickListener(this);

        okButton.setOnClickListener(this);
        sendKeyCodeButton.setOnClickListener(this);
        sendKeyCode1Button.setOnClickListener(this);
        sendKeyCode2Button.setOnClickListener(this);
        sendKeyCode3Button.setOnClickListener(this);

        historyRecordButton.setOnClickListener(this);
        searchFixButton.setOnClickListener(this);
        connectDeviceButton.setOnClickListener(this);
        helpTweetButton.setOnClickListener(this);
        crashLogTestButton.setOnClickListener(this);
        clearCollectRecordButton.setOnClickListener(this);
        // gif test
        giftestImage = (CustormImageView) findViewById(R.id.giftest);
        // The gif starts animated, which matches the decoder button's stop-animation text state
        // checked in onClick.
        giftestImage.setGif(mActivity, R.mipmap.device_search_gif);
    }

    @Override
    protected void initData() throws Exception {

    }
    @Override
    protected void initView() throws Exception {

    }
    @Override
    protected void initListener() throws Exception {

    }

    @Override
    protected void initLogic() throws Exception {

    }

    /**
     * Dispatches on the view id. registerUMeng receives every click id before any branch runs,
     * including ids that match no branch.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        registerUMeng(id);

        if (id == R.id.test) {
            // Requests page 1 with 5 items per page and passes no listener, so nothing on this
            // screen reacts to the reply.
            InformationListRequest request = new InformationListRequest();
            request.setPageSize(5);
            request.setCurPage(1);
            NewsRequestManager.getInstance().requestNewsVideo(request, null);
        } else if (id == R.id.startUpdateBut) {
            // The channel is taken as typed, so an empty field only shows a toast and no update
            // check runs.
            String channelId = updateChannelEdit.getText().toString();
            if(TextUtil.isEmpty(channelId)) {
                ToastUtils.showShort(this, "渠道号不能为空");
            } else {
                AppUpdater appUpdate = new AppUpdater(this);
                appUpdate.checkUpdate(false, channelId);
            }
        } else if (id == R.id.tv10090But) {
            String tvIp = tvIpEdit.getText().toString();
            if(TextUtil.isEmpty(tvIp)) {
                ToastUtils.showShort(this, "IP地址不能为空");
            } else {
                String url = "http://"+tvIp+":10090/";
                TvConnectionManager.getInstance().connect(mActivity, url);
            }
        } else if (id == R.id.reportservice_alarm_but) {
            String alarmCode = ((EditText) findViewById(R.id.reportservice_alarm_edit)).getText().toString();
            // The alarm code must be exactly 4 characters: "123" and "12345" are both rejected
            // with a toast.
            if(TextUtil.isEmpty(alarmCode) || alarmCode.length() != 4) {
                ToastUtils.showShort(this, "告警事件输入不正确");
            } else {
                AppManager.getInstance().reportServiceAlarmForBox("3", "测试告警事件，请忽略!", alarmCode);
            }
        } else if (id == R.id.sendKeyCode) {
            // Each infrared row checks for an emitter first and returns with a toast when the
            // device has none.
            if (!IrEmitterSupport.hasIrEmitter()) {
                ToastUtils.showShort(this, getString(R.string.has_ir_emitter));
                return;
            }
            final String keyCode = keyCodeEdit.getText().toString();
            final String userId = userIdEdit.getText().toString();
            // This rejects input only when both fields are empty. If just one is filled, both
            // values still go to DefaultIrSender.
            if(TextUtil.isEmpty(keyCode) && TextUtil.isEmpty(userId)) {
                ToastUtils.showShort(this, "数据码和用户码不能为空");
            } else {
                DefaultIrSender.send(userId, keyCode);
            }
        } else if (id == R.id.sendKeyCode1) {
            if (!IrEmitterSupport.hasIrEmitter()) {
                ToastUtils.showShort(this, getString(R.string.has_ir_emitter));
                return;
            }
            String userId1 = userId1Edit.getText().toString();
            // The user code must be exactly 8 characters and is checked before the data code, so a
            // wrong user code hides an empty data code.
            if (TextUtil.isEmpty(userId1) || userId1.length() != 8) {
                ToastUtils.showShort(this, "用户码 必须为8为");
            } else {
                String keyCode1 = keyCode1Edit.getText().toString();
                if (TextUtil.isEmpty(keyCode1)) {
                    ToastUtils.showShort(this, "数据码 不能为空");
                } else {
                    EightDigitIrSender.send(userId1, keyCode1);
                }
            }
        } else if (id == R.id.sendKeyCode2) {
            if (!IrEmitterSupport.hasIrEmitter()) {
                ToastUtils.showShort(this, getString(R.string.has_ir_emitter));
                return;
            }
            String userId2 = userId2Edit.getText().toString();
            // Same pattern as the 8-character row, but the user code must be exactly 6 characters
            // and is sent through SixDigitIrSender.
            if (TextUtil.isEmpty(userId2) || userId2.length() != 6) {
                ToastUtils.showShort(this, "用户码 必须为6为");
            } else {
                String keyCode2 = keyCode2Edit.getText().toString();
                if (TextUtil.isEmpty(keyCode2)) {
                    ToastUtils.showShort(this, "数据码 不能为空");
                } else {
                    SixDigitIrSender.send(userId2, keyCode2);
                }
            }
        } else if (id == R.id.sendKeyCode22) {
            // Parsed before the emitter check, so an empty or non-numeric type field shows a toast
            // and stops here even on devices without an IR emitter. The parsed type is
            // passed straight to sendKeyCode.
            int type;
            try {
                type = Integer.valueOf(((EditText) findViewById(R.id.keyTypeEdit22)).getText().toString());
            } catch (NumberFormatException e) {
                ToastUtils.showShort(this, "类型码 必须为数字");
                return;
            }
            if (!IrEmitterSupport.hasIrEmitter()) {
                ToastUtils.showShort(this, getString(R.string.has_ir_emitter));
                return;
            }
            // After the type is parsed and the emitter is found, this applies the same 6-character
            // user code and non-empty data code rules before the typed send.
            String userId1 = userIdEdit3.getText().toString();
            if (TextUtil.isEmpty(userId1) || userId1.length() != 6) {
                ToastUtils.showShort(this, "用户码 必须为6为");
            } else {
                String keyCode1 = keyCode3Edit.getText().toString();
                if (TextUtil.isEmpty(keyCode1)) {
                    ToastUtils.showShort(this, "数据码 不能为空");
                } else {
                    IrEmitterSupport.sendKeyCode(type, userId1, keyCode1);
                }
            }
        } else if(id == R.id.button_ok){
            // saveSettings ends with onBackPressed, so this click both saves and leaves the
            // screen.
            saveSettings();
        } else if (id == R.id.clear_imageloader_cache_btn) {  //清除图片缓存
            // Glide requires clearDiskCache to run off the main thread and clearMemory to run on
            // it, which is why the two calls are split this way.
            new Thread() {
                @Override
                public void run() {
                    Glide.get(mActivity).clearDiskCache();
                }
            }.start();
            Glide.get(this).clearMemory();
        } else if (id == R.id.stats_central_btn) { // 统计分析

            // Opens an in-app web page at the stored DSC_URL, falling back to a string resource
            // default.
            Intent mIntent = new Intent(this, TvRemoteH5Activity.class);
            mIntent.putExtra("url", SharePrefs.getInstance().getString(ServiceType.DSC_URL.getValue(), getString(R.string.default_stats_central)));
            mIntent.putExtra("urlTitle", getString(R.string.setting_stats_central));
            startActivity(mIntent);


        } else if (id == R.id.start_clear_cache_btn) {
            // A logged-out user gets a toast, and a logged-in user gets a cache path built from
            // the cache directory and the user name.
            if (!UserSession.getInstance().isLoggedIn()) {
                ToastUtils.showShort(this, "亲还未登录哦!");
            } else {
                String path = StorageUtils.getCachePath(this) + UserSession.getInstance().getUser().getName() + "_save time";
            }
        } else if (id == R.id.xmpp_binding_device) {
            // Opens the device binding dialog for the SKBOX device type.
            DialogManager.getInstance().showBindDeviceDialog(this, FFKDeviceType.SKBOX);
        } else if (id == R.id.deviceLogReport) {
            // The log file is read from shared storage, so without storage permission this asks
            // for it and returns. The user must tap again after granting it.
            if (PermissionManager.getInstance().lacksPermissions(AppConstants.PERMISSIONS_STORAGE)) {
                startPermissionActivity(AppConstants.PERMISSIONS_STORAGE);
                Log.e("SKLog", "无" + "\"读写存储卡\"" + "权限");
                return;
            }

            DeviceLogReportRequest deviceLogReportRequest = new DeviceLogReportRequest();
            deviceLogReportRequest.setId(DeviceIdUtil.getDeviceId());
            deviceLogReportRequest.setTerminal(TerminalType.PHONE.getValue());
            deviceLogReportRequest.setVersion(PackageUtils.getVersionName(BaseApplication.getAppContext()));
            deviceLogReportRequest.setBrand(DeviceUtil.getBrand());
            deviceLogReportRequest.setModel(DeviceUtil.getModel());

            // Picks today's log file, named log-<yyyy-MM-dd>.txt under the storage root's Log
            // folder, so only the current day's log is reported.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            String date = df.format(new Date());//当前日期
            deviceLogReportRequest.setLog(StorageUtils.getRootPath() + "/Log/log-" + date + ".txt");

            deviceLogReportRequest.setContact("");

            // File logging is turned off while the upload runs, and both onSuccess and onError
            // turn it back on.
            Logger.setRecordEnabled(false);
            UserCenterTransport.getInstance().reportDeviceLog(deviceLogReportRequest, new RequestListener() {
                @Override
                public void onSuccess(BaseJsonBean data) {
                    Logger.setRecordEnabled(true);
                    // A null reply only restores logging, with no toast. A reply that fails
                    // checkResult shows and logs its retInfo.
                    if(data != null) {
                        if(BaseJsonBean.checkResult(data)) {
                            DeviceLogReportJson json = (DeviceLogReportJson)data;
                            // The server's code goes into a stop request wrapped as
                            // CHECK/UNIVERSAL protocol data. It is sent over XMPP only when a
                            // diagnosed device id is stored under "deviceCheckID"; otherwise a
                            // not-online toast is shown.
                            if (json != null && !TextUtil.isEmpty(json.getCode())) {
                                String requestParams = TvCommandBuilder.stopRequestParams(json.getCode());
                                IDFProtocolData iDFProtocolData = new IDFProtocolData(
                                        Action.CHECK,
                                        Cmd.UNIVERSAL,
                                        requestParams);
                                Logger.info("发送命令通知机顶盒端开始诊断。"+iDFProtocolData.coding());
                                String devId = SharePrefs.getInstance().getString("deviceCheckID", "");  //诊断的设备id
                                if (TextUtil.isEmpty(devId)) {
                                    ToastUtils.showShort(mActivity, getString(R.string.device_not_online_check));
                                } else {
                                    // The target is built on the spot from the stored id with port
                                    // "10079" and type SKCHECK, instead of being looked up from
                                    // discovered devices.
                                    DeviceInfo deviceInfo = new DeviceInfo();
                                    deviceInfo.setId(devId);
                                    deviceInfo.setPort("10079");
                                    deviceInfo.setDeviceType(FFKDeviceType.SKCHECK);
                                    XmppDeviceManager.getInstance().sendMessageToDevice(deviceInfo, iDFProtocolData);
                                    ToastUtils.showShort(mActivity, getString(R.string.device_logreport_success));
                                }
                            }
                        } else {
                            ToastUtils.showShort(mActivity, getString(R.string.device_logreport_error) + data.getRetInfo());
                            Logger.error(getString(R.string.device_logreport_error) + data.getRetInfo());
                        }
                    }
                }
                @Override
                public void onError(CodeInfo info) {
                    Logger.setRecordEnabled(true);
                    ToastUtils.showShort(mActivity, getString(R.string.device_logreport_error) + info.getMessage());
                    Logger.error(getString(R.string.device_logreport_error) + info.getMessage());
                }
            });
        } else if (id == R.id.tvremoter) {
            Intent tvRemoteIntent = new Intent(this, TvRemoterActivity.class);
            startActivity(tvRemoteIntent);
        } else if (id == R.id.networkVideo) {
            Intent networkVideoIntent = new Intent(this, NetworkVideoActivity.class);
            startActivity(networkVideoIntent);
        } else if (id == R.id.system_history_record) {
            // A logged-out user is sent to the login flow, and a logged-in user opens
            // GetCashActivity.
            if (!UserSession.getInstance().isLoggedIn()) {
                AppHelper.startSelfLogin(this);
            }else{
                Logger.debug("【个人中心】","跳至我要提现页面");
                Intent intent = new Intent(this, GetCashActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.setting_search_fix) {
            Intent intent = new Intent(this, SearchMainActivity.class);
            startActivity(intent);
        } else if (id == R.id.connect_device) {
            Intent intent = new Intent(this, ConnectDeviceActivity.class);
            startActivity(intent);
        } else if (id == R.id.help_tweet) {
            Intent intent = new Intent(this, HelpTweetActivity.class);
            startActivity(intent);
        } else if (id == R.id.gifDecoderImage) {
            // The button's text doubles as the state. Showing the stop text means the gif is
            // animating, so the branch switches to a still bitmap and flips the text, and the else
            // branch does the reverse.
            if (getString(R.string.stopGifDecoderImage).equals(gifDecoderButton.getText().toString())) {
                giftestImage.setGifAsBitmap(mActivity, R.mipmap.device_search_gif);
                gifDecoderButton.setText(getString(R.string.startGifDecoderImage));
            } else {
                giftestImage.setGif(mActivity, R.mipmap.device_search_gif);
                gifDecoderButton.setText(getString(R.string.stopGifDecoderImage));
            }
        } else if (id == R.id.crash_log_test) {
            // deliberately throws to test crash logging
            String text = null;
            if (text.equals("")) {
            }
        } else if (id == R.id.clear_all_collect_record) {
            // A toast appears only when deleteAll returns true. A false result gives no feedback.
            if (BaseApplication.programDao.deleteAll()) {
                ToastUtils.showShort(this, "清除成功");
            }
        }
    }

    /**
     * Builds a confirmation dialog that cannot be dismissed by back or outside taps. The positive
     * button runs saveSettings, which also closes the screen, and the negative button only
     * dismisses.
     */
    private void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCancelable(false);
        builder.setTitle("保存数据");
        builder.setMessage("因有些设置得重新登录才能生效，建议设置后重新登录");
        builder.setPositiveButton("保存并退出应用", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveSettings();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void saveServerUrl(String key, String serverUrl) {
        if(serverUrl.startsWith("http://") || serverUrl.startsWith("https://")) {
            if (serverUrl.endsWith("/")) {
                SharePrefs.getInstance().putString(key, serverUrl);
            } else {
                SharePrefs.getInstance().putString(key, serverUrl + "/");
            }
        } else {
            if(serverUrl.endsWith("/")) {
                SharePrefs.getInstance().putString(key, "http://" + serverUrl);
            } else {
                SharePrefs.getInstance().putString(key, "http://" + serverUrl + "/");
            }
        }
    }

    /**
     * Writes every widget back in a fixed order: switches, city code, selected server, version
     * type, then every server address. After that, loadConfig reloads "serverConfig" with all
     * writes already in place, and finally the screen closes.
     */
    private void saveSettings() {
        if (dlnaCheckBox.isChecked()) {
            SharePrefs.getInstance().put("dlna_enabled", true);
        }else{
            SharePrefs.getInstance().put("dlna_enabled", false);
        }

        if (bsLiveCheckBox.isChecked()) {
            SharePrefs.getInstance().put("bslive_enabled", true);
        }else{
            SharePrefs.getInstance().put("bslive_enabled", false);
        }

        if (xmppCheckBox.isChecked()) {
            new XMPPConfig().setXmppEnabled(true);
        }else{
            new XMPPConfig().setXmppEnabled(false);
        }

        if (deviceRemoteCheckBox.isChecked()) {
            SharePrefs.getInstance().put("IS_OPEN_DEVICE_REMOTE", true);
        }else{
            SharePrefs.getInstance().put("IS_OPEN_DEVICE_REMOTE", false);
        }

        if (redPacketCheckBox.isChecked()) {
            SharePrefs.getInstance().put("IS_OPEN_RED", true);
        }else{
            SharePrefs.getInstance().put("IS_OPEN_RED", false);
        }

        if (redThirdCheckBox.isChecked()) {
            SharePrefs.getInstance().put("IS_THIRD", true);
        }else{
            SharePrefs.getInstance().put("IS_THIRD", false);
        }

        if (networkVipCheckBox.isChecked()) {
            SharePrefs.getInstance().put("is_open_network_page_vip", true);
        }else{
            SharePrefs.getInstance().put("is_open_network_page_vip", false);
        }

        // Only IR or NONE is ever written from here, whatever type was stored before.
        if (irCheckBox.isChecked()) {
            IrEmitterSupport.setProtocolType(RemoteKeyCodes.IR);
        }else{
            IrEmitterSupport.setProtocolType(RemoteKeyCodes.NONE);
        }

        // SERVER_CONFIG is taken from the current text of the selected address field, so an
        // address edited and selected in the same visit takes effect with this save.
        String testServerUrl = testServerEdit.getText().toString();
        String exploitServerUrl = exploitServerEdit.getText().toString();
        String operationServerUrl = operationServerEdit.getText().toString();
        String feiduServerUrl = feiduServerEdit.getText().toString();
        String testUrl = testUrlEdit.getText().toString();
        String cityCode = cityCodeEdit.getText().toString();
        String hdmiUuidStr = hdmiUuidEdit.getText().toString();
        String hdmiUrlStr = hdmiUrlEdit.getText().toString();
        // The city code is stored exactly as typed, including when it is empty.
        SharePrefs.getInstance().putString("citycodeConfig", cityCode);
        // When no server radio is checked, none of these branches runs and SERVER_CONFIG keeps its
        // previous value.
        if(testInnerRadio.isChecked()) {
            saveServerUrl(ServiceType.SERVER_CONFIG.getValue(), testServerUrl);
        }else if(exploitRadio.isChecked()){
            saveServerUrl(ServiceType.SERVER_CONFIG.getValue(),exploitServerUrl);
        }else if(operationRadio.isChecked()){
            saveServerUrl(ServiceType.SERVER_CONFIG.getValue(),operationServerUrl);
        } else if(feiduRadio.isChecked()) {
            saveServerUrl(ServiceType.SERVER_CONFIG.getValue(),feiduServerUrl);
        }

        // The version is written both to TransportConfig, for the running session, and to the
        // "VersionType" preference, which keeps it across restarts.
        TransportConfig transportConfig = TransportConfig.getInstance();
        // The version falls through to WKL when neither FFK nor WK is checked, including when no
        // radio is checked at all. FFK always sets channelId to "yaha". WK and WKL replace "yaha"
        // with "belnelia" and keep any other channel unchanged.
        if(ffkRadio.isChecked()){
            transportConfig.setVersionType(VersionType.FFK);
            SharePrefs.getInstance().put("VersionType",VersionType.FFK.getValue());
            BaseApplication.channelId = "yaha";
        }else if(weikanRadio.isChecked()){
            transportConfig.setVersionType(VersionType.WK);
            SharePrefs.getInstance().put("VersionType",VersionType.WK.getValue());
            if("yaha".equals(BaseApplication.channelId)) {
                BaseApplication.channelId = "belnelia";
            }
        } else {
            transportConfig.setVersionType(VersionType.WKL);
            SharePrefs.getInstance().put("VersionType",VersionType.WKL.getValue());
            if("yaha".equals(BaseApplication.channelId)) {
                BaseApplication.channelId = "belnelia";
            }
        }

        // Every address is normalized and saved, not only the selected one, so edits to unselected
        // rows also persist.
        SharePrefs.getInstance().putString("testUrlConfig", testUrl);
        saveServerUrl("testServerConfig", testServerUrl);
        saveServerUrl("exploitServerConfig", exploitServerUrl);
        saveServerUrl("operationServerConfig", operationServerUrl);
        saveServerUrl("feiduServerConfig", feiduServerUrl);
        SharePrefs.getInstance().putString("hdmiUuidConfig", hdmiUuidStr);
        SharePrefs.getInstance().putString("hdmiUrlConfig", hdmiUrlStr);
        // Runs after all preferences are written, so the reloaded configuration sees this save's
        // values.
        AppManager.getInstance().loadConfig(this, "serverConfig");

        onBackPressed();
    }

    /**
     * 类似日志输出级别,更改会随着日志级别的变化而变化
     */
    class SkLogLevelListener implements AdapterView.OnItemSelectedListener {

        /**
         * Maps position p to level p + 2. For example, WARN at position 3 becomes 5, which is
         * stored in the application's logLevel field and under SKLOGLEVEL. Logger is then
         * re-initialized with that level, the Log folder under the storage root, and 30.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            BaseApplication.getInstance().logLevel = position + 2;
            SharePrefs.getInstance().put("SKLOGLEVEL", position + 2);
            Logger.init(true, BaseApplication.getInstance().logLevel, StorageUtils.getRootPath() + "Log/", 30);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    /**
     * Handles the app log level spinner. It stores position + 2 under ILOGLEVEL (ERROR at position
     * 4 becomes 6) and then calls initLogger, which applies the stored value.
     */
    class AppLogLevelListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SharePrefs.getInstance().put("ILOGLEVEL", position + 2);
            BaseApplication.getInstance().initLogger();

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }
}
