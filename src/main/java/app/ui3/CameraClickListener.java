/*
 * Handles the camera option for one image log entry: it records the entry index on the owning
 * fragment, then opens the image source flow with CAMERA.
 */
package app.ui3;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
        final ItemLongClickListener fragment;
        final int index;

        @Override
        public void onClick(View v) {
            // Set before the dialog call so editIndex is already in place when
            // showImageSourceDialog runs.
            fragment.owner.editIndex = index;
            fragment.owner.showImageSourceDialog(ImageSource.CAMERA);
        }

        CameraClickListener(ItemLongClickListener fragment, int index) {
            this.fragment = fragment;
            this.index = index;
        }
    }
