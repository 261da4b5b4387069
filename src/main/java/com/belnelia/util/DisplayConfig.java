/*
 * Overrides the font scale in the application resources' configuration with a fixed percentage.
 */
package com.belnelia.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.belnelia.ffk.BaseApplication;

/**
 * 显示配置：固定应用的字体缩放，不随系统字体大小变化
 */
public class DisplayConfig {

	/**
	 * @param fontScalePercent 字体缩放百分比，100 为原始大小
	 */
	public static void init(int fontScalePercent) {
		Resources resources = BaseApplication.getAppContext().getResources();
		Configuration configuration = resources.getConfiguration();
		// Divides by a float, so 115 gives 1.15f and 90 gives 0.9f; integer division would turn 90
		// into 0.
		configuration.fontScale = fontScalePercent / 100f;
		// The change is applied only to the Resources object of the application context.
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}
}
