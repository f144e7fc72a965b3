/*
 * Click handler that opens the owner's image source dialog with ImageSource.NONE, where the camera
 * handler passes CAMERA.
 */
package app.ui3;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
        final ImageLogFragment fragment;

        @Override
        public void onClick(View v) {
            fragment.showImageSourceDialog(ImageSource.NONE);
        }


        ResetClickListener(ImageLogFragment fragment) {
            this.fragment = fragment;
        }
    }
