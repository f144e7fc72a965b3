/*
 * Commits an edit from the RiskMemberFormView. An empty name or phone shows an error; otherwise
 * the values are copied to the display TextViews, the form is hidden, the read-only views are
 * shown, and the matching stored contact is updated and saved.
 */
package app.contactform;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import app.selberio.RiskMemberFormView;

class ContactValidateClickListener implements View.OnClickListener
{
    final ContactsFragment owner;
    final RiskMemberFormView form;
    final RelativeLayout layout;
    final TextView nameText;
    final TextView phoneText;
    final View resultView;

    ContactValidateClickListener(ContactsFragment contactsFragment, RiskMemberFormView riskMemberFormView, RelativeLayout relativeLayout, TextView textView, TextView textView2, View view)
    {
        owner = contactsFragment;
        form = riskMemberFormView;
        layout = relativeLayout;
        nameText = textView;
        phoneText = textView2;
        resultView = view;
    }

    @Override
    public void onClick(View view)
    {
        String nameValue = form.nameInput.getText().toString();
        String phoneValue = form.phoneInput.getText().toString();

        // TextUtils.isEmpty treats both null and "" as empty, so a single blank field stops the
        // whole save.
        if (TextUtils.isEmpty(nameValue) || TextUtils.isEmpty(phoneValue))
        {
            owner.showError();
        }
        else
        {
            ViewParent parentView = layout.getParent();

            // Any exception in this block is dropped; for example, a stored contact without a
            // "uuid" key makes get throw, which ends the loop before saveContacts runs.
            try
            {
                nameText.setText(form.nameInput.getText());
                phoneText.setText(form.phoneInput.getText());

                form.setVisibility(View.GONE);

                ((View) parentView).setVisibility(View.VISIBLE);
                resultView.setVisibility(View.VISIBLE);

                // The edited contact is stored under its uuid, in its place in the list.
                for (int i = 0; i < owner.storedContacts.length(); i++) {
                    JSONObject contact = owner.storedContacts.getJSONObject(i);
                    // The match uses equals on the stored value, so the uuid must be the same type
                    // as getMemberID's result; every matching entry is updated.
                    if (contact.get("uuid").equals(form.getMemberID())) contact.put("name", nameValue).put("phone", phoneValue);
                }
                owner.saveContacts();
            }
            catch (Exception e)
            {
            }
        }
    }
}
