/*
 * Orders pairs by their first string in natural lexicographic order; the second value plays no
 * part.
 */
package app.ui2;

import app.util.Pair;

import java.util.Comparator;

class StringKeyComparator implements Comparator<Pair<String, Integer>> {

    final ScheduleFragment host;

    StringKeyComparator(ScheduleFragment host) {
        this.host = host;
    }

    @Override
    public int compare(Pair<String, Integer> lhs, Pair<String, Integer> rhs) {
        return lhs.getFirst().compareTo(rhs.getFirst());
    }
}
