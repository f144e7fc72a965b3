package app.util;

/**
 * A fragment that can take the back press for itself, e.g. to close an open panel.
 */
public interface Gate {
    /**
     * Returns true when the back press was used here, so the activity does nothing more.
     */
    boolean isEnabled();
}
