/*
 * Forwards a popup button click to the picker, which closes the popup and checks camera
 * permission.
 */
package imagepicker;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final ImagePicker picker;

    CameraClickListener(ImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.requestCameraAccess();
    }
}
