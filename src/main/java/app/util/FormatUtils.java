/*
 * Static helpers that turn raw config and server strings into display text. They convert 24-hour
 * times to am/pm, dashed dates to long forms and Celsius to a dual reading, map weather codes to
 * drawables, and check coordinate strings. The date, temperature and coordinate helpers catch
 * failures and return "" or false; formatTime, ensureHttp and addHashPrefix catch nothing.
 * formatHoursRange and formatItemHours read opening and closing times from AppConfig by template
 * and module id and format them through formatTime.
 */
package app.util;

import au.com.welvavan.stmary.R;

import app.model.Module;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {

    public static String formatTime(String time) {

        // Expects at least "HH:mm"; null or shorter input gives "". Examples: "09:30" -> "9:30am",
        // "12:05" -> "12:05pm" and "18:45" -> "6:45pm". "00:00" gives "0:00am" because hour 0 is
        // not changed to 12.
        if (time == null || time.length() < 5) return "";
        int hour = Integer.parseInt(time.substring(0, 2));

        if (hour < 12) {

            return hour + time.substring(2, 5) + "am";
        } else if (hour > 12) {
            return (hour - 12) + time.substring(2, 5) + "pm";
        } else {
            return hour + time.substring(2, 5) + "pm";
        }
    }

    public static String ensureHttp(String url) {
        if (url.startsWith("http://") == false && url.startsWith("https://") == false) url = "http://" + url;
        return url;
    }

    public static String formatTemperature(String celsiusStr) {

        try {
            float celsius = Float.parseFloat(celsiusStr);
            float fahrenheit = (celsius * 1.8f) + 32f;

            // Both values are truncated, not rounded. For example, "21.7" gives 21°c and 71°f,
            // since 21.7*1.8+32 = 71.06. Celsius values from 0 to 9 get two extra spaces to keep
            // the separator aligned.
            return String.format(Locale.ENGLISH, "%d°c %s  |   %d°f", (int) celsius, (((int) celsius < 10) && ((int) celsius >= 0)) ? "  " : "", (int) fahrenheit);

        } catch (Exception E) {
            return "";
        }
    }

    public static String formatDate(String mysqlDate, boolean includeTime) {

        try {

            if (includeTime) {

                // The HH pattern reads the input hour as 24-hour. Any parse failure returns "".
                Date dt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(mysqlDate);
                // The output uses a 12-hour clock with an AM/PM marker after the minutes and the
                // full month name.
                return new SimpleDateFormat("d MMMM yyyy h:mmaaa", Locale.ENGLISH).format(dt);

            } else {

                Date dt = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(mysqlDate);
                return new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH).format(dt);

            }

        } catch (Exception e) {

        }
        return "";
    }

    public static String formatShortDate(String mysqlDate, boolean includeTime) {

        try {

            if (includeTime) {

                Date dt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(mysqlDate);
                return new SimpleDateFormat("d MMMM yyyy h:mmaaa", Locale.ENGLISH).format(dt);

            } else {

                Date dt = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(mysqlDate);
                // Without time, the short form is the weekday abbreviation, day and full month,
                // with no year. With time, it matches formatDate exactly.
                return new SimpleDateFormat("E d MMMM", Locale.ENGLISH).format(dt);

            }

        } catch (Exception e) {

        }
        return "";
    }

    public static String addHashPrefix(String colorString) {

        if (colorString.startsWith("#") == false) colorString = "#" + colorString;

        return colorString;
    }

    public static String formatHoursRange(int templateId, int moduleId, AppConfig config) {

        String start = config.getString(templateId, moduleId, 100);
        start = FormatUtils.formatTime(start);

        String finish = config.getString(templateId, moduleId, 101);
        finish = FormatUtils.formatTime(finish);

        // An empty start blanks the whole range, whatever finish holds.
        if (start == null || start.length() == 0) return "";

        if ((finish == null) || (finish.length() == 0) || finish.equals(start)) {

            // This branch is reached only when start is also "0:00am" (a stored "00:00"), so a
            // midnight-to-midnight pair shows nothing. An empty finish shows start alone.
            if(finish.equals("0:00am"))
            {

                return "";
            }

            return start;

        } else return start + " - " + finish;

    }

    /**
     * Same joining rule as formatHoursRange, but without the midnight case, so "00:00" to "00:00"
     * shows "0:00am".
     */
    public static String formatTimeRange(String timeStart, String timeFinish) {

        String start = timeStart;
        start = FormatUtils.formatTime(start);

        String finish = timeFinish;
        finish = FormatUtils.formatTime(finish);

        if (start == null || start.length() == 0) return "";

        if ((finish == null) || (finish.length() == 0) || finish.equals(start)) {

            return start;
        } else return start + " - " + finish;

    }

    public static String formatRelativeTime(Calendar c) {

        String dateStr = "";
        Calendar present = Calendar.getInstance();

        // Days are compared by DAY_OF_YEAR only within one calendar year. A time on the last day
        // of the previous year, seen on the first day of a new year, shows with its year rather
        // than "Yesterday".
        if (present.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {

            if (present.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
                dateStr = new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(c.getTime());

            } else if ((present.get(Calendar.DAY_OF_YEAR) - 1) == c.get(Calendar.DAY_OF_YEAR)) {
                dateStr = new SimpleDateFormat("'Yesterday at' h:mm a", Locale.ENGLISH).format(c.getTime());

            } else {
                dateStr = new SimpleDateFormat("dd MMM 'at' h:mm a", Locale.ENGLISH).format(c.getTime());

            }
        } else {

            dateStr = new SimpleDateFormat("dd MMM yyyy 'at' h:mm a", Locale.ENGLISH).format(c.getTime());
        }

        return dateStr;
    }


    /**
     * Unknown codes, as well as "wind" and "fog", fall back to the cloudy drawable. A null icon
     * throws NullPointerException.
     */
    public static int weatherIconFor(String icon) {


        if (icon.equals("clear-day")) {
            return R.drawable.w_clear_day;
        } else if (icon.equals("clear-night")) {
            return R.drawable.w_clear_night;
        } else if (icon.equals("partly-cloudy-day")) {
            return R.drawable.w_slightly_cloudy_day;
        } else if (icon.equals("partly-cloudy-night")) {
            return R.drawable.w_slightly_cloudy_night;
        } else if (icon.equals("cloudy")) {
            return R.drawable.w_cloudy;
        } else if (icon.equals("rain")) {
            return R.drawable.w_rain;
        } else if (icon.equals("snow")) {
            return R.drawable.w_snow;
        } else if (icon.equals("sleet")) {
            return R.drawable.w_sleet;
        } else if (icon.equals("wind")) {
            return R.drawable.w_cloudy;
        } else if (icon.equals("fog")) {
            return R.drawable.w_cloudy;
        }
        return R.drawable.w_cloudy;

    }
    
    /**
     * Longitude is read from key 121 and latitude from key 120. Each must be non-empty, parse as a
     * float and lie within ±180 and ±90 respectively. Any parse error returns false.
     */
    public static boolean hasValidCoordinates(AppConfig config, int templateId, int moduleId) {
        try {
            String lng_str = config.getString(templateId, moduleId, 121);

            if ((lng_str == null) || (lng_str.length() == 0))
                return false;

            float lng = Float.parseFloat(lng_str);

            if ((lng > 180) || (lng < -180))
                return false;

            String lat_str = config.getString(templateId, moduleId, 120);
            if ((lat_str == null) || (lat_str.length() == 0))
                return false;

            float lat = Float.parseFloat(lat_str);

            if ((lat > 90) || (lat < -90))
                return false;

        } catch (Exception e) {
            return false;
        }

        return true;
    }


    public static String formatPercent(double percent) {
        // Rounds up after scaling: 0.123 -> 12.3 -> "13%", and 0.5 -> "50%".
        percent = Math.ceil(percent * 100);
        return (int) percent + "%";

    }

    public static String formatItemHours(Module item, AppConfig config) {
        return formatHoursRange(item.getTemplateId(),item.getModuleId(), config);
    }
}
