/*
 * Deletes a contact by removing two views from the owner's builder, dropping the contact with the
 * form's member ID, saving, and fading the form out; FormFadeOutListener finishes the teardown.
 */
package app.contactform;

import android.view.View;

import app.selberio.RiskMemberFormView;

class ContactSubmitClickListener implements View.OnClickListener
{
    final ContactsFragment owner;
    final View firstView;
    final View secondView;
    final RiskMemberFormView form;

    ContactSubmitClickListener(ContactsFragment contactsFragment, View view, View view2, RiskMemberFormView riskMemberFormView)
    {
        owner = contactsFragment;
        firstView = view;
        secondView = view2;
        form = riskMemberFormView;
    }

    @Override
    public void onClick(View view)
    {
        owner.builder.removeView(firstView);
        owner.builder.removeView(secondView);

        // Removal comes before saving so that the saved list and the empty check in
        // FormFadeOutListener no longer include this contact.
        owner.removeContact(form.getMemberID());
        owner.saveContacts();

        form.animate().alpha(0).setDuration(300).setListener(new FormFadeOutListener(this)).start();
    }
}
