/*
 * When tapped, asks for permission to read contacts and loads the fragment's contacts at once if
 * the activity's permission check returns true.
 */
package app.contactform;

import android.Manifest;
import android.view.View;

import app.ui.BaseActivity;

import app.util.AppLogger;

class ContactsPermissionListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Only a BaseActivity can run the check, so with any other host, or none, the tap does
        // nothing.
        if (!(fragment.getActivity() instanceof BaseActivity)) {
            return;
        }

        BaseActivity activity = (BaseActivity)(fragment.getActivity());
        if (activity.checkAndRequestPermission(Manifest.permission.READ_CONTACTS, fragment.contactsRequestCode, AppLogger.CODE_769)) {
            fragment.loadContacts();
        }
    }

    final ContactsFragment fragment;

    ContactsPermissionListener(ContactsFragment f) {
        fragment = f;
    }
}
