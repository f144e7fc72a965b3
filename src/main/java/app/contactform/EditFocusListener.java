/*
 * Saves an input field's current text into its InputOption on every focus change, whether focus is
 * gained or lost, since the flag is ignored; the view must be an EditText.
 */
package app.contactform;

import android.view.View;
import android.widget.EditText;

import app.input.InputOption;

class EditFocusListener implements View.OnFocusChangeListener {

    final InputOption listener;
    final ImportOptionsFragment owner;

    @Override
    public void onFocusChange(View view, boolean b) {
        EditText editView = (EditText)view;
        this.listener.saveValue(editView.getText().toString());
    }

    EditFocusListener(ImportOptionsFragment owner, InputOption listener)
    {
        this.owner = owner;
        this.listener = listener;
    }

}
