/*
 * Turns Dates into calendar fields, weekday labels and "yyyy-MM-dd" text, using the device's
 * default time zone. Each method builds its own Calendar through calendar(), so calls share no
 * state, and the getNow helpers only apply the getWhat helpers to the current moment.
 */
package com.obridor.android.myhttplibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers for the week strip and the date request params. Months are 1-based.
 */
public class VeDate {

    /**
     * Indexed by DAY_OF_WEEK minus 1, so Sunday (1) takes index 0.
     */
    private static final String[] WEEK_STR = {"日", "一", "二", "三", "四", "五", "六"};

    private static Calendar calendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    public static Date getNowDateTime() {
        return new Date();
    }

    public static Date getNextDay(Date date, int days) {
        Calendar c = calendar(date);
        // Calendar.add rolls months and years, e.g. Jan 31 plus 1 gives Feb 1; a negative count
        // goes back.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /**
     * The Sunday of the current week. WeekView numbers its slots by weekday: slot 7 holds this
     * Sunday and slots 1 to 6 hold Monday to Saturday.
     */
    public static Date getFirstWeek() {
        Calendar c = calendar(new Date());
        // SUNDAY (1) minus today's weekday, e.g. Wednesday (4) gives -3, so it always moves back 0
        // to 6 days and keeps the time of day.
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        return c.getTime();
    }

    public static boolean sameDate(Date d1, Date d2) {
        // Comparing the day strings ignores the time of day.
        return getDateShort(d1).equals(getDateShort(d2));
    }

    public static String DateOfWeekStr(Date date) {
        return WEEK_STR[calendar(date).get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getDateShort(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String getNowDateShortString() {
        return getDateShort(new Date());
    }

    public static int getWhatDateShort_year(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    public static int getWhatDateShort_month(Date date) {
        // Calendar.MONTH starts at 0, so 1 is added.
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getWhatDateShort_day(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getNowDateShort_year() {
        return getWhatDateShort_year(new Date());
    }

    public static int getNowDateShort_month() {
        return getWhatDateShort_month(new Date());
    }

    public static int getNowDateShort_day() {
        return getWhatDateShort_day(new Date());
    }
}
