/*
 * Makes an activity's status bar transparent and lays the content out beneath it, with an option
 * for dark status bar icons; it keeps no state.
 */
package com.belnelia.util.screen;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class ScreenHelper {

	/**
	 * 状态栏透明，内容延伸到状态栏下
	 *
	 * @param darkIcons 状态栏图标是否用深色（6.0 及以上）
	 */
	public static void applyStyle(Activity activity, boolean darkIcons) {
		// Before API 21 there is no status bar color to set, so the window is left as it is.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		// The light-status-bar flag exists only from API 23, so on 21 and 22 darkIcons has no
		// effect.
		if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		window.getDecorView().setSystemUiVisibility(flags);
	}
}
