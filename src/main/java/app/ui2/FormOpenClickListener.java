/*
 * Opens a notes page for this profile, keyed as "prfn-" plus the profile id, with argument 7 and
 * the display name. The page is pushed on the host activity at the current page number.
 */
package app.ui2;

import android.view.View;

import app.ui3.NotesFragment;

class FormOpenClickListener implements View.OnClickListener {

	final ProfileFragment owner;

	@Override
	public void onClick(View v) {
		NotesFragment fragment = new NotesFragment();
		fragment.setNoteArgs("prfn-" + owner.profileId, 7, owner.displayName);
		owner.getHostActivity().showFragment(fragment, owner.pageNumber, true);
	}

	FormOpenClickListener(ProfileFragment owner) {
		this.owner = owner;
	}

}
