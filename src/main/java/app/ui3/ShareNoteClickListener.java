package app.ui3;

import android.content.Intent;
import android.view.View;

/**
 * Shares the note's current text as plain text through the app the user picks.
 */
class ShareNoteClickListener implements View.OnClickListener {
    final NotesFragment owner;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, owner.notesEditText.getText().toString());
        owner.startActivity(Intent.createChooser(intent, null));
    }

    ShareNoteClickListener(NotesFragment owner) {
        this.owner = owner;
    }
}
