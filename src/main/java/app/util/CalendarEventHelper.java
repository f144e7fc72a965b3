/*
 * Creates a device calendar event for a module and opens it in the calendar app, and filters
 * module lists by date. addCalendarEvent reads the module's date and time fields from AppConfig
 * and parses them with parseIntParts into two Calendar values. It then inserts an event row
 * through the ContentResolver and starts a view intent on the returned Uri. The filters compare
 * zero-padded "yyyy-MM-dd" strings lexicographically, which orders them the same as the dates they
 * hold.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import app.model.Module;
import app.model.ModuleQueries;

public class CalendarEventHelper {

    /**
     * Only templates 22 and 101 take dates from the module; for any other templateId both times
     * stay at the current moment, so the event has zero length.
     */
    public static void addCalendarEvent(Context context,int templateId,int moduleId) {

        AppConfig ap = AppConfig.getInstance(context);


        Calendar beginTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        String location = "";

        try {

         // Template 22 modules hold only start and end times (fields 100 and 101); the day comes
         // from the enclosing module's field 2.
         if (templateId==22) {

            //Parent Module date
            Module parentModule = ModuleQueries.getParentModule(context,templateId,moduleId);
            //if the parent is itself of template 23 then we need to get the outer layer
            if (parentModule.getTemplateId()==23) {
                parentModule = ModuleQueries.getParentModule(context,parentModule.getTemplateId(),parentModule.getModuleId());
            }
            String dateStr = AppConfig.getInstance(context).getString(parentModule.getTemplateId(),parentModule.getModuleId(),2);
            int[] date = parseIntParts(dateStr,"-");

            //Start Time
            String startTimeStr = AppConfig.getInstance(context).getString(templateId,moduleId,100);
            // "09:30" parses to {9, 30}; an empty or non-numeric part throws
            // NumberFormatException, which the generic catch below turns into a toast.
            int[] startTime = parseIntParts(startTimeStr,":");

            String endTimeStr = AppConfig.getInstance(context).getString(templateId,moduleId,101);
            int[] endTimeParts = parseIntParts(endTimeStr,":");

            // Calendar months are zero-based, so a month part of 3 becomes index 2, March; seconds
            // and milliseconds keep the current time's values because set() leaves them alone.
            beginTime.set(date[0], date[1]-1, date[2], startTime[0], startTime[1]);
            endTime.set(date[0], date[1]-1, date[2], endTimeParts[0], endTimeParts[1]);

            // A nonzero link in field 97 names a location module whose field 1 is used as the
            // event location; zero leaves the location unset.
            int locationCMSId = ap.getLink(templateId,moduleId,97);
            if (locationCMSId!=0) {
                String locationSource=ap.getString(97,locationCMSId,1);
                location=locationSource;
            }

         } else if (templateId==101) {

             String dateStartStr = AppConfig.getInstance(context).getString(templateId,moduleId,102);
             String dateEndStr = AppConfig.getInstance(context).getString(templateId,moduleId,103);
             int[] startDate = parseIntParts(dateStartStr,"-");
             int[] endDate = parseIntParts(dateEndStr,"-");
             // Date-only modules start at 08:00 on the first day and end at 08:00 on the last day.
             beginTime.set(startDate[0], startDate[1]-1, startDate[2], 8, 0);
             endTime.set(endDate[0], endDate[1]-1, endDate[2], 8, 0);

         }

        final ContentResolver contentResolver = context.getContentResolver();
            final ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, beginTime.getTimeInMillis());
            values.put(CalendarContract.Events.DTEND, endTime.getTimeInMillis());
            values.put(CalendarContract.Events.TITLE, AppConfig.getInstance(context).getString(templateId, moduleId, 1));
            // Events are always written to the calendar with id 1, in the timezone stored at app
            // entry (1, 1, 12).
            values.put(CalendarContract.Events.CALENDAR_ID, 1L);
            values.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, ap.getString(1, 1, 12));
            if (!TextUtils.isEmpty(location))values.put(CalendarContract.Events.EVENT_LOCATION, location);


            final Uri uri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values);

            Intent intent=new Intent(Intent.ACTION_VIEW)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                    .setData(uri);
            context.startActivity(intent);

        } catch (SecurityException ex) {
            // The calendar provider raises SecurityException when calendar permission is missing;
            // it reaches the caller instead of the toast.
            throw ex;
        } catch (Exception ex) {
            Log.e("Error",ex.getMessage());
            Toast.makeText(context, ap.getMenuString(AppLogger.CODE_563),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps modules whose span, from field 102 to field 103, overlaps dateFrom to dateTo
     * inclusively. A module is dropped only if it starts after dateTo or ends before dateFrom.
     * Input order is kept.
     */
    public static ArrayList<Module> filterByRange(String dateFrom,String dateTo,ArrayList<Module> allModules,AppConfig ap) {
        ArrayList<Module> mFiltered = new ArrayList<Module>();
        for (Module m:allModules) {
            String sDate = ap.getString(m.getTemplateId(),m.getModuleId(),102);
            String eDate = ap.getString(m.getTemplateId(),m.getModuleId(),103);
            if (sDate.compareTo(dateTo)>0 || eDate.compareTo(dateFrom)<0)continue;
            mFiltered.add(m);

        }
        return mFiltered;
    }

    /**
     * Compares field 103, read into sDate, with startDate's "yyyy-MM-dd" text, so modules still
     * running on that day stay in the list.
     */
    public static ArrayList<Module> filterFrom(MonthDate startDate,ArrayList<Module> allModules,AppConfig ap) {
        final String monthStartStr = startDate.toString();
        ArrayList<Module> mFiltered = new ArrayList<Module>();
        for (Module m:allModules) {
            String sDate = ap.getString(m.getTemplateId(),m.getModuleId(),103);
            if (sDate.compareTo(monthStartStr)<0)continue;
            mFiltered.add(m);

        }
        return mFiltered;
    }


    /**
     * String.split treats splitChar as a regex, which is literal for "-" and ":". A null source or
     * a non-integer part throws, and addCalendarEvent catches it.
     */
    private static int[] parseIntParts(String source, String splitChar) {
        String[] parts = source.split(splitChar);
        int[] out = new int[parts.length];
        for (int i = 0;i<parts.length;i++) {
            out[i] = Integer.parseInt(parts[i]);
        }
        return out;
    }


}
