package app.util;

import java.util.Comparator;

/**
 * Orders events by ascending end date; a null endDate throws.
 */
class EventEndDateComparator implements Comparator<Event> {

    @Override
    public int compare(Event lhs, Event rhs) {
        return lhs.endDate.compareTo(rhs.endDate);
    }
}
