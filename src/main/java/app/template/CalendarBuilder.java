/*
 * Sorts modules into month groups for a calendar view, covering the current month and the twelve
 * after it. It builds the thirteen month windows from today's date and asks CalendarEventHelper
 * for the modules in each window. It then narrows the first month starting from today and keeps
 * only months that hold at least one item, each titled with its month name.
 */
package app.template;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.model.Module;
import app.util.AppConfig;
import app.util.CalendarEventHelper;
import app.util.ItemGroup;
import app.util.MonthDate;

/**
 * Groups module data into per-month lists of calendar items
 */
public class CalendarBuilder {


    // Builds a List of ItemGroups of Modules etc
    public static ArrayList<ItemGroup> buildMonths(Context context, ArrayList<Module> entries) {
        ArrayList<MonthDate> monthList = new ArrayList<>();
        ArrayList<ItemGroup> monthGroup = new ArrayList<>();

        // Null or empty input returns an empty list before any date work.
        if (entries == null || entries.size() == 0) {
            return monthGroup;
        }

        // Locale.ENGLISH keeps the digits and the pattern fixed whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String today = format.format(new Date());

        MonthDate currentMonth = new MonthDate(today);
        MonthDate previousMonth = new MonthDate(currentMonth);
        monthList.add(previousMonth);
        // The starting month plus twelve passes gives thirteen entries, so a start in March runs
        // through the next March.
        for (int i = 0; i < 12; i++) {
            currentMonth.addMonths(1);
            previousMonth = new MonthDate(currentMonth);
            monthList.add(previousMonth);
        }

        boolean firstMonth = true;
        ArrayList<Module> timelineItems;

        AppConfig config = AppConfig.getInstance(context);
        for (MonthDate monthDate : monthList) {
            timelineItems = CalendarEventHelper.filterByRange(monthDate.monthStartString(), monthDate.monthEndString(), entries, config);
            // Only the current month is passed through filterFrom with today's date; later months
            // keep their full range.
            if (firstMonth) {
                MonthDate firstDate = new MonthDate(today);
                timelineItems = CalendarEventHelper.filterFrom(firstDate, timelineItems, config);
                firstMonth = false;
            }
            // Months with no items get no group, so the result may hold fewer than thirteen
            // entries.
            if(timelineItems.size() > 0) {
                ItemGroup monthData = new ItemGroup(timelineItems, monthDate.monthName());
                monthGroup.add(monthData);
            }
        }



        return monthGroup;
    }
}
