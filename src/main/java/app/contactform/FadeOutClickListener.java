/*
 * Fades a new contact card out over 300 ms when its header is tapped; RemoveAfterFadeListener then
 * takes the card off the contacts screen and restores the buttons.
 */
package app.contactform;

import android.view.View;

import app.selberio.RiskMemberFormView;

class FadeOutClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        card.animate().alpha(0).setDuration(300).setListener(new RemoveAfterFadeListener(this)).start();
    }

    final NewMemberClickListener owner;
    final RiskMemberFormView card;

    FadeOutClickListener(NewMemberClickListener l, RiskMemberFormView c) {
        owner = l;
        card = c;
    }
}
