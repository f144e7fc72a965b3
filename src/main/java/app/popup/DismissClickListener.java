/*
 * Closes the answer selection dialog on click, without applying or reporting anything.
 */
package app.popup;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AnswerSelectionDialog dialog;

    DismissClickListener(AnswerSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
