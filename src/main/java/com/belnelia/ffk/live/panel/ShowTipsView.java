/*
 * Covers the activity's whole window by adding this layer to the decor view at full size, and
 * keeps the tip passed to show. A click anywhere on the layer first takes it out of its parent. It
 * then passes the kept tip to the listener, if one is set.
 */
package com.belnelia.ffk.live.panel;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belnelia.ffk.live.bean.TipsInfo;

/**
 * Guide layer dimming the whole window; a tap removes it and tells the listener which tip it was.
 */
public class ShowTipsView extends RelativeLayout {

    public interface TipsListener {
        void onTipsDismissed(TipsInfo tipInfo);
    }

    private TipsListener listener;
    private TipsInfo tips;

    public ShowTipsView(Context context) {
        this(context, null);
    }

    public ShowTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xb2000000);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(ShowTipsView.this);
                if (listener != null) {
                    listener.onTipsDismissed(tips);
                }
            }
        });
    }

    public void setListener(TipsListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, TipsInfo tips) {
        this.tips = tips;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
