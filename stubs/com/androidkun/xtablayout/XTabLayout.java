/*
 * Stand-in for the XTabLayout library's com.androidkun.xtablayout.XTabLayout (not served by any
 * registry): a tab strip for a ViewPager. The design library's TabLayout does all the work the app asks
 * of it (setupWithViewPager); layouts give it the TabLayout's own app:tab* attributes.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
