/*
 * Stand-in for ViewPagerIndicator's com.viewpagerindicator.TabPageIndicator (not served by any registry):
 * a tab strip over a ViewPager, one tab per page title, handing on to the design library's TabLayout.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class TabPageIndicator extends TabLayout {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public TabPageIndicator(Context context) {
        super(context);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the library, which throws IllegalStateException when the pager has no adapter, this
     * stub binds any pager through TabLayout without that check.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager != null && listener != null) {
            viewPager.removeOnPageChangeListener(listener);
        }
        viewPager = view;
        setupWithViewPager(view);
        if (listener != null) {
            view.addOnPageChangeListener(listener);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (viewPager != null) {
            if (this.listener != null) {
                viewPager.removeOnPageChangeListener(this.listener);
            }
            viewPager.addOnPageChangeListener(listener);
        }
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        setupWithViewPager(viewPager);
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }
}
