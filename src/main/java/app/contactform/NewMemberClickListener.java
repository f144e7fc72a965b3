/*
 * Replaces the contacts screen's header, buttons and footer with a blank contact card that has no
 * email field. The card's header is wired to fade it out and cancel, and its save button to
 * validate and keep it.
 */
package app.contactform;

import android.view.View;

import java.util.ArrayList;

import app.model.Module;

import app.selberio.RiskMemberFormView;

class NewMemberClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        final RiskMemberFormView card;

        fragment.builder.reset();
        fragment.builder.removeView(fragment.headerView);
        fragment.builder.removeView(v);
        fragment.builder.removeView(fragment.importButton);
        fragment.builder.removeView(fragment.footerView);

        // The card gets an empty section list, unlike risk team cards, which receive the
        // fragment's section items.
        card = new RiskMemberFormView(fragment.getContext(), new ArrayList<Module>());
        card.hideEmailInput();
        card.setHeaderClickListener(new FadeOutClickListener(this, card));
        card.setSaveClickListener(new SaveMemberClickListener(this, card));
        fragment.builder.addContentView(card);

        fragment.builder.flush();
        // The footer is reattached after flush so it ends up below the new card.
        fragment.builder.attachView(fragment.footerView);
    }

    final ContactsFragment fragment;

    NewMemberClickListener(ContactsFragment f) {
        fragment = f;
    }
}
