package com.belnelia.ffk.view.looppager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.been.VodTopTypeBean;
import com.belnelia.transport.iepg.dto.VodTypeItemBean;

import java.util.List;

/**
 * A ranking shown as its title over its numbered names.
 */
public class ListViewGroup extends LinearLayout {
    private final TextView titleText;

    public ListViewGroup(Context context) {
        this(context, null);
    }

    public ListViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleText = new TextView(context);
        addView(titleText);
    }

    public void setData(VodTopTypeBean typeBean) {
        titleText.setText(typeBean.getName());
        removeViews(1, getChildCount() - 1);
        List<VodTypeItemBean> items = typeBean.getVideoList();
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            TextView nameText = new TextView(getContext());
            nameText.setPadding(0, padding, 0, padding);
            nameText.setText((i + 1) + ". " + items.get(i).getName());
            addView(nameText);
        }
    }
}
