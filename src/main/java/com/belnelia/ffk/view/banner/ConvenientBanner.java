/*
 * Shows pages from a CBPageAdapter in a ViewPager, with one dot per real item laid over the bottom
 * centre. setPages builds the adapter, jumps to its middle start page and rebuilds the dots.
 * startTurning posts turnTask, which advances one page per interval and reposts itself until
 * stopTurning. The inner page listener turns repeated page positions back into item positions
 * before updating the dots and calling the one outer listener.
 */
package com.belnelia.ffk.view.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * Paging banner that turns to its next page every interval while turning (a touch pauses it),
 * with a row of points showing the current page.
 */
public class ConvenientBanner extends RelativeLayout {
    private final ViewPager viewPager;
    private final LinearLayout pointLayout;
    private CBPageAdapter pageAdapter;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Touch handling pauses and resumes turnTask only while this is true.
     */
    private boolean turning;
    private long interval;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // With one item or none there is nothing to turn to, but the task still reposts
            // itself, so turning goes on if setPages later adds items.
            if (pageAdapter != null && pageAdapter.getRealCount() > 1) {
                int current = viewPager.getCurrentItem();
                // At the last repeated page it first jumps without animation to the page of the
                // same item in the start region, so the animated step can go on forwards. With 3
                // items, 3000 pages and start 1500, page 2999 holds item 2 and becomes 1502, then
                // 1503 is shown.
                if (current + 1 >= pageAdapter.getCount()) {
                    int start = pageAdapter.getStartPosition();
                    current = start - pageAdapter.getRealPosition(start) + pageAdapter.getRealPosition(current);
                    viewPager.setCurrentItem(current, false);
                }
                viewPager.setCurrentItem(current + 1);
            }
            postDelayed(this, interval);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointLayout = new LinearLayout(context);
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointParams.addRule(ALIGN_PARENT_BOTTOM);
        pointParams.addRule(CENTER_HORIZONTAL);
        pointParams.bottomMargin = dp(8);
        addView(pointLayout, pointParams);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(pageAdapter.getRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int realPosition = pageAdapter.getRealPosition(position);
                for (int i = 0; i < pointLayout.getChildCount(); i++) {
                    // Full opacity for the current item's dot, half for the rest.
                    pointLayout.getChildAt(i).setAlpha(i == realPosition ? 1f : 0.5f);
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(realPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<?> data) {
        pageAdapter = new CBPageAdapter(holderCreator, data);
        viewPager.setAdapter(pageAdapter);
        // Starts in the middle so the user can swipe backwards as well; with no items the start is
        // 0.
        viewPager.setCurrentItem(pageAdapter.getStartPosition(), false);
        pointLayout.removeAllViews();
        for (int i = 0; i < pageAdapter.getRealCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setSize(dp(6), dp(6));
            dot.setColor(0xffffffff);
            ImageView point = new ImageView(getContext());
            point.setImageDrawable(dot);
            // The first dot begins highlighted, matching the start page, which holds item 0 for
            // every item count.
            point.setAlpha(i == 0 ? 1f : 0.5f);
            point.setPadding(dp(3), 0, dp(3), 0);
            pointLayout.addView(point);
        }
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        pointLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConvenientBanner setPageTransformer(ViewPager.PageTransformer transformer) {
        // The true argument draws pages in reverse order.
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Replaces any earlier listener rather than adding one; the listener gets item positions,
        // not repeated page positions.
        onPageChangeListener = listener;
    }

    public ConvenientBanner startTurning(long interval) {
        // Removes any pending task first, so calling this twice never runs two turning chains.
        stopTurning();
        this.interval = interval;
        turning = true;
        postDelayed(turnTask, interval);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    public boolean isTurning() {
        return turning;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While turning, a touch down cancels the pending turn so the page does not move under the
        // finger; lifting or cancelling schedules it again a full interval later.
        if (turning) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(turnTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(turnTask);
                postDelayed(turnTask, interval);
            }
        }
        // The event still goes on to the pager, so swipes work whether or not the banner turns.
        return super.dispatchTouchEvent(ev);
    }
}
