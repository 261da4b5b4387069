/*
 * Writes Android log lines under the live_api tag, each prefixed with the thread name and the
 * calling file, line and method. Nothing is logged while enabled is false, its initial value, or
 * when the message starts with one of ignoredPrefixes.
 */
package com.renmefen.load.util;

import android.util.Log;

public class Logger {
	
	/**
	 * 控制是否打开调试信息
	 */
	static boolean enabled = false;

	/**
	 * 支持
	 * Logger.ignoredPrefixes = new String[]{"[START Update]", "[CONTENT]"};
	 * 这样的调用，表示忽略掉[START Update]和[CONTENT]开头的日志
	 */
	public static String[] ignoredPrefixes = {};

	public static void info(String msg, Object... args) {
		if (!enabled)
			return;
		for (String s : ignoredPrefixes) {
			if (msg.indexOf(s) == 0) {
				return;
			}
		}
		String message = "";
		message = buildLogMessage(msg, args);
		Log.i("live_api", message);
	}

	public static void debug(String msg, Object... args) {
		if (!enabled)
			return;

		for (String s : ignoredPrefixes) {
			if (msg.indexOf(s) == 0) {
				return;
			}
		}
		String message = "";
		message = buildLogMessage(msg, args);
		Log.d("live_api", message);
	}

	public static void error(String msg, Object... args) {
		if (!enabled)
			return;
		for (String s : ignoredPrefixes) {
			if (msg.indexOf(s) == 0) {
				return;
			}
		}
		String message = "";
		message = buildLogMessage(msg, args);
		Log.e("live_api", message);
	}

	private static String buildLogMessage(String msg, Object... args) {
		String message = null;
		// String.format runs only when arguments are given, so a message with a percent sign and
		// no args is logged as is.
		if (args.length > 0) {
			message = String.format(msg, args);
		} else {
			message = msg;
		}

		Thread curThread = Thread.currentThread();
		StackTraceElement[] stack = (new Throwable()).fillInStackTrace()
				.getStackTrace();
		// Index 0 is this method and index 1 the info, debug or error method, so index 2 is the
		// code that called the Logger.
		StackTraceElement caller = stack[2];

		StringBuilder information_sb = new StringBuilder();
		information_sb.append("[").append(curThread.getName()).append("]");
		information_sb.append("(").append(caller.getFileName()).append(":")
				.append(caller.getLineNumber()).append(")")
				.append(caller.getMethodName()).append("()");
		information_sb.append(">>>>").append(message);
		return information_sb.toString();
	}

}
