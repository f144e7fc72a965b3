/*
 * Orders sections by title with case-sensitive String.compareTo; a null left title throws.
 */
package app.util;

import java.util.Comparator;

class ItemNameComparator implements Comparator<Section>
{
    @Override
    public int compare(Section lhs, Section rhs) {
        return lhs.getTitle().compareTo(rhs.getTitle());
    }
}
