/*
 * Shows a list of saved contacts. Each one has a phone action button and a hidden edit form, and
 * the list is kept as a JSON array in preferences under the project id plus "_KeyContacts".
 * populateContent loads that array, renders the module markup and a title, rebuilds one row per
 * stored contact, then adds rows to add a member or import device contacts. loadContacts reads the
 * device contacts into contactList and shows them in a checkbox dialog whose Import action goes to
 * SaveSelectedClickListener. Every batch of views goes through the shared ArticleContentBuilder,
 * which is reset before and flushed after each batch.
 */
package app.contactform;

import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import au.com.welvavan.stmary.R;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.menu2.ScrollableDialog;
import app.model.Module;
import app.popup.AppAlertDialog;
import app.selberio.RiskMemberFormView;
import app.template.ActionClickListener;
import app.template.ArticleContentBuilder;
import app.ui.ContentFragment;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ImageLoader;

public class ContactsFragment extends ContentFragment {

    /**
     * Created in populateContent over contentLayout2, so addContactRow and the other builders can
     * run only after populateContent.
     */
    ArticleContentBuilder builder;

    /**
     * Empty-state view; it is added only when no contacts are stored at populate time.
     */
    View headerView;

    View footerView;

    AppConfig settings;

    /**
     * Set in populateContent to 24 dp; padding becomes 16 dp and textColor is configured colour
     * 11, and the row and dialog builders rely on all three.
     */
    private int iconSize;
    private int padding;
    private int textColor;

    View importButton;
    View addContactButton;

    /**
     * Request code that onRequestPermissionsResult matches before it loads contacts.
     */
    int contactsRequestCode = 13;

    /**
     * Replaced on each loadContacts call; the checkbox tags in the import dialog are indexes into
     * this list.
     */
    ArrayList<ContactEntry> contactList = new ArrayList<>();

    /**
     * Persisted entries, each an object with name, phone and uuid; the rows on screen are rebuilt
     * from it.
     */
    JSONArray storedContacts;

    /**
     * Appends one contact as a single builder batch: a name row with an Edit header, an image
     * button labelled with the phone that fires ActionClickListener action 4 with that phone, and
     * a hidden RiskMemberFormView carrying the uuid. The image name formats to "bi_7.png" for
     * every row.
     */
    final void addContactRow(String name, String phone, String uuid, boolean saveToStore)
    {
        builder.reset();

        View row = createContactRow(name);
        builder.addContentView(row);
        View button = builder.addImageButton(getHostActivity().getLayoutInflater(),
                phone,
                String.format(Locale.ENGLISH, "bi_%s.png", 7),
                0,
                new ActionClickListener(this, 4, phone), null);

        // Tag 200 finds the label inside the button and tag 1000 finds the name view that
        // createContactRow tagged, so the listeners below can update both texts.
        TextView buttonTextView = (TextView)button.findViewWithTag(200);

        final TextView nameTextView = (TextView)row.findViewWithTag(1000);

        final RiskMemberFormView form = new RiskMemberFormView(getContext(), new ArrayList<Module>());
        form.hideEmailInput();
        form.setUUID(uuid);
        form.setVisibility(View.GONE);

        // Found by the id that createContactRow gives the Edit header; the header, the form's save
        // button and the form's header each get a listener holding the views they change.
        RelativeLayout editHeader = (RelativeLayout) row.<RelativeLayout>findViewById(R.id.risk_header_view_edit);
        editHeader.setOnClickListener(new ContactSaveClickListener(this, button, form, nameTextView, buttonTextView));
        form.setSaveClickListener(new ContactValidateClickListener(this, form, editHeader, nameTextView, buttonTextView, button));
        form.setHeaderClickListener(new ContactSubmitClickListener(this, row, button, form));

        builder.addContentView(form);

        builder.flush();

        // populateContent passes false when it rebuilds rows from storedContacts, so entries are
        // not appended twice; true appends and writes the whole array at once, and a JSONException
        // skips both silently.
        if(saveToStore) {
            try {
                storedContacts.put(new JSONObject().put("name", name).put("phone", phone).put("uuid", uuid));
                saveContacts();
            } catch (JSONException e) {
            }
        }
    }


    /**
     * Builds the row header: the name at top left with padding margins and tag 1000, and a
     * right-aligned Edit group holding a tinted add icon with the "Edit" label 8 dp to its left.
     */
    private View createContactRow(String name)
    {
        RelativeLayout mainView;
        TextView nameView;
        RelativeLayout.LayoutParams nameParams;

        RelativeLayout editHeaderView;
        RelativeLayout.LayoutParams editHeaderParams;

        ImageView editIcon;
        RelativeLayout.LayoutParams editIconParams;

        TextView editText;
        RelativeLayout.LayoutParams editTextParams;

        mainView = new RelativeLayout(getContext());

        nameView = new TextView(getContext());
        nameView.setText(name);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.bodyTextTitle));
        nameView.setTextColor(textColor);
        nameView.setTag(1000);
        nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameParams.setMargins(padding, padding, 0, 0);
        nameView.setLayoutParams(nameParams);

        editHeaderView = new RelativeLayout(getContext());
        editHeaderView.setId(R.id.risk_header_view_edit);
        editHeaderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        editHeaderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        editHeaderParams.topMargin = editHeaderParams.rightMargin = padding;
        editHeaderView.setLayoutParams(editHeaderParams);

        editIcon = new ImageView(getContext());
        editIconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        editIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        editIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        editIcon.setLayoutParams(editIconParams);
        editIcon.setImageBitmap(ImageLoader.tintResource(this.getHostActivity().getContext(), R.drawable.icon_circle_add, textColor));
        editIcon.setId(R.id.risk_edit_icon);

        editText = new TextView(getContext());
        editText.setText("Edit");
        editText.setTextColor(textColor);
        editTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // LEFT_OF needs the icon's id, so the setId call above must come first.
        editTextParams.addRule(RelativeLayout.LEFT_OF, editIcon.getId());
        editTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        editTextParams.rightMargin = AppUtils.dpToPx(8, getContext());
        editText.setLayoutParams(editTextParams);

        editHeaderView.addView(editIcon);
        editHeaderView.addView(editText);

        mainView.addView(editHeaderView);
        mainView.addView(nameView);
        return mainView;
    }

    /**
     * Padded vertical layout with one centred message from the menu strings, used as the
     * empty-state view.
     */
    private View createEmptyView()
    {
        LinearLayout mainLayout;
        TextView text;

        mainLayout = new LinearLayout(getContext());
        mainLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        mainParams.setMargins(padding, padding, padding, padding);
        mainLayout.setLayoutParams(mainParams);

        text = new TextView(getContext());
        text.setText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_595));
        text.setGravity(Gravity.CENTER);
        text.setTextSize(16);

        mainLayout.addView(text);
        return mainLayout;
    }

    /**
     * Rebuilds the array without any entry whose uuid equals the argument; for uuids a, b, a,
     * removing a leaves only b. It neither saves nor touches views, so callers must call
     * saveContacts. If any entry lacks a uuid, the exception is logged and storedContacts stays
     * unchanged.
     */
    final void removeContact(String uuid)
    {
        JSONArray refreshedArray = new JSONArray();
        try {
            for(int i = 0; i < storedContacts.length(); i++)
            {
                if(!storedContacts.getJSONObject(i).get("uuid").equals(uuid)) {
                    refreshedArray.put(storedContacts.get(i));
                }
            }

            storedContacts = refreshedArray;

        } catch (Exception e) {
            AppLogger.logMessage(e.getMessage());
        }
    }

    /**
     * Writes the whole array under the same key that populateContent reads, and leaves a Bugsnag
     * breadcrumb.
     */
    final void saveContacts()
    {
        AppUtils.putPrefJsonArray(getContext(), settings.projectId + "_KeyContacts", storedContacts);
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("Added store custom  contacts to SharedPref. ");

    }

    /**
     * Builds and shows the import dialog: help text, one checkbox row per phone number, then an
     * Import row. Each contact with HAS_PHONE_NUMBER above zero gets a second query on the phone
     * table by contact id, and each number becomes its own entry, so a contact with two numbers
     * yields two rows.
     */
    final void loadContacts()
    {
        final ScrollableDialog dialog = new ScrollableDialog(getContext());

        TextView helpText;
        LinearLayout.LayoutParams helpParams;

        helpText = new TextView(getContext());
        helpText.setText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_594));
        helpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.bodyTextTitle));
        helpParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        helpParams.setMargins(padding, padding, 0, 0);
        helpText.setLayoutParams(helpParams);
        helpText.setTextColor(textColor);
        dialog.addContentView(helpText);

        // A fresh list each time, so checks from an earlier dialog are dropped.
        contactList = new ArrayList<ContactEntry>();

        ContentResolver contentResolver = getContext().getContentResolver();

        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                if (hasPhoneNumber > 0) {

                    Cursor phoneCursor = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id},
                            null);

                    while (phoneCursor.moveToNext()) {
                        String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        contactList.add(new ContactEntry(this, name, phoneNumber));
                    }

                    // Each phone cursor is closed inside the loop, and the contacts cursor is
                    // closed after it.
                    phoneCursor.close();
                }
            }
        }
        cursor.close();

        for (int i=0; i < contactList.size(); i++) {

            LinearLayout mainLayout;
            CheckBox checkBox;
            TextView contactText;
            LinearLayout.LayoutParams mainParams;

            mainLayout = new LinearLayout(getContext());
            mainLayout.setOrientation(LinearLayout.HORIZONTAL);
            mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mainParams.setMargins(padding, padding, 0, 0);
            mainLayout.setLayoutParams(mainParams);

            checkBox = new CheckBox(getContext());
            // The index tag lets ItemCheckListener find the matching entry, so contactList must
            // not change while the dialog is open.
            checkBox.setTag(i);
            checkBox.setOnCheckedChangeListener(new ItemCheckListener(this, checkBox));

            contactText = new TextView(getContext());
            contactText.setText(contactList.get(i).name + " - " + contactList.get(i).phone);

            mainLayout.addView(checkBox);
            mainLayout.addView(contactText);

            dialog.addContentView(mainLayout);
        }

        RelativeLayout importLayout;
        LinearLayoutCompat.LayoutParams importLayoutParams;
        TextView importText;
        RelativeLayout.LayoutParams importTextParams;

        importLayout = new RelativeLayout(getContext());
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values.
        importLayoutParams = new LinearLayoutCompat.LayoutParams(-1, -2);
        importLayout.setLayoutParams(importLayoutParams);

        importText = new TextView(getContext());
        importText.setText("Import");
        importTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        importTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        importTextParams.setMargins(0, padding, padding, padding);
        importText.setLayoutParams(importTextParams);
        importText.setTextColor(textColor);
        importText.setOnClickListener(new SaveSelectedClickListener(this, dialog));

        importLayout.addView(importText);
        dialog.addContentView(importLayout);

        dialog.show();
    }

    /**
     * Shows an alert with only an OK button, the error title and a configured message.
     */
    final void showError()
    {
        AppAlertDialog dialog = new AppAlertDialog(getContext());
        dialog.setTitle(R.string.error_occured);
        dialog.setMessage(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_596));
        dialog.setOkButton(AppConfig.getInstance(getContext()).getMenuString(34), null);
        dialog.hideCancelButton();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; an empty result, as from a cancelled request, or
        // a different request code loads nothing.
        if (requestCode == contactsRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    @Override
    public void populateContent(RelativeLayout layout) {
        super.populateContent(layout);

        // Settings, sizes and colour must be set before any row or empty view is built, because
        // those builders read them.
        this.settings  = AppConfig.getInstance(getContext());

        this.iconSize = AppUtils.dpToPx(24, getContext());
        this.padding = AppUtils.dpToPx(16, getContext());

        this.textColor = settings.getColor(11);

        // If the stored text does not parse as JSON, the list starts empty.
        String storedArray = AppUtils.getPrefText(getContext(), settings.projectId + "_KeyContacts");
        try {
            storedContacts = new JSONArray(storedArray);
        } catch (JSONException e) {
            storedContacts = new JSONArray();
        }

        builder = new ArticleContentBuilder(getContext(), this.contentLayout2);

        this.headerView = this.createEmptyView();

        String markup = this.settings.getString(this.getTemplateId(), this.getModuleId(), 3);

        // The module markup is rendered as its own batch before the title and rows.
        builder.reset();
        builder.renderMarkup(this, markup);
        builder.flush();

        builder.reset();
        builder.addHighlightedText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_592), true);

        if(storedContacts.length() == 0) {
            builder.addContentView(headerView);
        }

        builder.flush();

        // Rows are rebuilt with saveToStore false; an entry missing a key throws JSONException,
        // which is logged, and that entry is skipped while the rest still render.
        for(int i = 0; i < storedContacts.length(); i++) {
            try {
                JSONObject rawObject = (JSONObject) storedContacts.get(i);

                addContactRow((String) rawObject.get("name"), (String) rawObject.get("phone"), (String) rawObject.get("uuid"), false);

            } catch (JSONException e) {
                AppLogger.logMessage(e.getMessage());
            }
        }

        builder.reset();
        // The add-member row and the import row share one batch; the import row starts at
        // ContactsPermissionListener.
        addContactButton = builder.addHeaderRow(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_593), new NewMemberClickListener(this));
        importButton = builder.addHeaderRow("Import Contacts", new ContactsPermissionListener(this));
        builder.flush();

        footerView = this.builder.addSpacer();
    }
}
