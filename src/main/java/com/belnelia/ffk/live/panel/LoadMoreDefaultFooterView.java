/*
 * A list footer that reacts to load-more callbacks with a loading gif and a status text.
 * onLoadStart shows the gif and hides the text. onLoadFinish hides the footer while more data
 * remain; otherwise it stops the gif and shows an empty or no-more message. onLoadReset and
 * onLoadError change only the text. With autoBack on, a no-more result scrolls the enclosing list
 * back by the footer's visible height two seconds later.
 */
package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.util.CustormImageView;

public class LoadMoreDefaultFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView loadMoreText;
    private CustormImageView loadingGif;
    /**
     * Read from resources as the object is built. setNoMoreDataStr replaces it, and it is shown
     * only when loading ends with data but nothing left to load.
     */
    private String noMoreDataStr = getResources().getString(R.string.cube_views_load_more_loaded_no_more);
    private boolean autoBack = false;
    private Context hostContext;

    public LoadMoreDefaultFooterView(Context context) {
        this(context, null);
    }

    public void setNoMoreDataStr(String noMoreDataStr){
        this.noMoreDataStr = noMoreDataStr;
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hostContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(hostContext).inflate(R.layout.cube_views_load_more_default_footer, this);
        loadingGif = (CustormImageView) findViewById(R.id.cube_views_load_more_default_footer_gif_view);
        loadMoreText = ((TextView) findViewById(R.id.cube_views_load_more_default_footer_text_view));
        loadingGif.setGif(hostContext,R.mipmap.load_more_gif);
    }

    @Override
    public void onLoadStart(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        // The gif is restarted only if an earlier finish hid it.
        if (loadingGif != null && loadingGif.getVisibility() == View.GONE) {
            loadingGif.setVisibility(View.VISIBLE);
            loadingGif.setGif(hostContext,R.mipmap.load_more_gif);
        }
        if (loadMoreText != null && loadMoreText.getVisibility() == View.VISIBLE) {
            loadMoreText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        if (!hasMore) {
            setVisibility(View.VISIBLE);
            loadingGif.setGifAsBitmap(hostContext,R.mipmap.load_more_gif);
            loadingGif.setVisibility(View.GONE);
            if (empty) {
                loadMoreText.setVisibility(View.VISIBLE);
                loadMoreText.setText(R.string.cube_views_load_more_loaded_empty);
            } else {
                loadMoreText.setVisibility(View.VISIBLE);
                loadMoreText.setText(noMoreDataStr);
                if (autoBack) {
                    loadMoreText.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Three parent steps up from the gif are expected to reach the list;
                            // with any other nesting the instanceof check fails and nothing
                            // scrolls.
                            ViewParent viewParent = loadingGif.getParent().getParent().getParent();
                            if (viewParent != null && viewParent instanceof AbsListView) {

                                Rect rect = new Rect();
                                // The visible part of the footer in its own coordinates; scrolling
                                // by minus its bottom moves the list back toward the top by that
                                // height, so a footer showing 60 pixels scrolls back 60 pixels
                                // over 300 ms.
                                getLocalVisibleRect(rect);
                                ((AbsListView) viewParent).smoothScrollBy(-rect.bottom, 300);
                            }

                        }
                    }, 2000);
                }
            }
        } else {
            // INVISIBLE hides the footer but keeps its space in the list.
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLoadReset(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        loadMoreText.setVisibility(View.VISIBLE);
        loadMoreText.setText(R.string.cube_views_load_more_click_to_load_more);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        // The gif's visibility is left as it was.
        loadMoreText.setVisibility(View.VISIBLE);
        loadMoreText.setText(R.string.cube_views_load_more_error);
    }

    public void setAutoBack(boolean autoBack){
        this.autoBack = autoBack;
    }

}
