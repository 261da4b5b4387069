/*
 * Displays the user agreement from a fixed layout under a second-level title bar. The view, data
 * and logic hooks are empty, so the screen shows only what the layout itself contains.
 */
package com.belnelia.ffk.usercenter.activity;

import android.os.Bundle;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;

/**
 * 类名：用户协议Activity
 */
public class UserProtocolActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_user_protocol);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView()
    {
    }

    @Override
    protected void initListener() throws Exception
    {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.belnelia_user_protocol));
    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected void initLogic() throws Exception
    {
    }
}
