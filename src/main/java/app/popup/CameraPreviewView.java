/*
 * Extends the ZXing scanner view with its own overlay: the library's viewfinder is hidden and
 * replaced by a centred crosshair and, when allowed, a camera-switch button. setAutoFocus finds or
 * creates the RelativeLayout container and adds the overlays to it. onPreviewFrame marks the
 * preview as live and shows the overlays, and stopCamera hides them and clears the container.
 * CameraSwitchClickListener checks the previewing flag before asking the listener to switch.
 */
package app.popup;

import android.content.Context;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.AppLogger;
import app.util.AppUtils;

import au.com.welvavan.stmary.R;

import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class CameraPreviewView extends ZXingScannerView {
    RelativeLayout container;
    ImageView crosshair;
    ImageButton switchButton;
    /**
     * True once a preview frame has arrived, and false again after stopCamera. It gates the switch
     * button.
     */
    boolean previewing = false;
    CameraSwitchListener listener;
    private boolean showSwitchButton;

    public CameraPreviewView(Context context, CameraSwitchListener context2, boolean showSwitchButton) {
        super(context);
        this.listener = context2;
        this.showSwitchButton = showSwitchButton;
    }

    @Override
    public void startCamera(int cameraId) {
        // When the device reports zero cameras, the library start is skipped entirely.
        if(Camera.getNumberOfCameras() == 0){
            return;
        }
        super.startCamera(cameraId);
    }

    @Override
    public void stopCamera() {
        super.stopCamera();
        previewing = false;
        if(crosshair != null) {
            crosshair.setVisibility(INVISIBLE);
        }
        if(switchButton != null) {
            switchButton.setVisibility(INVISIBLE);
        }
        // Clearing the container makes the next setAutoFocus search the children again or create a
        // new one.
        container = null;
    }

    public void addSwitchButton(){
        // Needs the container set by setAutoFocus; without it nothing is added.
        if(container == null){
            return;
        }
        switchButton = new ImageButton(getContext());
        switchButton.setBackgroundResource(R.drawable.switch_camera_view);
        // A 50 dp square, centred horizontally at the bottom with a 10 dp bottom margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.dpToPx(50, getContext()), AppUtils.dpToPx(50, getContext()));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0,0,0, AppUtils.dpToPx(10, getContext()));
        switchButton.setLayoutParams(params);
        switchButton.setOnClickListener(new CameraSwitchClickListener(this));
        container.addView(switchButton);
    }

    public void addCrosshair(){
        if(container == null){
            return;
        }
        crosshair = new ImageView(getContext());
        crosshair.setBackgroundResource(R.drawable.crosshair);
        // A 200 dp square, centred both ways in the container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.dpToPx(200, getContext()), AppUtils.dpToPx(200, getContext()));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        crosshair.setLayoutParams(params);
        container.addView(crosshair);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        super.onPreviewFrame(data, camera);
        // Each frame marks the preview as live and makes any overlays visible again after
        // stopCamera hid them.
        previewing = true;
        try {
            if(crosshair != null) {
                crosshair.setVisibility(VISIBLE);
            }
            if(switchButton != null ) {
                switchButton.setVisibility(VISIBLE);
            }
        }catch(Exception e){
            e.getMessage();
        }
    }

    @Override
    public void setAutoFocus(boolean state) {
        super.setAutoFocus(state);
        // Any RelativeLayout child becomes the container, and the last one found wins. The
        // library's ViewFinderView is hidden, so only this class's crosshair shows.
        int count = getChildCount();
        for(int a = 0; a < count; a++){
            View child = getChildAt(a);
            AppLogger.logMessageIfNotEmpty("Child at " + a + " is " + child.getClass());
            if(child instanceof RelativeLayout){
                container = (RelativeLayout) child;
            }
            if(child instanceof ViewFinderView){
                child.setVisibility(INVISIBLE);
            }
        }
        // Errors while building the overlay are swallowed, and scanning continues without it.
        try {
            // When no RelativeLayout child exists, a full-size centred one is created and added.
            if (container == null) {
                container = new RelativeLayout(getContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                container.setLayoutParams(params);
                addView(container);
            }
            addCrosshair();
            if(showSwitchButton){
                addSwitchButton();}
        }catch(Exception e){

        }
    }
}
