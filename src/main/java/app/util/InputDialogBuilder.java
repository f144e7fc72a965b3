/*
 * Alert dialog builder with one text field. Its OK button passes the text to the subclass and
 * closes the dialog only when the subclass accepts it. Title, message and button labels are
 * menu-string ids resolved through the app config, not Android resources. Subclasses implement
 * onInputConfirmed and may override onCancelClicked to change what the negative button does.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

public abstract class InputDialogBuilder extends AlertDialog.Builder implements DialogInterface.OnClickListener {
    private final EditText input;

    /**
     * Prefills the field with initialValue and, unlike the other constructor, sets no input type.
     */
    public InputDialogBuilder(Context context, int title, int message, String initialValue) {
        super(context);
        setTitle(title);
        setMessage(message);

        input = new EditText(context);
        input.setText(initialValue);
        setView(input);

        setPositiveButton(AppConfig.getInstance(context).getMenuString(34), this);
        setNegativeButton(AppConfig.getInstance(context).getMenuString(40), this);
    }

    /**
     * Starts with an empty field that capitalizes each word.
     */
    public InputDialogBuilder(Context context, int title, int message) {
        super(context);
        setTitle(title);
        setMessage(message);

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        setView(input);

        setPositiveButton(AppConfig.getInstance(context).getMenuString(34), this);
        setNegativeButton(AppConfig.getInstance(context).getMenuString(40), this);
    }

    /**
     * The constructors' setMessage and setTitle calls come through these overrides. The id is
     * therefore looked up as a menu string, not as a resource id.
     */
    public @Override AlertDialog.Builder setMessage(int message) {
        return setMessage(AppConfig.getInstance(getContext()).getMenuString(message));
    }

    public @Override AlertDialog.Builder setTitle(int title) {
        return setTitle(AppConfig.getInstance(getContext()).getMenuString(title));
    }

    /**
     * A plain positive button always dismisses the dialog. Its click listener is replaced in
     * onShow, because the buttons exist only once the dialog is shown. That lets onClick keep the
     * dialog open when the input is rejected.
     */
    public @Override AlertDialog create() {
        final AlertDialog dialog = super.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public @Override void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    public @Override void onClick(View v) {
                        InputDialogBuilder.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
        });
        return dialog;
    }

    public @Override void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // A true result closes the dialog; false leaves it up so the user can correct the
            // text.
            if (onInputConfirmed(input.getText().toString())) {
                dialog.dismiss();
            }
        } else {
            // The negative button, and any other button, goes to onCancelClicked.
            onCancelClicked(dialog);
        }
    }

    public abstract boolean onInputConfirmed(String inputValue);

    public void onCancelClicked(DialogInterface dialog) {
        dialog.dismiss();
    }
}
