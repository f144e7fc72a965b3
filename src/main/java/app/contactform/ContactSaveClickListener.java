/*
 * Hides the tapped row's parent and the container, copies the shown name and phone into the
 * RiskMemberFormView, then fades the form in.
 */
package app.contactform;

import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import app.selberio.RiskMemberFormView;

class ContactSaveClickListener implements View.OnClickListener
{
    final ContactsFragment owner;
    final RiskMemberFormView form;
    final View container;
    final TextView nameField;
    final TextView phoneField;

    ContactSaveClickListener(ContactsFragment contactsFragment, View view, RiskMemberFormView riskMemberFormView, TextView textView, TextView textView2)
    {
        owner = contactsFragment;
        container = view;
        form = riskMemberFormView;
        nameField = textView;
        phoneField = textView2;
    }

    @Override
    public void onClick(View view)
    {
        ViewParent rootView = view.getParent();

        // Any exception, including a parent that is not a View, is dropped, and the steps after it
        // are skipped.
        try
        {
            ((View) rootView).setVisibility(View.GONE);
            container.setVisibility(View.GONE);

            form.setName(nameField.getText().toString());
            form.setPhone(phoneField.getText().toString());

            // Alpha is set to 0 before the form is shown, so the 300 ms fade starts fully
            // transparent.
            form.setAlpha(0);
            form.setVisibility(View.VISIBLE);

            form.animate().alpha(1).setDuration(300).start();
        }
        catch (Exception e)
        {
        }
    }
}
