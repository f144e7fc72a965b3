package imagepicker;

import android.content.DialogInterface;

/**
 * Listener used when the dialog gets dismissed when
 * cancel in the native dialog is pressed.
 * Then it is required to notify the UI layer
 * that this has happened.
 */
class CancelListener implements DialogInterface.OnCancelListener{
    final ImagePicker picker;

    CancelListener(ImagePicker picker) {
        this.picker = picker;
    }

    /**
     * Tells the callback that this run of the picker will deliver no image.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        this.picker.callback.onCancelled();
    }
}
