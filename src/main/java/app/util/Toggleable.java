package app.util;

/**
 * Lets callers ask any implementer whether it is currently checked.
 */
public interface Toggleable {
    boolean isChecked();
}
