/*
 * Positive-button handler of the new-message dialog. It reads the EditText when pressed and passes
 * the text to sendMessage2, which forwards it to the page's JavaScript.
 */
package app.ui3;

import android.content.DialogInterface;
import android.widget.EditText;

class SendTextClickListener implements android.content.DialogInterface.OnClickListener {
        final MessageFragment fragment;
        final EditText input;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            fragment.sendMessage2(input.getText().toString());
        }

        SendTextClickListener(MessageFragment fragment, EditText input) {
            this.fragment = fragment;
            this.input = input;
        }
    }
