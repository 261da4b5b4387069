/*
 * A ViewGroup that shifts its header and content down by offset as the user drags, with half the
 * finger distance applied. dispatchTouchEvent sees each gesture before the children. Once the
 * RefreshHandler allows a downward drag past the touch slop, the container cancels the children's
 * gesture and takes over. On release it either starts refreshing, animating to the header height
 * and calling onRefreshBegin, or animates back to zero. setState calls onStateChanged only on a
 * real change. Pulls are ignored while refreshing, so refreshComplete must be called to leave that
 * state.
 */
package com.belnelia.ffk.live.panel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container: pulling its content down past the header's height and letting go
 * starts a refresh and calls the RefreshHandler; refreshComplete() closes the header again.
 * Its last child is the content; a header, if any, sits above it.
 */
public class PtrFrameLayout extends ViewGroup {
    protected static final int STATE_RESET = 0;
    protected static final int STATE_PULL = 1;
    protected static final int STATE_RELEASE_TO_REFRESH = 2;
    protected static final int STATE_REFRESHING = 3;

    /**
     * Fraction of finger movement applied to the offset: a 200 px drag moves the content 100 px.
     */
    private static final float RESISTANCE = 0.5f;
    private static final int DURATION_MS = 250;

    private View headerView;
    private View contentView;
    private RefreshHandler ptrHandler;
    private boolean disableWhenHorizontalMove;
    private int state = STATE_RESET;
    /**
     * Current downward shift of header and content in pixels: 0 when closed, the header height
     * while refreshing.
     */
    private int offset;
    private final int touchSlop;
    /**
     * pullStartY is a virtual touch start, chosen so the current offset maps back onto the finger
     * position.
     */
    private float downX, downY, pullStartY;
    private boolean pulling, horizontalMove;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(RefreshHandler handler) {
        ptrHandler = handler;
    }

    /**
     * Whether a mostly horizontal drag is left to the content instead of pulling.
     */
    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    /**
     * Ends the refresh and hides the header.
     */
    public void refreshComplete() {
        setState(STATE_RESET);
        // Always animates to 0; if the header is already closed, moveTo sees a zero delta and
        // leaves the views in place.
        animateTo(0);
    }

    /**
     * Shows the header in its refreshing state without calling the handler, for a refresh that
     * the caller starts itself.
     */
    public void showRefreshing() {
        // Without a header there is nothing to show, so a refresh started by the caller is not
        // marked at all.
        if (headerView != null && state != STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            animateTo(getHeaderHeight());
        }
    }

    protected void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        // Inserted at index 0 so the content stays the last child, which onMeasure takes as the
        // content.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Called whenever the pull state changes, for a header to show it.
     */
    protected void onStateChanged(int state) {
    }

    private int getHeaderHeight() {
        return headerView == null ? 0 : headerView.getMeasuredHeight();
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            onStateChanged(newState);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child is the header only when two or more children are inflated; a lone child
        // is the content.
        if (getChildCount() > 1) {
            headerView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content is looked up again on each measure, so a header added through setHeaderView
        // never becomes the content.
        contentView = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (contentView != null) {
            measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
            // Without an exact height the container wraps the content's height; the header adds
            // nothing to it.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = contentView.getMeasuredHeight();
            }
        }
        if (headerView != null && headerView != contentView) {
            // An unspecified height lets the header take its natural height, which is also the
            // pull distance needed to refresh.
            measureChild(headerView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (headerView != null && headerView != contentView) {
            // The header sits just above the content: off the top when offset is 0, fully in view
            // when offset equals its height.
            headerView.layout(0, offset - headerView.getMeasuredHeight(), width, offset);
        }
        if (contentView != null) {
            contentView.layout(0, offset, width, offset + contentView.getMeasuredHeight());
        }
    }

    private void moveTo(int newOffset) {
        // The views are shifted in place rather than laid out again, and offset is kept so that a
        // later layout puts them at the same place.
        int delta = newOffset - offset;
        if (delta == 0) {
            return;
        }
        offset = newOffset;
        if (headerView != null && headerView != contentView) {
            headerView.offsetTopAndBottom(delta);
        }
        if (contentView != null) {
            contentView.offsetTopAndBottom(delta);
        }
        invalidate();
    }

    private void animateTo(int target) {
        // Cancels any running animation, so two animators never move the views at once.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target).setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Without content or a handler, the container passes touches on like a plain ViewGroup.
        if (contentView == null || ptrHandler == null) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                pulling = false;
                horizontalMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    float totalX = event.getX() - downX;
                    float totalY = event.getY() - downY;
                    // Once a drag is judged horizontal it stays so until the next down event, so
                    // that gesture never becomes a pull.
                    if (disableWhenHorizontalMove && !horizontalMove && Math.abs(totalX) > touchSlop
                            && Math.abs(totalX) > Math.abs(totalY)) {
                        horizontalMove = true;
                    }
                    // A pull starts only after at least touchSlop of downward movement. It does
                    // not start while refreshing or when the handler says the content cannot
                    // refresh.
                    if (horizontalMove || state == STATE_REFRESHING || totalY < touchSlop
                            || !ptrHandler.checkCanDoRefresh(this, contentView, headerView)) {
                        break;
                    }
                    pulling = true;
                    if (animator != null) {
                        animator.cancel();
                    }
                    // Chosen so the next line gives back the current offset. With offset 40, the
                    // start lies 80 px above the finger, so a pull that interrupts an animation
                    // continues without a jump.
                    pullStartY = event.getY() - offset / RESISTANCE;
                    // The children receive a cancel, so their pressed state or own scrolling ends
                    // once the pull takes over.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // The offset never goes below 0, so dragging back up past the start just closes
                // the header.
                moveTo(Math.max(0, (int) ((event.getY() - pullStartY) * RESISTANCE)));
                // Without a header the state stays at pull, however far the drag goes.
                setState(offset >= getHeaderHeight() && headerView != null ? STATE_RELEASE_TO_REFRESH : STATE_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Without a header, any release past touchSlop starts a refresh, and the
                    // animation then goes to a height of 0.
                    if (state == STATE_RELEASE_TO_REFRESH || (headerView == null && offset > touchSlop)) {
                        setState(STATE_REFRESHING);
                        animateTo(getHeaderHeight());
                        ptrHandler.onRefreshBegin(this);
                    } else {
                        setState(STATE_RESET);
                        animateTo(0);
                    }
                    // The release is consumed, so the children, already cancelled, get no up
                    // event.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
