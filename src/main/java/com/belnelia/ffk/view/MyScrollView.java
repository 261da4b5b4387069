/*
 * Forwards scroll changes to an optional MyScrollListener. When zooming is turned on with
 * setCanZoom(true) and a zoom view is set, a downward drag at the top grows that view's height.
 * The first MOVE at scroll position 0 records the finger's Y and the view's height. Later moves
 * set the height to that value plus half the drag and consume the event. Dragging back up past the
 * start restores the height and hands events back to ScrollView, and release or cancel animates
 * the height back over 250 ms.
 */
package com.belnelia.ffk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scrolling to a listener and, when zooming is on, stretches the zoom
 * view (its header) while pulled down at the top, springing back on release.
 */
public class MyScrollView extends ScrollView {

    public interface MyScrollListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    /**
     * Half the finger travel becomes extra height; for example, a 100px drag adds 50px.
     */
    private static final float RESISTANCE = 0.5f;
    private MyScrollListener scrollListener;
    private boolean canZoom;
    private View zoomView;
    private boolean zooming;
    private float startY;
    private int zoomViewHeight;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(MyScrollListener listener) {
        scrollListener = listener;
    }

    public void setCanZoom(boolean canZoom) {
        this.canZoom = canZoom;
    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    private void setZoomViewHeight(int height) {
        // Requires the zoom view to already have layout params.
        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        params.height = height;
        zoomView.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canZoom && zoomView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Zooming starts only when the content is scrolled to the very top.
                    // zoomViewHeight keeps the resting height to return to.
                    if (!zooming && getScrollY() == 0) {
                        zooming = true;
                        startY = ev.getY();
                        zoomViewHeight = zoomView.getHeight();
                    }
                    if (zooming) {
                        int pulled = (int) ((ev.getY() - startY) * RESISTANCE);
                        if (pulled > 0) {
                            setZoomViewHeight(zoomViewHeight + pulled);
                            // Consuming the move stops ScrollView from scrolling while the header
                            // grows.
                            return true;
                        }
                        // A drag back above the start point restores the resting height and falls
                        // through to normal scrolling.
                        setZoomViewHeight(zoomViewHeight);
                        zooming = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (zooming) {
                        zooming = false;
                        // Animates from the current stretched height back to the recorded resting
                        // height.
                        ValueAnimator animator = ValueAnimator.ofInt(zoomView.getHeight(), zoomViewHeight).setDuration(250);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setZoomViewHeight((Integer) animation.getAnimatedValue());
                            }
                        });
                        animator.start();
                    }
                    break;
            }
        }
        // Other events, and moves while not zooming, go to ScrollView as usual.
        return super.onTouchEvent(ev);
    }
}
