/*
 * Shows a bottom popup that offers two ways to change a password, by the old password or by a
 * phone code, plus a cancel entry. It reuses the comment menu's entry ids, and each tap dismisses
 * the popup before passing the tapped view to the caller's listener. A touch released above the
 * panel also dismisses it.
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

public class ModifyPasswordMenuPopup implements View.OnClickListener, View.OnTouchListener {
    private Activity activity;
    private View rootView;
    private TextView cancelText, copyText, reportText;
    private View divider;
    private PopupWindow popupWindow;
    private View.OnClickListener clickListener;

    public ModifyPasswordMenuPopup(Activity activity, View.OnClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        clickListener = listener;
        this.activity = activity;
        rootView = inflater.inflate(R.layout.view_modifypassword_menu, null);
        // The entries keep the comment_copy and comment_report ids, so the caller's listener tells
        // the two methods apart by those ids: old password and phone code.
        copyText = (TextView) rootView.findViewById(R.id.comment_copy);
        copyText.setText(this.activity.getString(R.string.by_old_password));
        reportText = (TextView) rootView.findViewById(R.id.comment_report);
        reportText.setText(this.activity.getString(R.string.by_phone_code));
        cancelText = (TextView) rootView.findViewById(R.id.cancel);
        divider = rootView.findViewById(R.id.comment_line);
        // The divider between the two entries is always shown.
        divider.setVisibility(View.VISIBLE);
        cancelText.setOnClickListener(this);
        copyText.setOnClickListener(this);
        reportText.setOnClickListener(this);

        // Full width and wrapped height; focusable so that it takes focus while open.
        popupWindow = new PopupWindow(rootView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0x78, 0x3f, 0x43, 0x38)));
        rootView.setOnTouchListener(this);
    }

    public void show() {
        // The content frame's first child only supplies the window the popup attaches to at the
        // bottom centre.
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        View view = root.getChildAt(0);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the popup for every entry; the caller's listener must be
        // non-null.
        popupWindow.dismiss();
        switch (v.getId()) {
            case R.id.cancel:
                break;
            default:
                break;
        }
        clickListener.onClick(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are relative to rootView; an ACTION_UP above the panel's top dismisses, and
        // returning true consumes every touch on the root.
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
