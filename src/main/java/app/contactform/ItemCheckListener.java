/*
 * Copies a checkbox's checked state into the contacts fragment's list entry at the index stored as
 * the box's tag, so the tag must be an Integer index within contactList.
 */
package app.contactform;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.contactList.get((Integer) box.getTag()).checked = isChecked;
    }

    final ContactsFragment fragment;
    final CheckBox box;

    ItemCheckListener(ContactsFragment f, CheckBox b) {
        fragment = f;
        box = b;
    }
}
