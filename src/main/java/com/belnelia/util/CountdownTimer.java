package com.belnelia.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时，每个间隔在 TextView 中显示剩余秒数
 */
public class CountdownTimer extends CountDownTimer {

	private TextView textView;

	/**
	 * @param millisInFuture    总时长，毫秒
	 * @param countDownInterval 间隔，毫秒
	 */
	public CountdownTimer(long millisInFuture, long countDownInterval, TextView textView) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// 向上取整，4000 ms 剩余 3999 ms 时仍显示 4
		textView.setText((millisUntilFinished + 999) / 1000 + "s");
	}

	@Override
	public void onFinish() {
		textView.setText("0s");
	}
}
