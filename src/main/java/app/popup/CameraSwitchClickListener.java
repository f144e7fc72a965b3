/*
 * Forwards a switch-button click to the view's CameraSwitchListener, but only while preview frames
 * are arriving. Clicks before the first frame or after stopCamera do nothing.
 */
package app.popup;

import android.view.View;

class CameraSwitchClickListener implements View.OnClickListener {
    final CameraPreviewView cameraView;

    CameraSwitchClickListener(CameraPreviewView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onClick(View view){
        if(cameraView.previewing){
           cameraView.listener.switchCamera();
        }
    }
}
