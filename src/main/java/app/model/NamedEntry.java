/*
 * Orders entries by name alone, using String's case-sensitive ordering; value plays no part.
 */
package app.model;

public class NamedEntry implements Comparable<NamedEntry> {
    public String name;
    public int value;

    @Override
    public int compareTo(NamedEntry another) {
        return name.compareTo(another.name);
    }
}
