/*
 * Forwards a tap on the agenda header to the owning menu fragment, which collapses the agenda and
 * closes the dropdown menu.
 */
package app.menu2;

import app.session.InteractiveSessionAgendaViewClickListener;

class AgendaClickListener implements InteractiveSessionAgendaViewClickListener {

    final InteractiveSessionMenuFragment fragment;

    @Override
    public void onHeaderClick() {
        fragment.collapseAgenda();
    }

    AgendaClickListener(InteractiveSessionMenuFragment fragment) {
        this.fragment = fragment;
    }
}
