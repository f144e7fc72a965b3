/*
 * Gives focus to an input field and asks for the soft keyboard, so the user can type into it right
 * away.
 */
package au.com.welvavan.evie;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardRunnable implements Runnable {

    final Loader loader;
    final EditText input;

    ShowKeyboardRunnable(final Loader loader, final EditText input) {
        this.loader = loader;
        this.input = input;
    }

    @Override
    public void run() {
        // The field must be focusable in touch mode before requestFocus can take effect on a touch
        // screen.
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager) loader.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a soft request, so the system may decline to show the keyboard.
        inputManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}
