/*
 * Static logger that filters messages by an enabled flag and a minimum priority, prints them
 * through android.util.Log and, when a log directory is set, appends each line to a per-day file.
 * Every level method and alias funnels into write, which turns a Throwable into its stack-trace
 * text. init sets the directory; until it runs, output goes only to Logcat. File appends are
 * synchronized on the class, so lines from several threads land whole in the file.
 */
package com.belnelia.util.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具类：按 init 设置的级别（android.util.Log 的级别，VERBOSE=2 … ASSERT=7）经 android.util.Log 输出，
 * 并追加写入日志目录下当天的文件 log-yyyy-MM-dd.txt，超过保留天数的日志文件在 init 时删除。
 */
public class Logger {

	private static final String TAG = "Logger";

	/**
	 * Default settings: output enabled, minimum level DEBUG, and file writing on once init has set
	 * a directory.
	 */
	private static boolean enabled = true;          //是否输出日志
	private static int level = Log.DEBUG;           //输出的最低级别
	private static String logDir;                   //日志目录
	private static boolean writeEnabled = true;     //是否写入日志文件
	private static Context context;

	/**
	 * @param enable   是否输出日志
	 * @param logLevel 输出的最低级别
	 * @param dir      日志目录
	 * @param keepDays 日志文件保留天数
	 */
	public static void init(boolean enable, int logLevel, String dir, int keepDays) {
		enabled = enable;
		level = logLevel;
		logDir = dir;
		File folder = new File(dir);
		// If the folder still cannot be created, listFiles returns null, which the check below
		// handles.
		folder.mkdirs();
		File[] files = folder.listFiles();
		// Cutoff example: keepDays 7 gives now minus 604,800,000 ms. 24L forces long arithmetic,
		// so large keepDays values do not overflow int.
		long oldest = System.currentTimeMillis() - keepDays * 24L * 3600 * 1000;
		if (files != null) {
			for (File file : files) {
				// Any plain file older than the cutoff is deleted, whatever its name, so other
				// files kept in dir are removed too.
				if (file.isFile() && file.lastModified() < oldest) {
					file.delete();
				}
			}
		}
	}

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static void setLevel(int logLevel) {
		// Messages below this priority are dropped. Example: WARN (5) drops debug (3) and info
		// (4).
		level = logLevel;
	}

	/**
	 * 暂停或恢复写入日志文件，android.util.Log 的输出不受影响
	 */
	public static void setWriteEnabled(boolean enable) {
		// Also gates the file cleanup-free path: when false, write skips writeFile entirely, while
		// Logcat output continues.
		writeEnabled = enable;
	}

	/**
	 * Alias of setWriteEnabled.
	 */
	public static void setFileLogEnabled(boolean enable) {
		setWriteEnabled(enable);
	}

	/**
	 * Alias of setWriteEnabled.
	 */
	public static void setRecordEnabled(boolean enable) {
		setWriteEnabled(enable);
	}

	public static void debug(Object msg) {
		// Uses the default tag Logger; the other one-argument methods do the same.
		write(Log.DEBUG, TAG, msg);
	}

	public static void debug(String tag, Object msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void d(Object msg) {
		debug(msg);
	}

	public static void d(String tag, Object msg) {
		debug(tag, msg);
	}

	public static void log(Object msg) {
		debug(msg);
	}

	public static void log(String tag, Object msg) {
		debug(tag, msg);
	}

	public static void print(Object msg) {
		debug(msg);
	}

	public static void info(Object msg) {
		write(Log.INFO, TAG, msg);
	}

	public static void info(String tag, Object msg) {
		write(Log.INFO, tag, msg);
	}

	public static void i(Object msg) {
		info(msg);
	}

	public static void i(String tag, Object msg) {
		info(tag, msg);
	}

	public static void logInfo(String tag, Object msg) {
		info(tag, msg);
	}

	public static void warn(Object msg) {
		write(Log.WARN, TAG, msg);
	}

	public static void error(Object msg) {
		write(Log.ERROR, TAG, msg);
	}

	public static void error(String tag, Object msg) {
		write(Log.ERROR, tag, msg);
	}

	public static void e(Object msg) {
		error(msg);
	}

	public static void e(String tag, Object msg) {
		error(tag, msg);
	}

	public static void logError(Object msg) {
		error(msg);
	}

	public static void logException(Throwable e) {
		// The Throwable is passed as the message, so write prints its full stack trace at ERROR
		// level.
		error(e);
	}

	public static void printException(Throwable e) {
		error(e);
	}

	private static void write(int priority, String tag, Object msg) {
		// A disabled logger, or a priority below level, returns before any formatting or I/O.
		if (!enabled || priority < level) {
			return;
		}
		String text;
		if (msg instanceof Throwable) {
			StringWriter out = new StringWriter();
			((Throwable) msg).printStackTrace(new PrintWriter(out));
			text = out.toString();
		} else {
			// String.valueOf makes a null message print as the text null.
			text = String.valueOf(msg);
		}
		// The priority is passed straight through, so the Logcat level matches the method that was
		// called.
		Log.println(priority, tag, text);
		// File output needs both the write flag and a directory, which only init sets.
		if (writeEnabled && logDir != null) {
			writeFile(tag, text);
		}
	}

	/**
	 * synchronized on the class, so concurrent callers append whole lines in turn.
	 */
	private static synchronized void writeFile(String tag, String text) {
		Date now = new Date();
		// The day is computed on every write, so logging past midnight switches to the next day's
		// file.
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
		String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
		// FileWriter opens the file in append mode, creating it if needed. try-with-resources
		// closes it on every call, which flushes the line.
		try (FileWriter writer = new FileWriter(new File(logDir, "log-" + day + ".txt"), true)) {
			writer.write(time + " " + tag + ": " + text + "\n");
		} catch (Exception e) {
			// A failed write falls back to a Logcat warning and is not retried. Calling Logger
			// here instead would recurse into writeFile.
			Log.w(TAG, "write log failed: " + e.getMessage());
		}
	}
}
