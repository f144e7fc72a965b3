/*
 * Holds one event's details as public fields and gives it a display date range and a straight-line
 * distance from a point. sortByDistance refreshes each event's distance field before sorting, so
 * EventDistanceComparator compares values based on the given point. The other sorts reorder the
 * list in place without changing any fields.
 */
package app.util;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class Event {

    public String title;
    public String description;
    public String address;
    public Double latitude;
    public Double longitude;
    public String imageUrl;
    public Date startDate;
    public Date endDate;
    public String category;
    public int priority;
    public float distance;
    public String venue;

    public Event() { }

    public String formatDateRange(SimpleDateFormat sdf) {

        // Equal start and end instants print a single date; otherwise the result is "start - end"
        // in the same format.
        if(startDate.equals(endDate)) {
            return sdf.format(startDate);
        } else {
            return String.format("%s - %s", sdf.format(startDate), sdf.format(endDate));
        }
    }

    public void updateDistance(double latitude, double longitude) {
        float[] results = new float[1];
        // Location.distanceBetween puts the distance in metres into results[0]. This event's
        // coordinates must be set, because unboxing a null Double throws.
        Location.distanceBetween(latitude, longitude, this.latitude, this.longitude, results);
        this.distance = results[0];
    }

    public static void sortByDistance(ArrayList<Event> items, double latitude, double longitide) {
        for (Event i : items) {
            i.updateDistance(latitude, longitide);
        }

        Collections.sort(items, new EventDistanceComparator());
    }

    public static void sortByStartDate(ArrayList<Event> items) {
        Collections.sort(items, new EventStartDateComparator());
    }

    public static void sortByEndDate(ArrayList<Event> items) {
        Collections.sort(items, new EventEndDateComparator());
    }


}
