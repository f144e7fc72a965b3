/*
 * Click handler that opens a notes screen for the owning module. The note key is built from the
 * module's template and module ids with type 2. The last argument is the config string at index 1
 * for that same template and module pair.
 */
package app.ui;

import android.view.View;

import profile.DataStore;
import app.ui3.NotesFragment;
import app.util.AppConfig;

class ReportClickListener implements View.OnClickListener {
    final BaseModuleFragment fragment;

    ReportClickListener(BaseModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        NotesFragment notesFragment = new NotesFragment();
        notesFragment.setNoteArgs(
                DataStore.buildKey(
                        this.fragment.getTemplateId(),
                        this.fragment.getModuleId(),
                        2),
                2,
                AppConfig.getInstance(this.fragment.getContext())
                        .getString(
                                this.fragment.getTemplateId(),
                                this.fragment.getModuleId(),
                                1)
        );

        // The notes screen is shown at the fragment's current page number with the flag set to
        // true, the same way AddItemClickListener shows its page.
        this.fragment.getHostActivity()
                .showFragment(notesFragment, this.fragment.pageNumber, Boolean.TRUE);
    }
}
