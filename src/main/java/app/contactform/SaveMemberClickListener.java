/*
 * Validates a new contact card before keeping it. An empty name or phone shows the fragment's
 * error and leaves the card open. Otherwise the card fades out over 300 ms, and
 * RemoveMemberListener turns it into a contact row.
 */
package app.contactform;

import android.text.TextUtils;
import android.view.View;

import app.selberio.RiskMemberFormView;

class SaveMemberClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(card.nameInput.getText().toString()) ||
                TextUtils.isEmpty(card.phoneInput.getText().toString())) {
            owner.fragment.showError();
            return;
        }
        card.animate().alpha(0).setDuration(300).setListener(new RemoveMemberListener(this)).start();
    }

    final NewMemberClickListener owner;
    final RiskMemberFormView card;

    SaveMemberClickListener(NewMemberClickListener p, RiskMemberFormView c) {
        owner = p;
        card = c;
    }
}
