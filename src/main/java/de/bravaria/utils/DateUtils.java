/*
 * Formats dates for display and for storage, and parses stored strings back into dates. The shared
 * static formatters use the default locale and time zone. The UTC variants build a new formatter
 * on each call and set its zone to UTC. Display dates start with a weekday: getCurrentDate takes a
 * name from a string array resource, while getDateString and getDateStringUtc prefix the number
 * DAY_OF_WEEK minus one.
 */
package de.bravaria.utils;

import android.content.res.Resources;

import de.bravaria.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    private static final String DATE_FORMAT_DB_STRING = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DATE_FORMAT_STRING = "d. MMM yyyy";
    private static final String TIME_FORMAT_STRING = "HH:mm";

    /**
     * All the non-UTC methods below use these three formatters, so they format and parse in the
     * device's default time zone.
     */
    private static DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_STRING, Locale.getDefault());
    private static DateFormat dateFormatDB = new SimpleDateFormat(DATE_FORMAT_DB_STRING, Locale.getDefault());
    private static DateFormat timeFormat = new SimpleDateFormat(TIME_FORMAT_STRING, Locale.getDefault());

    public static String getCurrentTime() {
        final Date date = Calendar.getInstance().getTime();
        return timeFormat.format(date);
    }

    public static String getCurrentDate(Resources resources) {
        final Date date = Calendar.getInstance().getTime();
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives an index
        // from 0 to 6. A Monday gives 2 and so index 1. The resource array must hold seven entries
        // in Sunday-first order.
        return resources.getStringArray(R.array.days_fo_week)[dayOfWeek - 1] + ", " + dateFormat.format(date);
    }

    public static String getTimeString(Date date) {
        return timeFormat.format(date);
    }

    public static String getDateString(Calendar calendar, Date date) {
        calendar.setTime(date);
        // The weekday is prefixed as a number, not a name: a Sunday gives 0 and a Saturday gives
        // 6. The caller's Calendar is changed by setTime.
        return (calendar.get(Calendar.DAY_OF_WEEK) - 1) + ", " + dateFormat.format(date);
    }

    public static boolean areSameDay(Date date1, Date date2){
        boolean result = false;
        if (date1 != null && date2 != null) {
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            calendar1.setTime(date1);
            calendar2.setTime(date2);
            // Year and day of year are compared in the default time zone. If either date is null,
            // the result stays false.
            result = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                    && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
        }
        return result;
    }

    public static String getDataBaseString(Date date) {
        return dateFormatDB.format(date);
    }

    /**
     * Returns null instead of throwing when the text does not match the yyyy-MM-dd'T'HH:mm:ss
     * pattern.
     */
    public static Date getDateForDataBaseString(String dateTime) {
        try {
            return dateFormatDB.parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getDataBaseStringUtc(Date date) {
        // A new formatter on each call keeps the UTC zone out of the shared formatters.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_DB_STRING);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }

    public static String getTimeStringUtc(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_STRING);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }

    public static String getDateStringUtc(Calendar calendar, Date date) {
        calendar.setTime(date);
        // The weekday number comes from the caller's Calendar in that calendar's own time zone,
        // while the date text below is formatted in UTC.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_STRING);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return (dayOfWeek - 1) + ", " + sdf.format(date);
    }
}
