/*
 * Shows the remote layout and calls setKeyEventListener(null) on each of the twelve RcKey buttons
 * listed in KEY_IDS. The title bar gets the second-level style, the remote-select button and the
 * remoter title. goBack finishes the activity and selectRemote opens RemoteSelectActivity.
 */
package com.belnelia.ffk.remotecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.remotecontrol.view.RcKey;

/**
 * 电视遥控器：方向、确定、返回、主页、菜单、电源、静音和音量键，按键经当前连接的盒子发送；
 * 标题栏的选择按钮（selectRemote）进入红外遥控器选择
 */
public class TvRemoterActivity extends BaseActivity {
    /**
     * All twelve ids have a name in RemoteKeyCodes.toKeyCode, which returns null for any id it
     * does not list.
     */
    private static final int[] KEY_IDS = {
            R.id.rc_key_up, R.id.rc_key_down, R.id.rc_key_left, R.id.rc_key_right, R.id.rc_key_ok,
            R.id.rc_key_back, R.id.rc_key_home, R.id.rc_key_menu, R.id.rc_key_power, R.id.rc_key_mute,
            R.id.rc_key_volup, R.id.rc_key_voldown};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tv_remoter);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        // Each lookup is cast to RcKey, so every id here must name an RcKey in this layout.
        for (int id : KEY_IDS) {
            // RcKey installs its own listener that sends the key for its id.
            ((RcKey) findViewById(id)).setKeyEventListener(null);
        }
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setSelectRemoteVisible(View.VISIBLE);
        titleBarView.setTvTitleText(getString(R.string.tv_remoter_title));
    }

    @Override
    protected void initData() throws Exception {
    }

    @Override
    protected void initLogic() throws Exception {
    }

    /**
     * 标题栏返回
     */
    public void goBack() {
        finish();
    }

    /**
     * 标题栏选择按钮：选择红外遥控器
     */
    public void selectRemote() {
        startActivity(new Intent(this, RemoteSelectActivity.class));
    }
}
