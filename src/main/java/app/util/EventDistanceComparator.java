package app.util;

import java.util.Comparator;

/**
 * Orders events by ascending distance, as last set by updateDistance.
 */
class EventDistanceComparator implements Comparator<Event> {

    @Override
    public int compare(Event lhs, Event rhs) {
        return Float.compare(lhs.distance, rhs.distance);
    }
}
