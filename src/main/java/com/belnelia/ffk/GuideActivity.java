package com.belnelia.ffk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ViewFlipper;

import com.belnelia.util.screen.ScreenHelper;

/**
 * Swipe-through guide. Pages come from the guide_page_images typed array. Each page is built and
 * added to the flipper the first time it is reached, and the start button leaves for MainActivity.
 */
public class GuideActivity extends Activity implements OnGestureListener {
	private GestureDetector	gestureDetector;												// 触摸控制类
	private ViewFlipper		viewFlipper;													// 页面切换控制类

	/**
	 * Kept within 0..pageCount-1. Children are appended in page order, so this also indexes the
	 * flipper child on screen.
	 */
	private int				currentPage	= 0;												// 当前页码
	private int				pageCount	= 0;												// 总页数

	private Button			guideButton;													// 欢迎介绍按钮

	private Button			startButton;													// 开始使用按钮

	private TypedArray		pageImages;													// 页面图片数组

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_guide);
		ScreenHelper.applyStyle(this, false);
		setupViews();
	}

	protected void setupViews() {
		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		guideButton = (Button) findViewById(R.id.btn_guide);
		startButton = (Button) findViewById(R.id.btn_beginuse);
		pageImages = getResources().obtainTypedArray(R.array.guide_page_images);
		pageCount = pageImages.length();

		// Only the first page is built here. Later pages are added by flipPage when first reached.
		viewFlipper.addView(createPageView(pageImages.getResourceId(currentPage, 0)),
				new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		gestureDetector = new GestureDetector(this);
		guideButton.setOnClickListener(createGuideClickListener());
		startButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startMainActivity();
			}
		});

	}

	private OnClickListener createGuideClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				flipPage(true);
			}
		};
	}

	private void startMainActivity() {
		Intent it = new Intent();
		it.setClass(this, MainActivity.class);
		it.putExtra("checkVersionUpdate", "true");
		startActivity(it);
		finish();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// Only horizontal distance counts, not velocity. For example, down at x=400 and up at
		// x=250 gives 150 > 120, so it moves to the next page. Moving right by more than 120 goes
		// back.
		if (e1.getX() - e2.getX() > 120) {
			flipPage(true);
		} else if (e1.getX() - e2.getX() < -120) {
			flipPage(false);
		}

		// The fling is consumed even when it is too short to turn a page.
		return true;
	}

	private void flipPage(boolean next) {
		if (next) {
			currentPage++;

			// On arriving at the last page the start button appears with an animation. The guide
			// button is hidden and stays gone after that.
			if (currentPage == pageCount - 1) {
				startButton.setVisibility(View.VISIBLE);
				startButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_horizontal_in));
				guideButton.setVisibility(View.GONE);
			} else if (currentPage >= pageCount) {
				currentPage = pageCount - 1;
				return;
			}

			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));

			// Pages are visited in order, so at most one page is missing. For example, arriving at
			// page 2 with 2 children adds child index 2.
			if (viewFlipper.getChildCount() <= currentPage) {
				viewFlipper.addView(createPageView(pageImages.getResourceId(currentPage, 0)),
						new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			}

			viewFlipper.showNext();
		} else {
			currentPage--;

			// Leaving the last page hides the start button. INVISIBLE keeps its layout space.
			if (currentPage < pageCount - 1 && currentPage >= 0) {
				startButton.setVisibility(View.INVISIBLE);

				guideButton.setVisibility(View.GONE);
			} else if (currentPage < 0) {
				currentPage = 0;
				return;
			}

			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));

			viewFlipper.showPrevious();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		pageImages.recycle();
		super.onDestroy();
	}

	private View createPageView(int resid) {
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(resid);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ScaleType.FIT_XY);
		return imageView;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The D-pad keys act on key-up, mirroring swipes, and consume the event. Other keys go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			flipPage(true);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			flipPage(false);
		} else {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}
}
