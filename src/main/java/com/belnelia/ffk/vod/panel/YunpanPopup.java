package com.belnelia.ffk.vod.panel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Bottom popup listing the cloud-disk resources of a programme.
 */
public class YunpanPopup extends PopupWindow {
    private final ListView listView;

    public YunpanPopup(Activity activity) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().heightPixels / 2);
        listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        setContentView(listView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }
}
