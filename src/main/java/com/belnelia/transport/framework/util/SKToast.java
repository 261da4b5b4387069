/*
 * Static toast helpers that pass each call to the inherited ToastUtils methods: short toasts for
 * string or resource messages, long toasts for strings.
 */
package com.belnelia.transport.framework.util;

import android.content.Context;

import com.belnelia.transport.framework.error.ToastUtils;

/**
 * 提示工具，沿用 ToastUtils 的显示方式
 */
public class SKToast extends ToastUtils {

	public static void makeTextShort(Context ctx, String msg) {
		showShort(ctx, msg);
	}

	public static void makeTextShort(Context ctx, int resId) {
		showShort(ctx, resId);
	}

	public static void makeTextLong(Context ctx, String msg) {
		showLong(ctx, msg);
	}
}
