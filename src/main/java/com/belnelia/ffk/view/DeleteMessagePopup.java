/*
 * Shows a bottom popup with a single delete entry and a cancel entry for a message. Each tap
 * dismisses the popup and then passes the tapped view to the caller's listener. A touch released
 * above the panel also dismisses it.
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

public class DeleteMessagePopup implements View.OnClickListener,
        View.OnTouchListener {
    private Activity activity;
    private View rootView;
    private TextView cancelText, messageText;
    private PopupWindow popupWindow;
    private View.OnClickListener clickListener;

    public DeleteMessagePopup(Activity activity, View.OnClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        clickListener = listener;
        this.activity = activity;
        rootView = inflater.inflate(R.layout.view_msg_delete, null);
        // The delete entry uses the comment_copy id, so the caller's listener must check
        // R.id.comment_copy to detect a delete.
        messageText = (TextView) rootView.findViewById(R.id.comment_copy);
        messageText.setText(this.activity.getString(R.string.remote_delete_name));
        cancelText = (TextView) rootView.findViewById(R.id.cancel);
        cancelText.setOnClickListener(this);
        messageText.setOnClickListener(this);

        // Full width and wrapped height; focusable so that it takes focus while open.
        popupWindow = new PopupWindow(rootView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0x78, 0x3f, 0x43, 0x38)));
        rootView.setOnTouchListener(this);
    }

    public void show() {
        // The first child of the content frame only supplies the window the popup attaches to at
        // the bottom centre.
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        View view = root.getChildAt(0);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before forwarding, so both entries close the popup; the caller's listener must
        // be non-null.
        popupWindow.dismiss();
        switch (v.getId()) {
            case R.id.cancel:
                break;
            case R.id.comment_copy:
                break;
            default:
                break;
        }
        clickListener.onClick(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are relative to rootView; an ACTION_UP above the panel's top dismisses, and
        // every touch on the root is consumed.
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
