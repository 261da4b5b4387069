/*
 * Builds a bottom sheet in code: a white scroll view holding a bold name, a line of types and the
 * description. It sits in a focusable popup two-thirds of the screen high. setProgram fills the
 * texts, and the caller shows the sheet with showAtLocation.
 */
package com.belnelia.ffk.live.panel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnelia.transport.depg.dto.Program;

/**
 * Bottom popup with a programme's name, types and whole description; a tap closes it.
 */
public class ProgramPopupWindow {
    private final PopupWindow popupWindow;
    private final TextView nameText;
    private final TextView typeText;
    private final TextView descText;

    public ProgramPopupWindow(Activity activity) {
        // 16 dp in pixels, so 48 px on a density-3 screen. It is used for the outer padding and
        // for the gap above the description.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        nameText = new TextView(activity);
        nameText.setTextSize(18);
        nameText.setTypeface(Typeface.DEFAULT_BOLD);
        typeText = new TextView(activity);
        descText = new TextView(activity);
        descText.setPadding(0, padding, 0, 0);
        content.addView(nameText);
        content.addView(typeText);
        content.addView(descText);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setBackgroundColor(Color.WHITE);
        // The content is stretched to the viewport height, so even a short text gives a
        // full-height area that closes the popup on tap.
        scrollView.setFillViewport(true);
        scrollView.addView(content);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The height is two-thirds of the screen, so 1920 px gives 1280. Passing true makes the
        // popup focusable, so it receives key events such as back.
        popupWindow = new PopupWindow(scrollView, ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDisplayMetrics().heightPixels * 2 / 3, true);
        popupWindow.setOutsideTouchable(true);
        // Together with setOutsideTouchable, a background drawable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setProgram(Program program) {
        // Null fields show as empty text; the name and description are trimmed, but the types are
        // not.
        nameText.setText(program.getName() == null ? "" : program.getName().trim());
        // Commas become dot separators, so "Drama,Comedy" shows as "Drama · Comedy".
        typeText.setText(program.getAssetTypes() == null ? "" : program.getAssetTypes().replace(",", " · "));
        descText.setText(program.getDesc() == null ? "" : program.getDesc().trim());
    }
}
