/*
 * Orders events by ascending startDate using its natural compareTo.
 */
package app.util;

import java.util.Comparator;

class EventStartDateComparator implements Comparator<Event> {

    @Override
    public int compare(Event lhs, Event rhs) {
        return lhs.startDate.compareTo(rhs.startDate);
    }
}
