/*
 * A clickable text span that opens its url in BrowserActivity, passed under the url extra. The
 * stored Context starts the activity.
 */
package com.belnelia.ffk.videorequest.helper;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.belnelia.ffk.discover.activity.BrowserActivity;

/**
 * 文本中的链接：点击在应用内浏览器打开
 */
public class UrlClickSpan extends ClickableSpan {
    private Context context;
    private String url;

    public UrlClickSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
