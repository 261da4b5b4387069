/*
 * Extends ListView with a pull-to-refresh header and a load-more footer. Two small state machines,
 * headerState and footerState, drive them. Touch events move the header through done, pull,
 * release and refreshing by comparing the drag distance, divided by RESISTANCE, with the measured
 * header height. Lifting the finger in release calls OnRefreshListener.onRefresh. Scroll callbacks
 * attach or drop the footer and, once the last row shows, either load at once or wait for a tap,
 * then call OnLoadListener.onLoadMore. The owner ends each cycle with refreshComplete or
 * loadMoreComplete, which return the header or footer to idle.
 */
package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

    private static final String TAG = "SingleLayoutListView";
    /** 下拉刷新标识 */
    private static final int HEADER_RELEASE = 0;
    /**
     * Header states are compared only by equality: release means pulled past the threshold, and
     * done means hidden.
     */
    private static final int HEADER_PULL = 1;
    private static final int HEADER_REFRESHING = 2;
    private static final int HEADER_DONE = 3;

    /**
     * 阻力系数
     * 用于模拟下拉时，手指随着下拉一起移动的感觉，本质就是缩小移动的距离
     */
    private static final int RESISTANCE = 3;

    /** 加载按钮 */
    private static final int FOOTER_LOADING = 1;
    /**
     * Footer states: FOOTER_END is the idle label for automatic loading, and FOOTER_CLICK is the
     * idle label for tap-to-load.
     */
    private static final int FOOTER_CLICK = 2;
    private static final int FOOTER_END = 3;

    /** 是否允许向上加载更多 */
    private boolean loadMoreAllowed = false;
    /** 是否有加载更多 */
    private boolean canLoadMore = false;
    /** 是否有下拉刷新 */
    private boolean canRefresh = false;
    /** 手指滑动到最后一条之后，是否要自动加载更多数据 */
    private boolean autoLoadMore = false;
    /** 刷新后，是否将视图回置到列表第一列 */
    private boolean moveToFirstAfterRefresh = false;
    /** UI发生修改时，数据自动刷新 */
    private boolean doRefreshOnUIChanged = false;

    /** 列表第一条item的索引 */
    private int firstVisibleItem;
    /** 列表最后一条item的索引 */
    private int lastVisibleItem;
    /** 列表item总数 */
    private int totalItems;
    /** 列表item数是否超过的一屏 */
    private boolean hasEnoughItems;

    /** 下拉刷新标识 */
    private int headerState;
    /** 加载更多标识 */
    private int footerState;
    /** 是否按下了下拉刷新 */
    private boolean pullStarted;
    /** 是否松开了刷新按钮 */
    private boolean releaseReached;

    /** 手按下的位置 */
    private int startY;
    /** 列表头视图的高度 */
    private int headerHeight;
    /**
     * Only logged once after measuring. Layout and thresholds use headerHeight.
     */
    private int headerWidth;

    private LayoutInflater inflater;

    private LinearLayout headerView;
    private ProgressBar headerProgress;
    private ImageView arrowImage;
    private TextView tipsText;
    private TextView lastUpdatedText;

    private View footerView;
    private ProgressBar footerProgress;

    private TextView loadMoreText;

    /**
     * Arrow rotations. flipUp plays on entering release, and flipDown plays when a drag drops back
     * from release to pull.
     */
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    /**
     * Each listener is set only through its setter, which ignores null.
     */
    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    private static final String DATE_PATTERN = "yyyy年MM月dd日 HH:mm";

    private String label;

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    /**
     * Sets both flags. onScroll recomputes canLoadMore only while loadMoreAllowed is true, so
     * passing false here also stops scrolling from turning it back on.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        loadMoreAllowed = canLoadMore;
    }

    public boolean isCanRefresh() {
        return canRefresh;
    }

    /**
     * setOnRefreshListener also sets this to true. It gates all header touch handling in
     * onTouchEvent.
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public boolean isAutoLoadMore() {
        return autoLoadMore;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public boolean isMoveToFirstItemAfterRefresh() {
        return moveToFirstAfterRefresh;
    }

    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstAfterRefresh) {
        this.moveToFirstAfterRefresh = moveToFirstAfterRefresh;
    }

    public boolean isDoRefreshOnUIChanged() {
        return doRefreshOnUIChanged;
    }

    public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
        this.doRefreshOnUIChanged = doRefreshOnUIChanged;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String pLabel) {
        this.label = pLabel;
    }

    public SingleLayoutListView(Context pContext) {
        super(pContext);
        init(pContext);
    }

    public SingleLayoutListView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        init(pContext);
    }

    public SingleLayoutListView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        init(pContext);
    }

    /**
     * The header is added here, in the constructor, before any adapter can be set, as older
     * ListView versions require.
     */
    private void init(Context pContext) {
        setCacheColorHint(pContext.getResources().getColor(R.color.transparent));
        setOnLongClickListener(null);

        inflater = LayoutInflater.from(pContext);

        initHeaderView();

        setOnScrollListener(this);

        // A duration of 0 takes the 250 ms default inside initFlipAnimations.
        initFlipAnimations(0);
    }

    /**
     * 初始化下拉刷新列表头
     */
    private void initHeaderView() {
        // It is inflated with a null root, so it has no layout params yet. measureView supplies
        // MATCH_PARENT by WRAP_CONTENT.
        headerView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_head, null);

        arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        arrowImage.setMinimumWidth(70);
        arrowImage.setMinimumHeight(50);

        headerProgress = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        tipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        lastUpdatedText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

        // The header has not been laid out yet, so it is measured by hand. headerHeight then
        // serves both as the hide offset and as the release threshold.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();

        // A negative top padding equal to the height pushes the header out of view. For example, a
        // height of 60 gives -60. Pulling later shrinks this offset.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        Log.v("size", "width:" + headerWidth + " height:" + headerHeight);

        // It is added as not selectable and with no data, so the header is list position 0.
        // firstVisibleItem == 0 means it is at the top.
        addHeaderView(headerView, null, false);

        // Starting in done hides the header and sets the arrow image before any touch.
        headerState = HEADER_DONE;
        updateHeaderState();
    }

    /**
     * 显示脚部加载更多（时显示加载按钮）
     */
    private void showFooterView() {
        // The footer is added only while none is attached. A footerView nulled by onScroll is
        // inflated again.
        if (canLoadMore && this.getFooterViewsCount() == 0) {
            if (footerView == null) {
                footerView = inflater.inflate(R.layout.pull_to_refresh_load_more, null);
            }

            footerView.setVisibility(View.VISIBLE);

            // The child views are looked up on every attach. Until this runs, loadMoreText and
            // footerProgress are null, and notifyLoad and updateFooterState read them.
            footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
            loadMoreText = (TextView) footerView.findViewById(R.id.load_more);

            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View pView) {
                    // A tap starts a load only if none is running. When refresh is enabled, it
                    // also waits until the header is not refreshing.
                    if (canLoadMore) {
                        if (canRefresh) {
                            if (footerState != FOOTER_LOADING && headerState != HEADER_REFRESHING) {
                                footerState = FOOTER_LOADING;
                                notifyLoad();
                            }
                        } else {
                            if (footerState != FOOTER_LOADING) {
                                footerState = FOOTER_LOADING;
                                notifyLoad();
                            }
                        }
                    }
                }
            });

            this.addFooterView(footerView);
            // The initial footer state follows autoLoadMore: end for automatic loading, click for
            // tap-to-load.
            if (autoLoadMore) {
                footerState = FOOTER_END;
            } else {
                footerState = FOOTER_CLICK;
            }
        }
    }

    /**
     * 下拉翻转动画
     */
    private void initFlipAnimations(int duration) {
        // Zero or negative durations fall back to 250 ms.
        if (duration <= 0) {
            duration = 250;
        }

        LinearInterpolator lInterpolator = new LinearInterpolator();

        // Pivots at 0.5 of the arrow's own width and height turn it about its centre. fillAfter
        // keeps the end angle, -180 degrees after flipUp.
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(lInterpolator);
        flipUpAnimation.setDuration(duration);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(lInterpolator);
        flipDownAnimation.setDuration(duration);
        flipDownAnimation.setFillAfter(true);
    }

    private void measureView(View pView) {
        ViewGroup.LayoutParams lParams = pView.getLayoutParams();

        if (lParams == null) {
            lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 is UNSPECIFIED with size 0, so the width is measured without a limit.
        int lChildWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lParams.width);

        int lHeight = lParams.height;
        int lChildHeightSpec;
        // A fixed positive height is measured exactly. WRAP_CONTENT and MATCH_PARENT are negative
        // constants, so they are measured unspecified and give the content's own height.
        if (lHeight > 0) {
            lChildHeightSpec = MeasureSpec.makeMeasureSpec(lHeight, MeasureSpec.EXACTLY);
        } else {
            lChildHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        pView.measure(lChildWidthSpec, lChildHeightSpec);
    }

    @Override
    public void onScroll(AbsListView pView, int pFirstVisibleItem, int pVisibleItemCount, int pTotalItemCount) {
        Logger.log("onScroll . pFirstVisibleItem = " + pFirstVisibleItem);
        firstVisibleItem = pFirstVisibleItem;
        // Example: first 0, 10 visible and 22 total give lastVisibleItem 8 and totalItems 20. The
        // two are equal exactly when first plus visible equals total, that is, when the final row
        // is on screen. onScrollStateChanged tests this.
        lastVisibleItem = pFirstVisibleItem + pVisibleItemCount - 2;
        totalItems = pTotalItemCount - 2;

        if (loadMoreAllowed) {
            // Load more stays on only while the list holds more rows than fit on screen. A list
            // that fits turns it off, so no footer appears.
            if (pTotalItemCount > pVisibleItemCount) {
                hasEnoughItems = true;
                canLoadMore = true;
            } else {
                hasEnoughItems = false;
                canLoadMore = false;
            }
        }

        // With load more off, a visible footer is detached and the reference dropped, so
        // showFooterView inflates a new one later.
        if (!canLoadMore || footerView == null) {
            if (footerView != null && footerView.getVisibility() == VISIBLE) {
                Logger.log("this.removeFooterView(endRootView);...");
                footerView.setVisibility(GONE);
                this.removeFooterView(footerView);
                footerView = null;
            }
        }
        Log.i(TAG, "mEnoughCount:2" + hasEnoughItems);
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        Log.i(TAG, "onScrollStateChanged");
        Log.i(TAG, "mCanLoadMore:" + canLoadMore);
        if (canLoadMore) {
            // Called on every scroll state change, but it adds the footer only when none is
            // attached.
            showFooterView();
            // Acts only once scrolling has come to rest with the last row on screen.
            if (lastVisibleItem == totalItems && scrollState == SCROLL_STATE_IDLE) {
                // A load already running is left alone until loadMoreComplete changes the state.
                if (footerState != FOOTER_LOADING) {
                    if (autoLoadMore) {

                        // With refresh enabled, no load starts while the header is refreshing.
                        if (canRefresh) {
                            if (headerState != HEADER_REFRESHING) {
                                footerState = FOOTER_LOADING;
                                notifyLoad();
                                updateFooterState();
                            }

                        } else {
                            footerState = FOOTER_LOADING;
                            notifyLoad();
                            updateFooterState();
                        }
                    } else {
                        // Without auto loading, reaching the end only shows the tap-to-load label.
                        // The load itself starts from the footer's click listener.
                        footerState = FOOTER_CLICK;
                        updateFooterState();
                    }
                }
            }
        } else {
            // Here the footer is detached but the reference is kept, so showFooterView re-adds the
            // same view.
            if (footerView != null && footerView.getVisibility() == VISIBLE) {
                Logger.log("this.removeFooterView(endRootView);...");
                footerView.setVisibility(GONE);
                this.removeFooterView(footerView);
            }
        }
    }

    /**
     * 更新脚部加载更多状态
     */
    private void updateFooterState() {
        // Does nothing while load more is off, whatever footerState holds.
        if (canLoadMore) {
            switch (footerState) {
                /* 正在加载 */
                case FOOTER_LOADING:
                    if (!loadMoreText.getText().equals(R.string.p2refresh_doing_end_refresh)) {
                        loadMoreText.setText(R.string.p2refresh_doing_end_refresh);
                        loadMoreText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.VISIBLE);
                    }
                    break;
                /* 点击加载 */
                case FOOTER_CLICK:
                    // These null checks cover a footer that was never attached or was dropped by
                    // onScroll.
                    if (footerView != null && loadMoreText != null && footerProgress != null) {
                        loadMoreText.setText(R.string.p2refresh_end_click_load_more);
                        loadMoreText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                    }
                    break;
                /* 自加载 */
                case FOOTER_END:
                    if (footerView != null && loadMoreText != null && footerProgress != null) {
                        loadMoreText.setText(R.string.p2refresh_end_load_more);
                        loadMoreText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // When enabled, a refresh starts each time the window regains focus, unless one is already
        // running.
        if (doRefreshOnUIChanged && hasWindowFocus && headerState != HEADER_REFRESHING) {
            triggerRefresh();
        }
    }

    /**
     * 触发刷新
     */
    public void triggerRefresh() {
        // Starts a refresh without a gesture: the header is shown in full and onRefresh is called.
        // Pull tracking is then cleared so the next touch starts fresh.
        headerState = HEADER_REFRESHING;
        updateHeaderState();
        notifyRefresh();

        pullStarted = false;
        releaseReached = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {

        // Header gestures are handled only when refresh is enabled. While a load-more is running,
        // they pass straight to ListView.
        if (canRefresh) {
            if (canLoadMore) {
                if (footerState != FOOTER_LOADING) {
                    return processHeader(pEvent);
                } else {
                    return super.onTouchEvent(pEvent);
                }
            } else {
                return processHeader(pEvent);
            }
        }

        return super.onTouchEvent(pEvent);
    }

    private boolean processHeader(MotionEvent pEvent) {
        switch (pEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch with the header row at the top records the start Y. Touches lower
                // in the list leave pullStarted as it was.
                if (firstVisibleItem == 0 && !pullStarted) {
                    pullStarted = true;
                    startY = (int) pEvent.getY();
                } else if (firstVisibleItem == 0 && pullStarted) {
                    startY = (int) pEvent.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release, pull collapses the header back to done, and release starts a
                // refresh. A refresh already running is not interrupted.
                if (headerState != HEADER_REFRESHING) {
                    if (headerState == HEADER_DONE) {
                        // do nothing
                    }
                    if (headerState == HEADER_PULL) {
                        headerState = HEADER_DONE;
                        updateHeaderState();
                    }
                    if (headerState == HEADER_RELEASE) {
                        headerState = HEADER_REFRESHING;
                        updateHeaderState();
                        notifyRefresh();
                    }
                }
                // Cleared on every lift, so the next gesture measures from its own starting point.
                pullStarted = false;
                releaseReached = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int lY = (int) pEvent.getY();

                // A drag that began lower in the list starts the pull once the header row reaches
                // the top, measuring from that Y.
                if (!pullStarted && firstVisibleItem == 0) {
                    pullStarted = true;
                    startY = lY;
                }

                // The checks below run one after another on each move. Done can become pull, and
                // the pull padding is applied in the same event. Pull can become release and get
                // release padding at once.
                if (headerState != HEADER_REFRESHING && pullStarted) {
                    // In release, staying above the start but under the threshold drops back to
                    // pull. Moving to or above the start drops to done.
                    if (headerState == HEADER_RELEASE) {
                        // Keeps the list at the top so the drag moves the header instead of
                        // scrolling rows.
                        setSelection(0);

                        // Keep displaying header.

                        // Check if Release state is appropriate.
                        if ((lY - startY) / RESISTANCE < headerHeight && (lY - startY) > 0) {
                            headerState = HEADER_PULL;
                            updateHeaderState();
                        } else if ((lY - startY) <= 0) {
                            headerState = HEADER_DONE;
                            updateHeaderState();
                        }
                    }
                    // Example with a height of 60: a 180 px drag gives 180 / 3 = 60 and reaches
                    // release. A 150 px drag gives 50 and stays in pull, since integer division
                    // truncates.
                    if (headerState == HEADER_PULL) {
                        setSelection(0);

                        // Start display header.
                        if ((lY - startY) / RESISTANCE >= headerHeight) {
                            headerState = HEADER_RELEASE;
                            releaseReached = true;
                            updateHeaderState();
                        } else if ((lY - startY) <= 0) {
                            headerState = HEADER_DONE;
                            updateHeaderState();
                        }
                    }
                    if (headerState == HEADER_DONE) {
                        if ((lY - startY) > 0) {
                            headerState = HEADER_PULL;
                            updateHeaderState();
                        }
                    }
                    if (headerState == HEADER_PULL) {
                        // The padding is minus the height plus a third of the drag. A height of 60
                        // and a 90 px drag give -60 + 30 = -30, so half the header shows.
                        headerView.setPadding(0, -1 * headerHeight + (lY - startY) / RESISTANCE, 0, 0);
                    }
                    if (headerState == HEADER_RELEASE) {
                        // The same offset applies past the threshold and becomes positive, adding
                        // space above the header. A 240 px drag gives 80 - 60 = 20.
                        headerView.setPadding(0, (lY - startY) / RESISTANCE - headerHeight, 0, 0);
                    }
                }
                break;
        }
        // The event also always reaches ListView, so the list still scrolls normally.
        return super.onTouchEvent(pEvent);
    }

    // Update Header
    private void updateHeaderState() {
        switch (headerState) {
            case HEADER_RELEASE:
                arrowImage.setVisibility(View.VISIBLE);
                headerProgress.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                lastUpdatedText.setVisibility(View.VISIBLE);

                arrowImage.clearAnimation();
                arrowImage.startAnimation(flipUpAnimation);

                tipsText.setText(R.string.p2refresh_release_refresh);
                break;
            case HEADER_PULL:
                headerProgress.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                lastUpdatedText.setVisibility(View.VISIBLE);

                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);

                // The flip-down animation plays only when a drag comes back from release. Entering
                // pull from done only clears the arrow's animation.
                if (releaseReached) {
                    releaseReached = false;

                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(flipDownAnimation);

                    tipsText.setText(R.string.p2refresh_pull_to_refresh);
                } else {
                    tipsText.setText(R.string.p2refresh_pull_to_refresh);
                }
                break;
            case HEADER_REFRESHING:
                showHeaderRefreshing();
                break;
            case HEADER_DONE:
                // The header is hidden again by restoring the negative padding used at start-up.
                headerView.setPadding(0, -1 * headerHeight, 0, 0);

                headerProgress.setVisibility(View.GONE);

                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.mipmap.refresh_new1_bg);
                tipsText.setText(R.string.p2refresh_pull_to_refresh);

                lastUpdatedText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 显示正在刷新状态
     */
    private void showHeaderRefreshing() {
        // Zero top padding shows the whole header while the owner's refresh runs.
        headerView.setPadding(0, 0, 0, 0);

        headerProgress.setVisibility(View.GONE);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.VISIBLE);

        tipsText.setText(R.string.p2refresh_doing_head_refresh);
        lastUpdatedText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置下拉刷新回调
     */
    public void setOnRefreshListener(OnRefreshListener pListener) {
        // A null argument is ignored, leaving both the earlier listener and canRefresh unchanged.
        if (pListener != null) {
            refreshListener = pListener;
            canRefresh = true;
        }
    }

    /**
     * 设置加载更多回调
     */
    public void setOnLoadListener(OnLoadListener pListener) {
        if (pListener != null) {
            loadListener = pListener;
        }
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * The owner must call this when its refresh ends. Until then headerState stays refreshing and
     * pull gestures are ignored. It also stamps the current time in DATE_PATTERN with
     * Locale.CHINA.
     */
    public void refreshComplete() {
        headerState = HEADER_DONE;
        lastUpdatedText.setText("" + getResources().getString(R.string.p2refresh_refresh_lasttime)
                + new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date()));
        updateHeaderState();

        // Optional: it jumps back to the first row once the refresh is over.
        if (moveToFirstAfterRefresh) {//刷新后将视图调整到第一条
            firstVisibleItem = 0;
            setSelection(0);
        }
    }

    /**
     * Shows the loading label and spinner, then calls the listener. It reads views set by
     * showFooterView, so the footer must be attached first. With no listener, nothing changes.
     */
    private void notifyLoad() {
        if (loadListener != null) {
            loadMoreText.setText(R.string.p2refresh_doing_end_refresh);
            loadMoreText.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            loadListener.onLoadMore();
        }
    }

    /**
     * The owner must call this after each load. Until then footerState stays loading, which blocks
     * further loads and the pull handling in onTouchEvent.
     */
    public void loadMoreComplete() {
        if (autoLoadMore) {
            footerState = FOOTER_END;
        } else {
            footerState = FOOTER_CLICK;
        }
        updateFooterState();
    }

    public void cancelLoadMore() {
    }

    /**
     * An overload of ListView.setAdapter(ListAdapter): only calls whose argument is typed
     * BaseAdapter come here and also stamp the last-updated text.
     */
    public void setAdapter(BaseAdapter pAdapter) {
        lastUpdatedText.setText("" + getResources().getString(R.string.p2refresh_refresh_lasttime)
                + new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date()));
        super.setAdapter(pAdapter);
    }

    /** 下拉刷新 */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** 加载更多 */
    public interface OnLoadListener {
        void onLoadMore();
    }
}
