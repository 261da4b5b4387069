/*
 * Converts program time strings to millisecond or second values and formats dates, clock times,
 * durations, comment ages and today's label. Parsing goes through DateUtil.toMillis. Every "now"
 * value comes from BaseApplication.getServerTime(), so results follow that clock rather than the
 * device clock. Shift, progress and comment-age values are differences between a parsed time and
 * that server time.
 */
package com.belnelia.ffk.utils;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.util.data.DateStyle;
import com.belnelia.util.data.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间工具类：节目时间字符串（yyyy-MM-dd HH:mm:ss 等 DateStyle 格式）与毫秒、秒之间的转换，
 * 时长和日期的显示格式。"现在"均取服务器时间 BaseApplication.getServerTime()
 */
public class TimeUtils {

    /**
     * One day in milliseconds. The L suffix makes this a long, so days * DAY_MILLIS in
     * getTimeBefore is computed in long arithmetic.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * 时间字符串转毫秒，无法解析时为 0
     */
    public static long toMillis(String time) {
        return DateUtil.toMillis(time);
    }

    /**
     * parseTime, parseMillis, getMillis and parseDateTime each return toMillis unchanged.
     */
    public static long parseTime(String time) {
        return toMillis(time);
    }

    public static long parseMillis(String time) {
        return toMillis(time);
    }

    public static long getMillis(String time) {
        return toMillis(time);
    }

    public static long parseDateTime(String time) {
        return toMillis(time);
    }

    /**
     * Integer division drops the leftover milliseconds, so 1,500 ms becomes 1. An unparseable
     * string gives 0.
     */
    public static long toSeconds(String time) {
        return toMillis(time) / 1000;
    }

    /**
     * 开始时间相对现在的偏移毫秒数，已开始的节目为负数
     */
    public static long getTimeShiftMillis(String beginTime) {
        // Example: a program starting 5 minutes after the server time gives 300,000.
        return toMillis(beginTime) - BaseApplication.getServerTime();
    }

    /**
     * Both sides go through DateUtil.toDateString, so two times on the same day compare equal
     * whatever their hour.
     */
    public static boolean isToday(String time) {
        String today = DateUtil.toDateString(new Date(BaseApplication.getServerTime()));
        return today.equals(DateUtil.toDateString(time));
    }

    /**
     * @param seconds 秒数，如 1500000000 为 2017-07-14
     * @return yyyy-MM-dd
     */
    public static String formatDate(long seconds) {
        // Seconds are scaled to milliseconds in long arithmetic before the Date is built.
        return formatDate(new Date(seconds * 1000));
    }

    public static String formatDate(Date date) {
        return DateUtil.toDateString(date);
    }

    /**
     * @param seconds 秒数
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String formatTime(long seconds) {
        return formatTime(new Date(seconds * 1000));
    }

    public static String formatTime(Date date) {
        return DateUtil.formatWithStyle(date, DateStyle.YYYY_MM_DD_HH_MM_SS);
    }

    /**
     * 时间字符串的时分，如 2017-07-14 20:30:00 为 20:30，无法解析时为 null
     */
    public static String formatTime(String time) {
        return DateUtil.convertFormat(time, "HH:mm");
    }

    /**
     * 时长，同 formatSeconds
     */
    public static String formatTime(int seconds) {
        // Overload choice decides the meaning. An int argument lands here and is read as a
        // duration, while a long argument selects formatTime(long) and is read as seconds since
        // the epoch.
        return formatSeconds(seconds);
    }

    public static String formatDuration(int seconds) {
        return formatSeconds(seconds);
    }

    /**
     * 时长，如 90 为 01:30，3690 为 01:01:30
     */
    public static String formatSeconds(long seconds) {
        // Example: 3600 gives hour 1, minute 0 and second 0, so 01:00:00, and 59 gives 00:59. %02d
        // sets only a minimum width, so 360000 gives 100:00:00.
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }

    /**
     * 评论时间：1分钟内为刚刚，1小时内为几分钟前，1天内为几小时前，更早为 yyyy-MM-dd
     */
    public static String formatCommentTime(String time) {
        // A time later than the server clock makes diff negative, which shows 刚刚. Division floors:
        // 150,000 ms gives 2分钟前 and 7,200,000 ms gives 2小时前.
        long diff = BaseApplication.getServerTime() - toMillis(time);
        if (diff < 60 * 1000) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000) {
            return diff / (60 * 1000) + "分钟前";
        } else if (diff < DAY_MILLIS) {
            return diff / (60 * 60 * 1000) + "小时前";
        }
        return DateUtil.toDateString(time);
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        return formatTime(new Date(BaseApplication.getServerTime()));
    }

    /**
     * 两个毫秒时间相差的秒数
     */
    public static long getTimeDiff(long start, long end) {
        // Integer division truncates toward zero. An end before start gives a negative result.
        return (end - start) / 1000;
    }

    /**
     * 现在处于开始与结束时间之间的百分比，0 到 100
     */
    public static int getProgress(String beginTime, String endTime) {
        long begin = toMillis(beginTime);
        long end = toMillis(endTime);
        // This also covers both strings failing to parse, since both then become 0.
        if (end <= begin) {
            return 0;
        }
        long now = BaseApplication.getServerTime();
        // Elapsed time is clamped to 0..end-begin before scaling, so the result stays in 0..100
        // and fits the int cast. Example: begin 20:00, end 21:00 and now 20:15 give 900,000 * 100
        // / 3,600,000 = 25. Any time before begin gives 0, and any time after end gives 100.
        return (int) (Math.max(0, Math.min(end - begin, now - begin)) * 100 / (end - begin));
    }

    public static int calculateProgress(String beginTime, String endTime) {
        return getProgress(beginTime, endTime);
    }

    /**
     * days 天前此刻的毫秒时间
     */
    public static long getTimeBefore(int days) {
        // Example: days 2 gives the server time minus 172,800,000.
        return BaseApplication.getServerTime() - days * DAY_MILLIS;
    }

    public static long getBoundaryTime(int days) {
        return getTimeBefore(days);
    }

    /**
     * 从 before 天前到 after 天后的日期，按时间先后，before 处为今天
     */
    public static List<Calendar> getDayList(int before, int after) {
        ArrayList<Calendar> days = new ArrayList<Calendar>();
        // Example: before 1 and after 2 run i from -1 to 2, giving four entries with today at
        // index 1. Each entry is a separate Calendar in the default time zone and keeps the
        // current time of day.
        for (int i = -before; i <= after; i++) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(BaseApplication.getServerTime());
            day.add(Calendar.DATE, i);
            days.add(day);
        }
        return days;
    }

    /**
     * 今天，如 07月14日 星期五
     */
    public static String getToday() {
        // Locale.CHINA makes EEEE print the weekday in Chinese.
        return new SimpleDateFormat("MM月dd日 EEEE", Locale.CHINA).format(new Date(BaseApplication.getServerTime()));
    }
}
