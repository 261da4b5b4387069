/*
 * Draws circles centered in the view that grow from initialRadius to maxRadius and fade out over
 * duration milliseconds. start runs cycleRunnable at once, and it then reposts itself, adding one
 * wave every speed milliseconds until count waves have gone out and then waiting interval before
 * the next round. stop only clears running, so the runnable stops rescheduling while waves already
 * added finish their animation. onDraw draws the live waves, drops expired ones and redraws every
 * 10 ms while any remain.
 */
package com.belnelia.ffk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {

	private Paint paint;
	
	//最大宽度为控件的百分比
	private float maxRadiusRate = 0.85f;
	private float maxRadius;
	private boolean maxRadiusSet;
	
	private float initialRadius;
	private long duration = 2000;
	
	private List<Wave> waves = new ArrayList<Wave>();
	/**
	 * addWave drops a wave if fewer than speed milliseconds have passed since this time.
	 */
	private long lastWaveTime;
	
	//两次波纹之间的间隔
	private int speed = 200;
	
	//循环播放的间隔
	private int interval = 500;
	
	private Interpolator interpolator = new LinearInterpolator();
	
	private boolean running = false;
	
	private int count = 3;
	/**
	 * Counts down within a round and is refilled from count only at zero, so setCount takes effect
	 * from the next round. With the defaults 3, 200 and 500, waves appear at 0, 200 and 400 ms; at
	 * 600 the counter is refilled and the next round starts at 1100.
	 */
	private int remainingCount = count;
	
	public boolean getIsRunning(){
		return running;
	}
	
	/**
	 * Only affects maxRadius at the next onSizeChanged, and only when setMaxRadius has not been
	 * called.
	 */
	public void setMaxRadiusRate(float maxRadiusRate) {
		this.maxRadiusRate = maxRadiusRate;
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	public void setStyle(Paint.Style style) {
		paint.setStyle(style);
	}

	public void setInitialRadius(float initialRadius) {
		this.initialRadius = initialRadius;
	}
	
	public float getInitialRadius(){
		return this.initialRadius;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setMaxRadius(float maxRadius) {
		this.maxRadius = maxRadius;
		maxRadiusSet = true;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		if (this.interpolator == null) {
			this.interpolator = new LinearInterpolator();
		}
	}
	
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	
	public void setInterval(int interval) {
		this.interval = interval;
	}
	
	public void setCount(int count) {
		this.count = count;
	}

	private class Wave {
		private long startTime;

		public Wave() {
			startTime = System.currentTimeMillis();
		}

		/**
		 * Alpha runs from 100 down to 0, not up to 255. With the linear interpolator, a wave
		 * halfway through its duration gets 100 * (1 - 0.5) = 50.
		 */
		public int getAlpha() {
			float normalizedTime = (((float) (System.currentTimeMillis() - startTime)) / (float) duration);
			return (int) (100 * (1 - interpolator.getInterpolation(normalizedTime)));
		}

		public float getRadius() {
			float normalizedTime = (((float) (System.currentTimeMillis() - startTime)) / (float) duration);
			return initialRadius + (interpolator.getInterpolation(normalizedTime) * (maxRadius - initialRadius));
		}
	}

	public WaveView(Context context) {
		this(context, null);
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (!maxRadiusSet) {
			// A 200 by 300 view with the default rate gives 200 * 0.85 / 2 = 85 px. An explicit
			// setMaxRadius always wins.
			maxRadius = Math.min(w, h) * maxRadiusRate / 2.0f;
		}
	}
	
	/*
	 * 开始进行扩散动画
	 */
	public void start() {
		if (!running) {
			running = true;
			cycleRunnable.run();
		}
	}
	
	/**
	 * 结束扩散动画
	 */
	public void stop() {
		running = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Iterator<Wave> iterator = waves.iterator();
		// 实时波
		while (iterator.hasNext()) {
			Wave wave = iterator.next();
			if (System.currentTimeMillis() - wave.startTime < duration) {
				paint.setAlpha(wave.getAlpha());
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, wave.getRadius(), paint);
			} else {
				// 实时移除
				iterator.remove();
			}
		}
		

		// 重绘，动画
		if (waves.size() > 0) {
			// Keeps the animation going only while waves remain, so the view stops redrawing once
			// the last wave expires.
			postInvalidateDelayed(10);
		}
	}

	/**
	 * 添加一个波纹
	 */
	private void addWave() {
		long time = System.currentTimeMillis();
		if (time - lastWaveTime >= speed) {
			Wave wave = new Wave();
			waves.add(wave);
			invalidate();
			lastWaveTime = time;
		}
	}

	
	/*
	 * 每隔speed发送一个波，发送count个后等待interval再开始下一轮
	 */
	private Runnable cycleRunnable = new Runnable() {
		@Override
		public void run() {
			if (running) {
				if (remainingCount > 0) {
                    remainingCount--;
                	addWave();
					postDelayed(cycleRunnable, (speed));
				} else {
					remainingCount = count;
					postDelayed(cycleRunnable, interval);
				}
			}
		}
	};
}
