/*
 * Submits the typed access code when Enter is pressed in the input field, then hides the soft
 * keyboard.
 */
package au.com.welvavan.evie;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class EnterKeyListener implements View.OnKeyListener {

    final Loader loader;
    final EditText input;

    EnterKeyListener(final Loader loader, final EditText input) {
        this.loader = loader;
        this.input = input;
    }

    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
        // Only the key-down half of Enter acts, so one press submits once. The key-up event and
        // all other keys fall through and return false.
        if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            // The raw text is passed as typed, with no trimming, and it may be empty.
            loader.submitAccessCode(input.getText().toString());
            final InputMethodManager inputManager = (InputMethodManager) loader.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(input.getWindowToken(),
                    0);
            // Returning true consumes the Enter press, so the view does not also handle it.
            return true;
        }
        return false;
    }
}
