package com.belnelia.util.data;

/**
 * Day of the week, as DateUtil.getWeek returns it.
 */
public enum Week {

	MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
}
