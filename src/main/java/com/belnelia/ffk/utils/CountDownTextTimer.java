/*
 * Shows a countdown in a text view as minutes and seconds on each tick; when time runs out it
 * writes 00:00 and notifies the listener.
 */
package com.belnelia.ffk.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.belnelia.ffk.discover.listener.CountDownFinishListener;

import java.util.Locale;

/**
 * @Description : 文本倒计时，以 分:秒 显示剩余时间，结束时回调
 */
public class CountDownTextTimer extends CountDownTimer {

    private TextView textView;
    private CountDownFinishListener listener;

    public CountDownTextTimer(Context context, long millisInFuture, long countDownInterval, TextView textView,
                              CountDownFinishListener listener) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are truncated, so 125,400 ms left shows 02:05; minutes are not capped, so 6000 s
        // shows 100:00.
        long seconds = millisUntilFinished / 1000;
        textView.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        textView.setText("00:00");
        // A null listener just skips the callback.
        if (listener != null) {
            listener.onFinish();
        }
    }
}
