package com.belnelia.ffk.view.looppager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.been.VodTopTypeBean;
import com.belnelia.transport.iepg.dto.VodTypeItemBean;
import com.belnelia.util.CustormImageView;

/**
 * A ranking shown as its title over a row of posters with their names.
 */
public class PosterViewGroup extends LinearLayout {
    private final TextView titleText;
    private final LinearLayout posterRow;

    public PosterViewGroup(Context context) {
        this(context, null);
    }

    public PosterViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleText = new TextView(context);
        addView(titleText);
        posterRow = new LinearLayout(context);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.addView(posterRow);
        addView(scrollView);
    }

    public void setData(VodTopTypeBean typeBean) {
        titleText.setText(typeBean.getName());
        posterRow.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (VodTypeItemBean item : typeBean.getVideoList()) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setPadding(0, 0, (int) (8 * density), 0);
            CustormImageView poster = new CustormImageView(getContext());
            poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
            poster.setImageHttpUrl(getContext(), item.getPosterUrl());
            cell.addView(poster, new LayoutParams((int) (100 * density), (int) (140 * density)));
            TextView nameText = new TextView(getContext());
            nameText.setSingleLine(true);
            nameText.setText(item.getName());
            cell.addView(nameText, new LayoutParams((int) (100 * density), LayoutParams.WRAP_CONTENT));
            posterRow.addView(cell);
        }
    }
}
