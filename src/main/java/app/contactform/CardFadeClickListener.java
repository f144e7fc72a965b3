package app.contactform;

import android.view.View;

import app.selberio.RiskMemberFormView;

/**
 * Drops the member from the model at once, then fades the card out over 300 ms and removes its
 * view afterwards.
 */
class CardFadeClickListener implements View.OnClickListener {

    final AddMemberAnimListener owner;
    final RiskMemberFormView card;

    @Override
    public void onClick(View view) {
        owner.owner.removeMember(card);
        card.animate().alpha(0.0F).setDuration(300L).setListener(new FadeOutRemoveListener(this)).start();
    }

    CardFadeClickListener(AddMemberAnimListener owner, RiskMemberFormView card) {
        this.owner = owner;
        this.card = card;
    }
}
