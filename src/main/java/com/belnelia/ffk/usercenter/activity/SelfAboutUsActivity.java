/*
 * Shows the about-us screen. The layout is set before super.onCreate, and the only setup is a
 * second-level title bar titled from the about_us string; the other setup hooks are empty.
 */
package com.belnelia.ffk.usercenter.activity;

import android.os.Bundle;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;

///关于我们
public class SelfAboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about_us);
		
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	protected void initView() {
	}

	
	@Override
	protected void initListener() throws Exception {
		titleBarView.setActivityType(ActivityType.SECOND);
		titleBarView.setTvTitleText(getString(R.string.about_us));
	}

	
	@Override
	protected void initData() {
	}

	
	@Override
	protected void initLogic() throws Exception {
	}
}
