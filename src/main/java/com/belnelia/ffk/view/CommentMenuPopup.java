/*
 * Shows a bottom popup with copy, report, an optional delete and cancel entries for a comment.
 * Each tap dismisses the popup and then passes the tapped view to the caller's listener, which
 * tells the actions apart by view id. A touch released above the panel inside the popup's root
 * also dismisses it.
 */
package com.belnelia.ffk.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnelia.ffk.R;

public class CommentMenuPopup implements View.OnClickListener,
        View.OnTouchListener {
    private Activity activity;
    private View rootView;
    private TextView cancelText, copyText, reportText, deleteText;
    private View deleteDivider;
    private PopupWindow popupWindow;
    private View.OnClickListener clickListener;

    /**
     * showDeleteBtn decides whether the delete entry and the divider above it are shown.
     */
    public CommentMenuPopup(Activity activity, View.OnClickListener listener, boolean showDeleteBtn) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        clickListener = listener;
        this.activity = activity;
        rootView = inflater.inflate(R.layout.view_bottom_menu, null);
        copyText = (TextView) rootView.findViewById(R.id.comment_copy);
        reportText = (TextView) rootView.findViewById(R.id.comment_report);
        deleteText = (TextView) rootView.findViewById(R.id.comment_del);
        deleteDivider = rootView.findViewById(R.id.comment_line2);
        cancelText = (TextView) rootView.findViewById(R.id.cancel);
        cancelText.setOnClickListener(this);
        copyText.setOnClickListener(this);
        reportText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        // Also callable after construction to switch the delete entry on or off.
        setDeleteVisible(showDeleteBtn);

        // The last argument makes the popup focusable, so it takes focus while open; the
        // translucent background covers the area the popup occupies.
        popupWindow = new PopupWindow(rootView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0x78, 0x3f, 0x43, 0x38)));
        rootView.setOnTouchListener(this);
    }

    public void setDeleteVisible(boolean shouldShow){
        deleteText.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        deleteDivider.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    public void show() {
        // The first child of the activity's content frame serves only as the anchor that gives the
        // popup its window; it is placed at the bottom centre with no offset.
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        View view = root.getChildAt(0);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means every entry, cancel included, closes the popup before the
        // caller's listener runs.
        popupWindow.dismiss();
        switch (v.getId()) {
            case R.id.cancel:
                break;
            default:
                break;
        }
        // The listener from the constructor is called without a null check, so it must be
        // non-null.
        clickListener.onClick(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both values are in rootView's coordinates, since this listener sits on rootView; an
        // ACTION_UP above the panel's top dismisses. Returning true consumes every touch on the
        // root.
        int y = rootView.findViewById(R.id.pop_layout)
                .getTop();
        int currentY = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (currentY < y) {
                popupWindow.dismiss();
            }
        }
        return true;
    }

}
