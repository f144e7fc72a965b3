/*
 * On a gallery button click, closes the popup and has the picker open the gallery.
 */
package imagepicker;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ImagePicker picker;

    @Override
    public void onClick(View v) {
        this.picker.dialog.dismiss();
        this.picker.dismissDialog();
    }

    DismissClickListener(ImagePicker picker) {
        this.picker = picker;
    }
}
