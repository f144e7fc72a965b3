package app.contactform;

import android.view.View;

import app.selberio.RiskMemberFormView;

/**
 * Fades the card out over 300 ms and removes its view afterwards; the member data itself is left
 * untouched.
 */
class CardFadeClickListener implements View.OnClickListener {

    final AddMemberAnimListener owner;
    final RiskMemberFormView card;

    @Override
    public void onClick(View view) {
        card.animate().alpha(0.0F).setDuration(300L).setListener(new FadeOutRemoveListener(this)).start();
    }

    CardFadeClickListener(AddMemberAnimListener owner, RiskMemberFormView card) {
        this.owner = owner;
        this.card = card;
    }
}
