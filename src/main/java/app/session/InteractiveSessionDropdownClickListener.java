package app.session;

/**
 * Receives taps on an InteractiveSessionDropdownMenu's entries.
 */
public interface InteractiveSessionDropdownClickListener {

    void onProfile();

    void onAbout();

    void onUpdate();

    void onChangeEvent();
}
