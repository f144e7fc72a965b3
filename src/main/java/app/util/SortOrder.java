/*
 * Three ordering choices, named Alphabetical, Time and CMSSupplied.
 */
package app.util;

public enum SortOrder {
    Alphabetical,Time,CMSSupplied
}
