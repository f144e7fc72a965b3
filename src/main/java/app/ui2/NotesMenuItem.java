/*
 * Menu-item handler for a session detail fragment's notes entry. onItemClick reads the stored note
 * for the owner's template and module and tints the icon by whether it holds text. onClick opens a
 * NotesFragment for that same key, labelled with the module's configured string, through the host
 * activity.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import au.com.welvavan.stmary.R;
import profile.DataStore;
import profile.NoteRecord;
import app.ui3.NotesFragment;
import app.util.AppConfig;
import app.util.ImageLoader;
import app.util.ItemClickListener;

/**
 * notes menu item (updates icon state and opens notes)
 */
class NotesMenuItem implements ItemClickListener {
    /**
     * owning fragment
     */
    final SessionDetailFragment owner;

    /**
     * constructor
     *
     * @param sessionDetailFragment owning fragment
     */
    NotesMenuItem(SessionDetailFragment sessionDetailFragment) {
        this.owner = sessionDetailFragment;
    }

    @Override
    public void onItemClick(View item) {
        // load current record from database
        DataStore dataStore = new DataStore(owner.getContext());
        String noteKey = DataStore.buildKey(owner.getTemplateId(),
                owner.getModuleId(), 2);
        NoteRecord noteRecord = dataStore.getEntry(noteKey, 2);
        // A missing record, or one whose data is null or empty, counts as having no notes, so the
        // icon is tinted grey.
        boolean hasNotes = noteRecord != null && !TextUtils.isEmpty(noteRecord.data);
        // obtain image view
        ImageView iconView = (ImageView) item.findViewById(R.id.session_item_icon);
        Bitmap iconImage = ImageLoader.tintResource(owner.getContext(), R.drawable.icon_notes_v2, hasNotes ? owner.accentColor : owner.greyColor);
        iconView.setImageBitmap(iconImage);
    }

    @Override
    public void onClick(View view) {
        // open notes page
        NotesFragment notesFragment = new NotesFragment();
        // The key and type 2 match those read in onItemClick, so the icon state reflects the same
        // record that the notes page edits.
        notesFragment.setNoteArgs(DataStore.buildKey(owner.getTemplateId(),
                        owner.getModuleId(), 2),
                2,
                AppConfig.getInstance(owner.getContext()).getString(owner.getTemplateId(),
                        owner.getModuleId(), 1));
        owner.getHostActivity().showFragment(notesFragment,
                owner.pageNumber, true);
    }
}
