/*
 * Runs a countdown on a button. While the timer runs, the button is disabled and selected and
 * shows the remaining seconds before a "get code again" text; when it ends, the button is enabled
 * again with the "get code" text. As a CountDownTimer subclass, it changes nothing until start()
 * is called, and ticks arrive at the interval given to the constructor.
 */
package com.belnelia.ffk.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.Button;

import com.belnelia.ffk.R;
import com.belnelia.util.log.Logger;

/**
 * @Description : 按钮倒计时
 */
public class CountDownButtonTimer extends CountDownTimer {

    private Button button;
    private Context context;

    public CountDownButtonTimer(Context context, long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            button.setGravity(Gravity.CENTER);
            button.setClickable(false);
            // Integer division truncates, so 59999 ms shows 59.
            button.setText((millisUntilFinished / 1000) + context.getString(R.string.time_utils_reget_code));
            button.setTextColor(Color.WHITE);
            button.setSelected(true);
            SpannableString spanString = new SpannableString(button.getText().toString());
            ForegroundColorSpan span = new ForegroundColorSpan(Color.GRAY);
            // Grays the first two characters, which is the seconds count when it has two digits;
            // with one digit, the span also covers the first character of the suffix.
            spanString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            button.setText(spanString);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void onFinish() {
        // Restores the clickable, unselected state that onTick changed.
        try {
            button.setText(context.getString(R.string.time_utils_get_code));
            button.setTextColor(Color.WHITE);
            button.setClickable(true);
            button.setSelected(false);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }


}
