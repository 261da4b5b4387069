/*
 * Sets each page's alpha, offset and scale from its position relative to the centre page, where 0
 * means centred.
 */
package com.belnelia.ffk.discover.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页景深效果：左侧页面正常滑出，右侧页面淡入并由75%放大到原大小
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            page.setAlpha(1 - position);
            // Cancels out the pager's own slide, so the incoming page holds still behind the
            // current one while it fades in.
            page.setTranslationX(pageWidth * -position);
            // At position 0.5 the page has alpha 0.5 and scale 0.75 + 0.25 × 0.5 = 0.875, and it
            // reaches MIN_SCALE at position 1.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }
}
