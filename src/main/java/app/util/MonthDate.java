/*
 * A mutable day, month and year parsed from a "yyyy-MM-dd" string. It can move forward by months
 * and format English ordinals, month names and zero-padded date strings for string comparison.
 * formatDateRange works directly on two date strings.
 */
package app.util;

import android.text.TextUtils;

import java.util.Locale;

public class MonthDate {

    private static String[] monthNames =new String[]{"January","February","March","April","May","June","July","August","September","October","November","December"};

    public MonthDate(MonthDate other) {
        day = other.day;
        month = other.month;
        year = other.year;
    }

    public MonthDate(String dateStr) {
        // Fixed positions: year is chars 0-3, month 5-6, day 8 to the end; shorter or non-numeric
        // input throws.
        day = Integer.parseInt(dateStr.substring(8));
        month = Integer.parseInt(dateStr.substring(5,7));
        year = Integer.parseInt(dateStr.substring(0,4));
    }

    private int day;
    private int month;
    private int year;

    public void addMonths(int monthAmt) {
        // Whole years carry over: month 11 plus 3 gives 14, so the year goes up by one and the
        // month becomes 2. The day is left unchanged.
        int mNew = month + monthAmt;
        while (mNew > 12) {
            year = year+1;
            mNew = mNew - 12;
        }
        month = mNew;
    }

    public String ordinalSuffix() {
        // Days 4 to 20 all take "th", which covers 11, 12 and 13; past that the last digit
        // decides, so 21 is "st", 22 "nd", 23 "rd".
        if (day>3 && day<21)return "th";
        switch (day %10) {
            case 1:  return "st";
            case 2:  return "nd";
            case 3:  return "rd";
            default: return "th";
        }
    }

    public String formatOrdinalDay() {
        return String.format("%d%s of %s",day,ordinalSuffix(),monthName());
    }

    public String monthName() {
        return monthNames[month-1];
    }

    public String monthEndString() {
        // The fixed day 31 makes this sort at or after every day of that month in string
        // comparisons.
        return String.format("%04d-%02d-31",year,month);
    }

    public String monthStartString() {
        return String.format("%04d-%02d-01",year,month);
    }

    @Override
    public String toString() {
        return String.format("%04d-%02d-%02d",year,month,day);
    }

    /**
     * Each side is parsed on its own and left empty on failure. Both empty gives "", and one empty
     * gives the other. Equal day and month give only the from part, without checking the year.
     * Otherwise the result is like "5 March - 7 April".
     */
    public static String formatDateRange(String dateFrom,String dateTo){

        int fromDay = 0;
        int fromMonth = 0;
        String dateFromStr = "";
        String dateToStr = "";

        int toDay = 0;
        int toMonth = 0;

        try {
            fromDay = Integer.parseInt (dateFrom.substring(8));
            fromMonth = Integer.parseInt(dateFrom.substring(5,7));
            dateFromStr = String.format(Locale.ENGLISH,"%d %s",fromDay,monthNames[fromMonth-1]);
        } catch (Exception ex) {

        }

        try {
            toDay = Integer.parseInt (dateTo.substring(8));
            toMonth = Integer.parseInt(dateTo.substring(5,7));
            dateToStr = String.format(Locale.ENGLISH,"%d %s",toDay,monthNames[toMonth-1]);
        } catch (Exception ex) {

        }

        if (TextUtils.isEmpty(dateFromStr) && TextUtils.isEmpty(dateToStr)) {
            return "";
        }
        if (!TextUtils.isEmpty(dateFromStr) && TextUtils.isEmpty(dateToStr)) {
            return dateFromStr;
        }

        if (TextUtils.isEmpty(dateFromStr) && !TextUtils.isEmpty(dateToStr)) {
            return dateToStr;
        }

        if (fromDay==toDay && fromMonth==toMonth ){
            return dateFromStr;
        } else {
            return String.format("%s - %s",dateFromStr,dateToStr);
        }

    }



}
