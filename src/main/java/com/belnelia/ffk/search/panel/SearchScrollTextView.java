/*
 * Cycles through a list of strings with a slide-up animation, driven by a runnable that reposts
 * itself on the view. setTextList loads the list and shows the first text, startScroll starts the
 * cycle only when there are two or more texts, and stopScroll removes it. A click passes the text
 * currently shown to the listener.
 */
package com.belnelia.ffk.search.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belnelia.ffk.listener.ChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Text that rolls upwards through a list of texts, one every few seconds; a tap hands the text
 * shown to the listener.
 */
public class SearchScrollTextView extends TextView {
    private static final int SHOW_TIME_MS = 3000;

    private final List<String> texts = new ArrayList<String>();
    private int index;
    private int animTime = 300;
    private ChangeListener changeListener;

    /**
     * Reposts itself every SHOW_TIME_MS, so it keeps running until stopScroll, even after the list
     * becomes empty.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (texts.isEmpty()) {
                postDelayed(this, SHOW_TIME_MS);
                return;
            }
            // With three texts the index goes 0, 1, 2, 0.
            index = (index + 1) % texts.size();
            // Each half takes animTime / 2, which is 150 ms by default: the text fades out
            // upwards, is swapped, then slides back in from below.
            animate().translationY(-getHeight()).alpha(0).setDuration(animTime / 2).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // Guards against the list shrinking between the start of the out animation and
                    // its end.
                    if (index < texts.size()) {
                        setText(texts.get(index));
                    }
                    setTranslationY(getHeight());
                    animate().translationY(0).alpha(1).setDuration(animTime / 2);
                }
            });
            postDelayed(this, SHOW_TIME_MS);
        }
    };

    public SearchScrollTextView(Context context) {
        this(context, null);
    }

    public SearchScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener != null) {
                    changeListener.onChange(getText().toString());
                }
            }
        });
    }

    public void setAnimTime(int animTime) {
        this.animTime = animTime;
    }

    public void setChangeListener(ChangeListener listener) {
        changeListener = listener;
    }

    public void setTextList(List<String> textList) {
        texts.clear();
        texts.addAll(textList);
        index = 0;
        if (!texts.isEmpty()) {
            setText(texts.get(0));
        }
    }

    /**
     * Starts rolling when there is more than one text.
     */
    public void startScroll() {
        // Removing the task first leaves only one post pending, so repeated calls don't speed up
        // the rolling.
        stopScroll();
        if (texts.size() > 1) {
            postDelayed(scrollTask, SHOW_TIME_MS);
        }
    }

    public void stopScroll() {
        removeCallbacks(scrollTask);
    }
}
