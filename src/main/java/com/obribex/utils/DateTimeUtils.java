package com.obribex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {

    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    /**
     * Formats getCalendar tries, longest first, so a date with a time is not cut to its date.
     */
    private static final String[] PATTERNS = new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public static Calendar getCurrentDateTime() {
        return Calendar.getInstance();
    }

    public static String printCalendarByPattern(Calendar calendar, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setTimeZone(calendar.getTimeZone());
        return sdf.format(calendar.getTime());
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null when the text is
     * empty or none of them fits.
     */
    public static Calendar getCalendar(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            sdf.setLenient(false);
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(text.trim()));
                return calendar;
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * Calendar days from the day of time2 to the day of time1 in the local time zone: 0 for the
     * same day, 1 when time2 was yesterday, negative when time2 lies after time1.
     */
    public static int getIntervalDays(long time1, long time2) {
        return (int) (localDay(time1) - localDay(time2));
    }

    private static long localDay(long time) {
        long local = time + TimeZone.getDefault().getOffset(time);
        long day = local / ONE_DAY;
        return local < 0 && local % ONE_DAY != 0 ? day - 1 : day;
    }

    /**
     * A copy of calendar moved by the given number of days; calendar itself stays unchanged.
     */
    public static Calendar getDateAdd(Calendar calendar, int days) {
        Calendar result = (Calendar) calendar.clone();
        result.add(Calendar.DAY_OF_MONTH, days);
        return result;
    }
}
