/*
 * Helpers for layout code. Resource lookups and dp-to-pixel conversion use the application context
 * when no Context is passed. The class also reads screen and root view sizes, switches an Activity
 * between landscape full screen and portrait, and narrows TabLayout tabs by adding margins.
 */
package com.belnelia.ffk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.belnelia.ffk.BaseApplication;

/**
 * 界面工具类：尺寸换算、资源读取、全屏切换。不带 Context 的方法使用应用上下文
 */
public class UIUtils {

    public static Resources getResources() {
        return BaseApplication.getAppContext().getResources();
    }

    public static String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(BaseApplication.getAppContext(), resId);
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: density 1.5 and 9dp
        // give 13.5 + 0.5 = 14.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(float dpValue) {
        return dip2px(BaseApplication.getAppContext(), dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public static int getRootViewWidth(Activity activity) {
        // View.getWidth is 0 until the decor view has been laid out, and the same holds for
        // height.
        return activity.getWindow().getDecorView().getRootView().getWidth();
    }

    public static int getRootViewHeight(Activity activity) {
        return activity.getWindow().getDecorView().getRootView().getHeight();
    }

    /**
     * 横屏全屏
     */
    public static void setFullScreen(Activity activity) {
        // Sensor landscape lets the screen turn to either landscape side.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 退出全屏，回到竖屏
     */
    public static void quitFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 给每个标签左右留出10dp的间距，使指示线比标签窄
     */
    public static void setIndicator(TabLayout tabLayout) {
        // Only tabs present at call time are adjusted. With no child there is nothing to change.
        if (tabLayout.getChildCount() == 0) {
            return;
        }
        // The casts assume the first child holds one view per tab, each with LinearLayout params.
        // Any other layout throws ClassCastException.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        int margin = dip2px(tabLayout.getContext(), 10);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            // Padding is cleared so that the margins alone set the gap around each tab.
            tabView.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
            tabView.setLayoutParams(params);
            tabView.invalidate();
        }
    }
}
