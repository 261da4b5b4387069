/*
 * Builds one horizontal row in code: a title read from the tag's android:text, a version text and
 * an update text that pages fill through the getters, and a switch. The switch stays hidden until
 * setToggleON or toggle is first called, and it only mirrors a state set from outside.
 */
package com.belnelia.ffk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Row of the settings and help pages: its title (android:text of the tag), then a version text,
 * an update text and a switch; the switch shows once a page sets it.
 */
public class SettingItemView extends LinearLayout {
    private final TextView versionNameText;
    private final TextView updateText;
    private final CompoundButton toggle;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // Reads only android:text; with no such attribute the title is left empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView titleText = new TextView(context);
        titleText.setText(a.getText(0));
        a.recycle();
        // Zero width with weight 1 makes the title take the room left over, pushing the other
        // children to the right end.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        versionNameText = new TextView(context);
        addView(versionNameText);
        updateText = new TextView(context);
        updateText.setPadding(padding, 0, 0, 0);
        addView(updateText);
        toggle = new Switch(context);
        // The switch takes no clicks or focus of its own, so taps reach the row, and code changes
        // its state through toggle or setToggleON.
        toggle.setClickable(false);
        toggle.setFocusable(false);
        toggle.setVisibility(View.GONE);
        addView(toggle);
    }

    public TextView getTvVersionName() {
        return versionNameText;
    }

    public TextView getTvUpdate() {
        return updateText;
    }

    public void setToggleON(boolean on) {
        toggle.setVisibility(View.VISIBLE);
        toggle.setChecked(on);
    }

    /**
     * Gives false while nothing has set the switch, since a new Switch starts unchecked.
     */
    public boolean isToggleOn() {
        return toggle.isChecked();
    }

    /**
     * Flips the current state and, through setToggleON, also makes the switch visible.
     */
    public void toggle() {
        setToggleON(!toggle.isChecked());
    }
}
