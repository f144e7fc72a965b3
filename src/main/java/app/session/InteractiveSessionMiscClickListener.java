package app.session;

/**
 * Receives taps on the three InteractiveSessionMiscButtons items.
 */
public interface InteractiveSessionMiscClickListener {

    void onItem1();

    void onItem2();

    void onItem3();
}
