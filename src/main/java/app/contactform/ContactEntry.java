/*
 * One name and phone pair read from the device contacts, with a selection flag that starts false.
 */
package app.contactform;

class ContactEntry {
    String phone;
    String name;
    boolean checked;
    final ContactsFragment owner;

    ContactEntry(ContactsFragment owner, String name, String phone)
    {
        this.owner = owner;
        this.checked = false;
        this.name = name;
        this.phone = phone;
    }
}
