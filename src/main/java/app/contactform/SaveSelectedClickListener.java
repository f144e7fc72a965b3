/*
 * Adds every checked contact from the import dialog as a new row, saves the contacts, closes the
 * dialog and restores the trailing views.
 */
package app.contactform;

import android.view.View;

import java.util.UUID;

import app.menu2.ScrollableDialog;

class SaveSelectedClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // The header, buttons and footer are detached first, so the new rows land above them once
        // they are reattached.
        fragment.builder.removeView(fragment.addContactButton);
        fragment.builder.removeView(fragment.importButton);
        fragment.builder.removeView(fragment.footerView);
        fragment.builder.removeView(fragment.headerView);
        // Add the selected contacts to the screen
        for (int i = 0; i < fragment.contactList.size(); i++) {
            if (fragment.contactList.get(i).checked) {
                // Each imported contact gets a fresh random UUID, so importing the same contact
                // twice gives two entries.
                fragment.addContactRow(fragment.contactList.get(i).name, fragment.contactList.get(i).phone, UUID.randomUUID().toString(), true);
            }
        }
        // Update preferences.
        fragment.saveContacts();
        dialog.dismiss();
        // Checked after saveContacts, so the header returns only when the stored list is still
        // empty.
        if (fragment.storedContacts.length() == 0) {
            fragment.builder.attachView(fragment.headerView);
        }
        fragment.builder.attachView(fragment.addContactButton);
        fragment.builder.attachView(fragment.importButton);
        fragment.builder.attachView(fragment.footerView);
    }

    final ScrollableDialog dialog;
    final ContactsFragment fragment;

    SaveSelectedClickListener(ContactsFragment f, ScrollableDialog d) {
        fragment = f;
        dialog = d;
    }
}
