package solvevel;

/**
 * Told by {@link SolveVel} when its checked state changes.
 */
public interface CheckedChangeListener {
    void onCheckedChanged(boolean checked);
}
