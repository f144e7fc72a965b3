/*
 * Three-way check state of a category row. PARTIAL draws the indeterminate checkbox.
 */
package app.popup;

public enum CheckState {
    SELECTED, PARTIAL, UNSELECTED
}
