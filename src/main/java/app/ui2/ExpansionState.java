/*
 * Enumerates three states, COLLAPSED, OPEN and RELEVANT, with no attached behaviour.
 */
package app.ui2;

public enum ExpansionState {
    COLLAPSED,
    OPEN,
    RELEVANT
}
