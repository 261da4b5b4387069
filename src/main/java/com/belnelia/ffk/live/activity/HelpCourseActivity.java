/*
 * Shows a help page in the base web activity. onCreate builds the address before super.onCreate
 * runs, by joining the stored fd_url preference, or "" if it is absent, with the "urlKey" extra. A
 * non-empty "urlValue" extra replaces that address completely when onWebViewReady loads the page.
 * onContentLoad sets the title bar from the "title" extra.
 */
package com.belnelia.ffk.live.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.BaseWebActivity;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;

public class HelpCourseActivity extends BaseWebActivity {
    private Intent intent;
    private String urlSuffix;
    private String url = null;
    private String urlValue = null;

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        this.intent = getIntent();
        this.urlSuffix = this.intent.getStringExtra("urlKey");
        // Java string concatenation turns a missing "urlKey" extra into the text "null" at the end
        // of the base address.
        this.url = SharePrefs.getInstance().getString(ServiceType.fd_url.getValue(), "") + this.urlSuffix;
        this.urlValue = this.intent.getStringExtra("urlValue");
        // All fields are filled before super.onCreate, so they are already set if the base class
        // calls onWebViewReady or onContentLoad during its own creation.
        super.onCreate(bundle);
    }

    @Override // com.belnelia.ffk.BaseWebActivity
    protected void onWebViewReady() throws Exception {
        // urlValue takes priority; the address built from fd_url is loaded only when urlValue is
        // null or empty.
        if (TextUtil.isEmpty(this.urlValue)) {
            loadPage(this.url);
        } else {
            loadPage(this.urlValue);
        }
    }

    @Override // com.belnelia.ffk.BaseWebActivity
    protected void onContentLoad() throws Exception {
        this.titleBarView.setActivityType(ActivityType.SECOND);
        this.titleBarView.setTvTitleText(this.intent.getStringExtra("title"));
    }
}
