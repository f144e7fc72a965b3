package imagepicker;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Callback interface for communicating with the external app.
 * E.g. by Fragment or Activity.
 */
public interface BackPressListener {
    /** Flag to indicate the handling process has been aborted.
     * This is the case when the choice dialog is cancelled. */
    void onCancelled();
    /** Processed bitmap the external app can display. */
    void onBitmapReady(Bitmap bitmap);
    /** Uri of the resulting image file. */
    void onImageUriReady(Uri imageUriReady);
}
