/*
 * Builds a share panel in code and adds it, hidden, to the given container as a full-size dimmed
 * overlay. share stores the page to send and shows the overlay. Any click, on the dim area, a
 * platform button or cancel, hides it again in onClick. Only a platform button, which carries its
 * SHARE_MEDIA as tag, then sends the stored page through AppManager and reports it, using the
 * fields of the latest share call.
 */
package com.belnelia.ffk.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.transport.datareport.DataReportManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Share panel laid over the bottom of container: a web page is shared to the picked platform.
 */
public class ShareDialog implements View.OnClickListener {
    /**
     * Paired by index with PLATFORM_NAMES, so both arrays must keep the same length and order.
     */
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};
    private static final int[] PLATFORM_NAMES = {R.string.share_weixin, R.string.type_qq, R.string.type_sina};

    private final View rootView;
    private BaseActivity activity;
    private String title, content, url, imageUrl;
    private String resourceCode;

    public ShareDialog(Activity activity, ViewGroup container) {
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x80000000);
        // A tap on the dim area outside the panel reaches this listener and closes the overlay.
        overlay.setOnClickListener(this);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // Making the panel clickable stops taps on its empty space from falling through to the
        // overlay and closing it.
        panel.setClickable(true);
        LinearLayout platforms = new LinearLayout(activity);
        for (int i = 0; i < PLATFORMS.length; i++) {
            TextView platform = createButton(activity, activity.getString(PLATFORM_NAMES[i]));
            platform.setTag(PLATFORMS[i]);
            platforms.addView(platform, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        panel.addView(platforms);
        // The cancel button has no tag, so onClick only dismisses for it.
        panel.addView(createButton(activity, activity.getString(R.string.self_cancel)));
        overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        overlay.setVisibility(View.GONE);
        container.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Kept so share, isShowing and dismiss can work on the overlay.
        rootView = overlay;
    }

    private TextView createButton(Activity activity, String text) {
        TextView button = new TextView(activity);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setOnClickListener(this);
        return button;
    }

    /**
     * Resource whose share is reported.
     */
    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public void share(BaseActivity activity, String title, String content, String url, String imageUrl) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
        rootView.setVisibility(View.VISIBLE);
        // Raises the overlay above siblings added to the container after it.
        rootView.bringToFront();
    }

    public boolean isShowing() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Views with no SHARE_MEDIA tag, the overlay and the cancel button, stop after dismissing.
        if (v.getTag() instanceof SHARE_MEDIA) {
            SHARE_MEDIA platform = (SHARE_MEDIA) v.getTag();
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setDescription(content);
            web.setThumb(new UMImage(activity, imageUrl));
            AppManager.getInstance().shareWeb(activity, web, platform);
            // Sends the enum constant's name, such as WEIXIN; the resource code stays null if
            // setResourceCode was never called.
            DataReportManager.getInstance().reportShareImageText(activity, resourceCode, platform.name());
        }
    }
}
