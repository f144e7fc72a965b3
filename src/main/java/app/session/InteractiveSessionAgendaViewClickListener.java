package app.session;

/**
 * Receives taps on an AgendaView's header.
 */
public interface InteractiveSessionAgendaViewClickListener {

    void onHeaderClick();
}
