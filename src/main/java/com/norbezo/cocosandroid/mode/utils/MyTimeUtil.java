/*
 * Time helpers built on SimpleDateFormat with the China locale, formatting in the device's default
 * time zone; each call builds its own formatter, so no formatter is shared between threads.
 */
package com.norbezo.cocosandroid.mode.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyTimeUtil {
    private static final long ONE_MINUTE = 60 * 1000L;

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getMinuteMills(int minutes) {
        // An int multiplied by a long gives a long, so the result does not overflow; for example,
        // 30 gives 1800000.
        return minutes * ONE_MINUTE;
    }

    public static long getOneMinuteTimeMills() {
        return ONE_MINUTE;
    }

    public static String getHHMM(long time) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
    }

    /** "yyyy-MM-dd HH:mm:ss" to "HH:mm"; an empty or unreadable time gives "". */
    public static String getHHMMByYYMMDDHHMMSSL(String time) {
        long millis = OrderUtil.getTimeByString(time);
        return millis == 0 ? "" : getHHMM(millis);
    }

    /** The year of a "yyyy-MM-dd" day. */
    public static int getYear(String day) {
        Calendar calendar = Calendar.getInstance();
        // An unreadable day gives 0, the epoch, so the year comes out as 1970, or 1969 in zones
        // west of UTC.
        calendar.setTimeInMillis(getYYMMDDLByString(day));
        return calendar.get(Calendar.YEAR);
    }

    public static String getMMDD(long time) {
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** A "yyyy-MM-dd" day in milliseconds; 0 when it cannot be read. */
    public static long getYYMMDDLByString(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
