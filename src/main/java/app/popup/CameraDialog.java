/*
 * Shows a barcode scanner in a centred dialog whose frame is sized from the camera's preview
 * aspect ratio. The constructor checks the camera features and opens the camera briefly, only to
 * read its preview sizes. It then lays out an empty frame. show() starts the CameraPreviewView
 * inside that frame, and dismiss or back stops it. Decoded results arrive in handleResult and are
 * passed to the abstract onResult. The preview's switch button calls switchCamera, which flips
 * between camera ids 0 and 1 and stores the choice in preferences.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.CameraPreview;

import au.com.welvavan.stmary.R;

import com.bugsnag.android.Bugsnag;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public abstract class CameraDialog extends Dialog implements ZXingScannerView.ResultHandler, CameraSwitchListener {
    private CameraPreviewView preview;
    private FrameLayout frame;
    private Camera camera;
    private boolean flashOn = false;
    private String resultText;
    private boolean landscape;
    private boolean hasFrontCamera = false;
    private boolean hasFeatureCamera = false;
    /**
     * Set by checkCameraFeatures. Both this flag and hasBackCamera must be true before the switch
     * button is shown or switching is allowed.
     */
    private boolean hasFrontCameraFlag = false;
    private boolean hasBackCamera = false;
    /**
     * Camera id handed to the preview. It is read from preferences in the constructor and toggled
     * between 0 and 1 by switchCamera.
     */
    private int cameraId = 0;

    @SuppressLint("NewApi")
    public CameraDialog(Context context, boolean landscape) {
        super(context, R.style.DoNotDim);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        getWindow().setBackgroundDrawable(new ColorDrawable(0x88000000));
        this.landscape = landscape;

        checkCameraFeatures();
        // The switch button is shown only when the device reports both the front-camera feature
        // and the general camera feature.
        preview = new CameraPreviewView(getContext(), this, hasBackCamera && hasFrontCameraFlag);
        cameraId = AppUtils.getPrefInt(getContext(), "0");
        // Opened only to read the supported preview sizes. It is released just below, before the
        // preview opens its own camera.
        camera = openCamera();
        // The 500 by 500 fallback gives an aspect ratio of 1 when no camera could be opened.
        float width = 500;
        float height = 500;
        if (camera != null) {
            Camera.Size proposedSize = CameraPreview.chooseSquareSize(
                    camera.getParameters().getSupportedPreviewSizes()
            );
            width = proposedSize.width;
            height = proposedSize.height;
        }
        // Release errors are ignored. The finally block clears the field either way, so no later
        // code touches a released camera.
        try {
            if (camera != null) {
                camera.release();
            }
        } catch (Exception ex) {
        } finally {
            camera = null;
        }
        Point size = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(size);
        int displayWidth = size.x;
        int displayHeight = size.y;
        if(AppUtils.isUuid(AppUtils.getProjectId(context))){
            hasFrontCamera = AppConfig.getInstance(context).isSettingEnabled(17);
        }
        // Example: a 1080 by 1920 display gives an edgeLength of 972. With a 640 by 480 preview
        // size the ratio is 1.333, so portrait makes the frame 972 wide and 1296 tall, and
        // landscape makes it 1296 wide and 972 tall.
        float aspectRatio = width / height;
        float proportion = 0.9F;
        int edgeLength = (int) (Math.min(displayWidth, displayHeight) * proportion);
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        frame = new FrameLayout(getContext());
        RelativeLayout.LayoutParams frameParams;
        if (landscape) {
            frameParams = new RelativeLayout.LayoutParams((int) (edgeLength * aspectRatio), edgeLength);
        } else {
            frameParams = new RelativeLayout.LayoutParams(edgeLength, (int) (edgeLength * aspectRatio));
        }
        // The frame stays empty until startPreview adds the preview view into it.
        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        frame.setLayoutParams(frameParams);

        layout.addView(frame);
        this.setContentView(layout);
    }

    /**
     * The front-camera feature sets the front flag and the general camera feature sets the back
     * flag. Either one also sets hasFeatureCamera.
     */
    private void checkCameraFeatures() {
        PackageManager packageManager = this.getContext().getPackageManager();
        // if device support camera?
        if (packageManager.hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FRONT
        )) {
            hasFeatureCamera = true;
            hasFrontCameraFlag = true;
        }


        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            hasFeatureCamera = true;
            hasBackCamera = true;
        }

    }

    /**
     * Returns null instead of throwing when camera 0 cannot be opened, and logs the reason.
     */
    public static Camera openCamera() {
        Camera camera = null;
        try {
            camera = Camera.open(0);
        } catch (Exception e) {
            Log.i("WELVAVAN", "NO CAMERA: " + e.getMessage());
        }
        return camera;
    }

    @Override
    public void handleResult(final Result result) {
        this.resultText = result.getText();
        this.onResult(this, this.resultText);
    }

    public abstract void onResult(CameraDialog dialog, String resultText);
    
    @Override
    public void switchCamera() {
        // Switching needs both the front and the back camera flags; otherwise the click is
        // ignored.
        if(!hasFrontCameraFlag || !hasBackCamera) {
            return;
        }
        try {
            // The running camera is stopped, and after a 200 ms pause the other id is started. The
            // new id is saved to preferences first, so the next dialog's constructor reads it.
            preview.stopCamera();
            Thread.sleep(200);
            if(cameraId == 0) cameraId= 1;
            else cameraId = 0;
            AppUtils.putPrefInt(getContext(), "0", cameraId);
            Bugsnag.leaveBreadcrumb("Added store prefered camera to SharedPref. ");
            preview.startCamera(cameraId);

        }catch(Exception e){
           // Any failure here, including an interrupted sleep, is only logged.
           AppLogger.logMessage(e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        // Stop the camera before the dialog closes; onBackPressed does the same.
        stopPreview();
        super.dismiss();
    }

    public void startPreview() {
        // Without either camera feature, the preview is never started or added to the frame.
        if(!hasFrontCameraFlag &&!hasBackCamera){
            return;
        }
        // The result handler is set so that decoded results reach this dialog's handleResult.
        preview.setResultHandler(this);
        preview.startCamera(cameraId);
        frame.addView(preview);
    }

    @Override
    public void onBackPressed() {
       stopPreview();
        super.onBackPressed();
    }

    @Override
    public void show() {
        super.show();
        // The preview starts only after the dialog is showing. If starting throws, a toast with
        // message CODE_590 from the menu strings is shown and the dialog is dismissed.
        try{
            startPreview();
        }catch(Exception e){
            Toast.makeText(getContext(), AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_590), Toast.LENGTH_LONG).show();
            dismiss();
        }
    }

    public void stopPreview(){
        preview.stopCamera();
    }

}
