package com.braladex.tools.common;

/**
 * A time of day kept in preferences as "H:mm" text.
 */
public class TimePreference {
    public static int getHour(String time) {
        return Integer.parseInt(time.split(":")[0]);
    }

    public static int getMinute(String time) {
        return Integer.parseInt(time.split(":")[1]);
    }
}
