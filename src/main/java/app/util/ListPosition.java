/*
 * Maps one flat list row to its section and page indexes.
 */
package app.util;

public class ListPosition {
    public int groupIndex;
    public int childIndex;
}
