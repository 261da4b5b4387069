/*
 * Wraps a white ListView in a PopupWindow as wide as the screen and half the display height, and
 * shows it wherever the caller asks. The caller supplies the list's adapter.
 */
package com.belnelia.ffk.vod.panel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Bottom popup listing the cloud-disk resources of a programme.
 */
public class YunpanPopup {
    private final PopupWindow popupWindow;
    private final ListView listView;

    public YunpanPopup(Activity activity) {
        listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        // The height is set once from the display metrics. The final true makes the popup
        // focusable, so it takes key and touch focus while shown.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDisplayMetrics().heightPixels / 2, true);
        popupWindow.setOutsideTouchable(true);
        // On older platform versions a PopupWindow only closes on an outside touch when it has a
        // background, so a transparent one is set.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }
}
