/*
 * Parses, formats, converts and shifts dates held as Date objects or strings, finding a string's
 * layout by trying each DateStyle not marked show-only. String input goes through parseStyle,
 * which keeps the styles that consume the whole string and lets pickClosestDate choose among their
 * times; the chosen style then drives parseWithStyle and, for shifts and conversions,
 * formatWithStyle. All parsing and formatting except toMillis share one non-lenient
 * SimpleDateFormat per thread from getFormat, whose pattern is reset on each call. Most failures
 * come back as null, 0 or -1 instead of exceptions.
 */
package com.belnelia.util.data;

import com.belnelia.util.log.Logger;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Date Utilities
 */
public class DateUtil {

	/**
	 * One SimpleDateFormat per thread, because that class must not be shared across threads;
	 * getFormat reuses it for every pattern.
	 */
	private static final ThreadLocal<SimpleDateFormat> formatCache = new ThreadLocal<SimpleDateFormat>();

	private static final Object lock = new Object();

	/**
	 * Returns this thread's format, created non-lenient on first use, with the requested pattern
	 * applied. Because the instance is reused, a caller must finish with it before the same thread
	 * asks for another pattern. A malformed pattern throws IllegalArgumentException, which each
	 * caller here catches.
	 */
	private static SimpleDateFormat getFormat(String pattern)
			throws RuntimeException {
		SimpleDateFormat df = formatCache.get();
		if (null == df) {
			synchronized (lock) {
				if (null == df) {
					df = new SimpleDateFormat(pattern);
					df.setLenient(false);
					formatCache.set(df);
				}
			}
		}
		df.applyPattern(pattern);
		return df;
	}

	/**
	 * Returns 0 for a null date; otherwise reads the field from a Calendar in the default time
	 * zone.
	 */
	private static int getField(Date date, int field) {
		int ret = 0;
		Calendar c = Calendar.getInstance();
		if (null != date) {
			c.setTime(date);
			ret = c.get(field);
		}
		return ret;
	}

	/**
	 * Parses with the detected style, shifts, and formats back with that same style, so the result
	 * keeps the input's layout; null when no style matches or the parse fails, since shiftDate and
	 * formatDate pass null through.
	 */
	private static String shiftString(String strDate, int field, int amount) {
		String ret = null;
		DateStyle style = parseStyle(strDate);
		if (null != style) {
			Date date = parseWithStyle(strDate, style);
			date = shiftDate(date, field, amount);
			ret = formatWithStyle(date, style);
		}
		return ret;
	}

	/**
	 * Null in, null out; Calendar.add carries overflow into larger fields and clamps the day, so
	 * one month after January 31 is the last day of February.
	 */
	private static Date shiftDate(Date date, int field, int amount) {
		Date ret = null;
		if (null != date) {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.add(field, amount);
			ret = c.getTime();
		}
		return ret;
	}

	/**
	 * Picks one time among candidates parsed by different styles. One candidate is returned as is;
	 * with more, every pair is scored by its absolute difference and the lowest score wins, a
	 * later pair replacing an earlier one with an equal score. Example: 100, 105, 300 score 5, 200
	 * and 195, so the pair (100, 105) wins. A time of 0, or a null or empty list, yields null.
	 */
	private static Date pickClosestDate(List<Long> lstMils) {
		long time = 0;
		Map<Long, long[]> map = new HashMap<Long, long[]>();
		List<Long> lst = new ArrayList<Long>();
		if (null != lstMils && lstMils.size() > 0) {
			if (lstMils.size() > 1) {
				for (int i = 0; i < lstMils.size(); i++) {
					int t = i + 1;
					for (int j = t; j < lstMils.size(); j++) {
						long absDiff = Math.abs(lstMils.get(i)
								- lstMils.get(j));
						lst.add(absDiff);
						long[] t2 = new long[] { lstMils.get(i),
								lstMils.get(j) };
						map.put(absDiff, t2);
					}
				}

				long min = -1;
				if (!lst.isEmpty()) {
					min = lst.get(0);
					for (int m = 1; m < lst.size(); m++) {
						if (min > lst.get(m)) {
							min = lst.get(m);
						}
					}
				}

				if (min != -1) {
					long[] t = map.get(min);
					long t0 = t[0];
					time = t[1];
					// Only three or more candidates give more than one pair; the winning pair then
					// yields its value of larger magnitude, 105 in the example. Exactly two
					// candidates give a single pair, and the result becomes null.
					if (lst.size() > 1) {
						if (Math.abs(t0) > Math.abs(time)) {
							time = t0;
						}
					} else {
						time = 0;
					}
				} else {
					time = 0;
				}
			} else {
				time = lstMils.get(0);
			}
		}
		return time != 0 ? new Date(time) : null;
	}

	public static boolean isDate(String date) {
		return null != date && parseStyle(date) != null;
	}

	/**
	 * Collects the time each usable style parses; the map turns the time chosen by pickClosestDate
	 * back into its style. When two styles parse to the same time, the later one in values() order
	 * stays in the map. A null string gives no candidates and so null.
	 */
	public static DateStyle parseStyle(String date) {
		Map<Long, DateStyle> map = new HashMap<Long, DateStyle>();
		List<Long> lst = new ArrayList<Long>();
		for (DateStyle style : DateStyle.values()) {
			if (!style.isShowOnly()) {
				Date d = null;
				if (null != date) {
					try {
						// Parsing with a ParsePosition returns null instead of throwing, and the
						// index check rejects a style that leaves trailing text unread.
						ParsePosition pos = new ParsePosition(0);
						d = getFormat(style.getValue()).parse(date, pos);
						if (pos.getIndex() != date.length()) {
							d = null;
						}
					} catch (Exception e) {
					}
				}
				if (null != d) {
					lst.add(d.getTime());
					map.put(d.getTime(), style);
				}
			}
		}

		Date d = pickClosestDate(lst);

		return d != null ? map.get(d.getTime()) : null;
	}

	public static Date parseDate(String date) {
		return parseWithStyle(date, parseStyle(date));
	}

	/**
	 * Unlike parseStyle, parse(String) ignores text left after the pattern; a parse failure or bad
	 * pattern is caught and gives null.
	 */
	private static Date parseWithPattern(String date, String pattern) {
		Date d = null;
		if (null != date) {
			try {
				d = getFormat(pattern).parse(date);
			} catch (Exception e) {
			}
		}
		return d;
	}

	private static Date parseWithStyle(String date, DateStyle style) {
		return null != style ? parseWithPattern(date, style.getValue()) : null;
	}

	public static String formatDate(Date date, String pattern) {
		String ret = null;
		if (null != date) {
			try {
				ret = getFormat(pattern).format(date);
			} catch (Exception e) {
			}
		}
		return ret;
	}

	public static String formatWithStyle(Date date, DateStyle style) {
		return null != style ? formatDate(date, style.getValue()) : null;
	}

	public static String convertFormat(String date, String newPattern) {
		return convertFromStyle(date, parseStyle(date), newPattern);
	}

	public static String convertToStyle(String date, DateStyle newStyle) {
		return convertStyles(date, parseStyle(date), newStyle);
	}

	public static String convertFromStyle(String date, DateStyle style,
			String newPattern) {
		return null != style ? convertWithPattern(date, style.getValue(),
				newPattern) : null;
	}

	public static String convertPatternToStyle(String date, String oldPattern,
			DateStyle newStyle) {
		return null != newStyle ? convertWithPattern(date, oldPattern,
				newStyle.getValue()) : null;
	}

	/**
	 * Shared last step of the convert methods: a null from the parse flows through formatDate as
	 * null.
	 */
	public static String convertWithPattern(String date, String oldPattern,
			String newPattern) {
		return formatDate(parseWithPattern(date, oldPattern), newPattern);
	}

	public static String convertStyles(String date, DateStyle oldStyle,
			DateStyle newStyle) {
		return null != oldStyle && null != newStyle ? convertWithPattern(date,
				oldStyle.getValue(), newStyle.getValue()) : null;
	}

	public static String addYears(String date, int amount) {
		return shiftString(date, Calendar.YEAR, amount);
	}

	public static Date addYears(Date date, int amount) {
		return shiftDate(date, Calendar.YEAR, amount);
	}

	public static String addMonths(String date, int amount) {
		return shiftString(date, Calendar.MONTH, amount);
	}

	public static Date addMonths(Date date, int amount) {
		return shiftDate(date, Calendar.MONTH, amount);
	}

	public static String addDays(String date, int amount) {
		return shiftString(date, Calendar.DATE, amount);
	}

	public static Date addDays(Date date, int amount) {
		return shiftDate(date, Calendar.DATE, amount);
	}

	public static String addHours(String date, int amount) {
		return shiftString(date, Calendar.HOUR_OF_DAY, amount);
	}

	public static Date addHours(Date date, int amount) {
		return shiftDate(date, Calendar.HOUR_OF_DAY, amount);
	}

	public static String addMinutes(String date, int amount) {
		return shiftString(date, Calendar.MINUTE, amount);
	}

	public static Date addMinutes(Date date, int amount) {
		return shiftDate(date, Calendar.MINUTE, amount);
	}

	public static String addSeconds(String date, int amount) {
		return shiftString(date, Calendar.SECOND, amount);
	}

	public static Date addSeconds(Date date, int amount) {
		return shiftDate(date, Calendar.SECOND, amount);
	}

	public static int getYear(String date) {
		return getYear(parseDate(date));
	}

	public static int getYear(Date date) {
		return getField(date, Calendar.YEAR);
	}

	public static int getMonth(String date) {
		return getMonth(parseDate(date));
	}

	public static int getMonth(Date date) {
		// Calendar.MONTH counts from 0, so January gives 1; a null date makes getField return 0,
		// so this gives 1 where the other getters give 0.
		return getField(date, Calendar.MONTH) + 1;
	}

	public static int getDay(String date) {
		return getDay(parseDate(date));
	}

	public static int getDay(Date date) {
		return getField(date, Calendar.DATE);
	}

	public static int getHour(String date) {
		return getHour(parseDate(date));
	}

	public static int getHour(Date date) {
		return getField(date, Calendar.HOUR_OF_DAY);
	}

	public static int getMinute(String date) {
		return getMinute(parseDate(date));
	}

	public static int getMinute(Date date) {
		return getField(date, Calendar.MINUTE);
	}

	public static int getSecond(String date) {
		return getSecond(parseDate(date));
	}

	public static int getSecond(Date date) {
		return getField(date, Calendar.SECOND);
	}

	public static String toDateString(String date) {
		return convertToStyle(date, DateStyle.YYYY_MM_DD);
	}

	public static String toDateString(Date date) {
		return formatWithStyle(date, DateStyle.YYYY_MM_DD);
	}

	public static String toTimeString(String date) {
		return convertToStyle(date, DateStyle.HH_MM_SS);
	}

	public static String toTimeString(Date date) {
		return formatWithStyle(date, DateStyle.HH_MM_SS);
	}

	public static Week getWeek(String date) {
		Week week = null;
		DateStyle style = parseStyle(date);
		if (null != style) {
			Date d = parseWithStyle(date, style);
			week = getWeek(d);
		}
		return week;
	}

	public static Week getWeek(Date date) {
		Week week = null;
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the cases 0
		// to 6 below.
		int w = c.get(Calendar.DAY_OF_WEEK) - 1;
		switch (w) {
		case 0:
			week = Week.SUNDAY;
			break;
		case 1:
			week = Week.MONDAY;
			break;
		case 2:
			week = Week.TUESDAY;
			break;
		case 3:
			week = Week.WEDNESDAY;
			break;
		case 4:
			week = Week.THURSDAY;
			break;
		case 5:
			week = Week.FRIDAY;
			break;
		case 6:
			week = Week.SATURDAY;
			break;
		}
		return week;
	}

	public static int daysBetween(String smdate, String bdate) {
		return daysBetween(parseDate(smdate), parseDate(bdate));
	}

	/**
	 * Both dates are formatted with YYYY_MM_DD and parsed back, so only what that style holds is
	 * compared; argument order does not matter because the difference is absolute. Null or
	 * unparsable input gives -1.
	 */
	public static int daysBetween(Date smdate, Date bdate) {
		long between_days = 0;

		Date d3 = parseWithStyle(toDateString(smdate), DateStyle.YYYY_MM_DD);

		Date d2 = parseWithStyle(toDateString(bdate), DateStyle.YYYY_MM_DD);

		if (d3 != null && d2 != null) {
			// Rounding to whole days absorbs days of 23 or 25 hours around a daylight-saving
			// change: 23 hours is 0.958 days and rounds to 1.
			between_days = Math.round(Math.abs(d2.getTime() - d3.getTime()) / (1000.0 * 3600 * 24));
		} else {
			between_days = -1;
		}

		return (int) between_days;
	}

	/**
	 * Returns 0 when no style fits the string or it cannot be parsed with that style.
	 */
	public static long toMillis(String date) {
		long millis = 0L;
		DateStyle style = parseStyle(date);
		if (null == style) {
			return millis;
		}
		Calendar calendar = null;
		if (null != date) {
			// Uses its own SimpleDateFormat, lenient by default, instead of the per-thread one
			// from getFormat.
			SimpleDateFormat sdf = new SimpleDateFormat(style.getValue());
			calendar = Calendar.getInstance();
			try {
				calendar.setTime(sdf.parse(date));
			} catch (Exception e) {
				return millis;
			}
		}
		millis = calendar.getTimeInMillis();
		return millis;
	}
	
	/**
	 * Seconds from date2 to date1, each parsed with toMillis.
	 */
	public static long diffSeconds(String date1, String date2) {
		// Positive when date1 is later; integer division truncates toward zero, so 1500 ms gives
		// 1. An unparsable string counts as 0 ms.
		return (toMillis(date1) - toMillis(date2)) / 1000;
	}

	/**
	 * Logs sample parses of one date-time string; it asserts nothing.
	 */
	public static void demo(String[] args) {
		/*
		 * test method
		 */
		Logger.info("--------------------------------------");
		Logger.info(parseDate("2013-5-4 12:12:12"));
		Logger.info(parseWithStyle("2013-5-4 12:12:12", DateStyle.YYYY_MM_DD));
		Logger.info(parseWithStyle("2013-5-4 12:12:12", DateStyle.YYYY_MM_DD_HH_MM));
		Logger.info(parseWithStyle("2013-5-4 12:12:12", DateStyle.YYYY_MM_DD_HH_MM_SS));
		Logger.info(toMillis("2013-5-4 12:12:12"));
	}
	
}
