/*
 * Shows the result of the online diagnosis, with a tip chosen by the "type" intent extra, and
 * turns the result text into a button that opens the WiFi settings and closes the screen. Type 1
 * shows the network tip and type 2 the restart tip.
 */
package com.belnelia.ffk.connectdevice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.transport.framework.error.DeviceUtils;

/**
 * 设备在线诊断结果
 */
public class DeviceCheckResultActivity extends BaseActivity {

    private int resultType;
    private TextView tipText;
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Defaults to 0 when the extra is absent, and then neither the tip nor the click does
        // anything.
        resultType = getIntent().getIntExtra("type",0);
        setContentView(R.layout.activity_device_check_result);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        tipText = (TextView) findViewById(R.id.tv_result_tip);
        resultText = (TextView) findViewById(R.id.tv_result);

    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.device_online_check));

    }

    @Override
    protected void initData() throws Exception {
        if (resultType == 1){
            tipText.setText(getString(R.string.device_check_result_net_tip));
        }else if(resultType == 2){
            tipText.setText(getString(R.string.device_check_result_restart_tip));
        }
    }

    @Override
    protected void initLogic() throws Exception {
        resultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both result types take the same action: they open the system WiFi settings, then
                // finish so that back does not return here.
                if (resultType == 1){
                    DeviceUtils.openWifiSettings(mActivity);
                    finish();
                }else if(resultType == 2){
                    DeviceUtils.openWifiSettings(mActivity);
                    finish();
                }
            }
        });

    }
}
