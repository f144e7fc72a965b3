/*
 * Orders events by venue using the venue's own compareTo.
 */
package app.util;

import java.util.Comparator;

class EventVenueComparator implements Comparator<Event>{

    @Override
    public int compare(Event lhs, Event rhs) {
        return lhs.venue.compareTo(rhs.venue);
    }
}
