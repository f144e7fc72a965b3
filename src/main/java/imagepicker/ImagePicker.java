package imagepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.util.AppConfig;
import app.util.AppLogger;

import eu.janmuller.android.simplecropimage.CropImage;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import app.popup.AppAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Random;

/**
 * Primary class for obtaining an image from the camera or gallery.
 * <p>
 * A popup dialog lets the user choose between the camera and the gallery.
 * The chosen image is written to a temporary file, which can then be cropped
 * and is handed to the callback.
 */
public class ImagePicker {
    /** Primary display object. */
    Activity activity;
    /** Popup offering the camera or the gallery. */
    AppAlertDialog dialog;

    /** Output width used for cropping operations. */
    private int outputWidth = 350;
    /** Output height used for cropping operations. */
    private int outputHeight = 350;

    /** Temporary file object used to save the image. */
    private File tempFile;
    /** Flag selecting the alternate request codes for camera and gallery results. */
    private boolean useAltRequestCodes=false;
    /** Label indicating the name of the current temporary file. */
    private String tempName = "tempfile";
    /** Used to append random digits onto the temp name label. */
    private boolean randomNames = false;
    /** Flag to copy the camera image from the tempFile into the app's cache folder. */
    private boolean copyToCache = true;

    /** The callback listener object. Interface used to simplify usage outside of is class (e.g. from fragment). */
    BackPressListener callback;
    /** Flag letting the popup be closed without a choice (back key, touch outside). */
    private boolean cancelable = true;
    /** Flag offering the camera in the popup. */
    private boolean showCamera = true;
    /** Flag offering the gallery in the popup. */
    private boolean showGallery = true;
    /** Label for Choose Option Dialog */
    private String title;
    /** Label for Choose Option Dialog */
    private String message;

    /**
     * Basic stream write implementation to copy results into a targeted file.
     * e.g. to turn an image data into a local file.
     *
     * @param inputStream - Source Stream contain the target data.
     * @param output      - The target output stream to use.
     */
    public static void copyStream(InputStream inputStream, OutputStream output)throws IOException {
        // Reads in 1 KiB chunks until read returns -1. Neither stream is closed here, so the
        // caller closes both.
        final int BUFFER_SIZE = 1024;
        byte[] bytes = new byte[BUFFER_SIZE];
        for (; ; ) {
            int count = inputStream.read(bytes);
            if (count == -1)
                break;
            // Only count bytes are written, since a read may fill the buffer partly.
            output.write(bytes, 0, count);
        }
    }


    /**
     * Primary constructor.
     * Initializes calls to load any localised labels from Config.
     *
     * @param activity - Activity to reference.
     * @param callback - Callback interface for communicating with external app.
     */
    public ImagePicker(Activity activity,BackPressListener callback) {
        this.title=AppConfig.getInstance(activity).getMenuString(AppLogger.CODE_369);
        this.message=AppConfig.getInstance(activity).getMenuString(AppLogger.CODE_556);
        this.callback = callback;
        // activity must be set before loadLabels, which passes it to AppConfig.
        this.activity=activity;
        loadLabels();
    }


    /**
     * Loads localised labels from main app configuration object.
     */
    private void loadLabels() {
        this.title = AppConfig.getInstance(this.activity).getMenuString(AppLogger.CODE_369);
        this.message = AppConfig.getInstance(this.activity).getMenuString(AppLogger.CODE_556);
    }

    /**
     * Launch the intent for cropping the photo
     * this requires the tempFile to exist and the height and width to be set.
     */
    private void startCrop() {
        // Needs tempFile from prepareTempFile. The result comes back with request code 5.
        Intent cropIntent = new Intent(activity, CropImage.class);
        cropIntent.putExtra("image-path", this.tempFile.getPath());
        cropIntent.putExtra("scale", true);
        // Equal aspect values keep the crop square. outputX and outputY come from setOutputSize
        // and default to 350 by 350.
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", this.outputWidth);
        cropIntent.putExtra("outputY", this.outputHeight);
        activity.startActivityForResult(cropIntent, 5);
    }

    /**
     * Marks the temporary file with some added digits.
     */
    public void randomizeTempName() {
        Random rng = new Random();
        // Digits are appended to the current name and never removed, so repeated calls make it
        // longer, e.g. tempfile, then tempfile4821, then tempfile4821907.
        this.tempName += String.valueOf(rng.nextInt(1000000));
    }

    /**
     * Copies the temporary camera file into the local cache folder and
     * uses the copy as the temporary file from then on.
     */
    public void copyFileToCache() {
        File output = null;
        try {
            // The copy keeps the file name but is placed in the cache directory.
            output = new File(activity.getCacheDir(), this.tempName+".jpg");
            FileChannel inputChannel = new FileInputStream(this.tempFile).getChannel();
            FileChannel outputChannel = new FileOutputStream(output).getChannel();

            inputChannel.position();
            // Copies the whole file from byte 0, whatever the channel position is.
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            inputChannel.close();
            if (outputChannel != null) {
                outputChannel.close();
            }

            //Delete previous file
            this.tempFile.delete();
            //Store local input file
            this.tempFile = new File(activity.getCacheDir(), this.tempName+".jpg");

        } catch (FileNotFoundException e) {
            // On failure only the trace is printed. tempFile still names the file in the files
            // directory, since it is reassigned only after a complete copy.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves an empty tempName.jpg in the files directory, replacing any earlier file of that
     * name, and points tempFile at it.
     */
    public void prepareTempFile() throws IOException {
        if(this.randomNames) {
            randomizeTempName();
        }
        File saveDir = activity.getFilesDir();
        this.tempFile = new File(saveDir, this.tempName+".jpg");
        //Attempt a deletion
        this.tempFile.delete();

        // openFileOutput writes into getFilesDir, the same directory as saveDir, so this creates
        // the file tempFile names. Closing right away leaves it empty.
        activity.openFileOutput(this.tempName+".jpg", Context.MODE_PRIVATE).close();
        //Re-instantiate for safe measure
        this.tempFile = new File(saveDir, this.tempName+".jpg");
    }

    /**
     * Primary activity result handler.
     * <p>
     * Can be a gallery selection, new picture or crop operation.
     * <p>
     * With the alternate request codes the image is passed on to the cropper,
     * otherwise its uri is handed to the callback directly.
     * In the cropping case, the cropped bitmap and its uri are handed to the callback.
     *
     * @param requestCode - Code indicating the particular activity request
     * @param resultCode  - Code indicating a success or error state.
     * @param data        - Supplied data from the result flow
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.logMessage("On Result");

        // The codes come from launchCamera (1 alternate, 2), launchGallery (3 alternate, 4) and
        // startCrop (5).
        switch (requestCode) {
            case 1://camera photo, alternate code
                //Launch into crop
                if (this.copyToCache) {
                    // The cache copy is made before cropping, so the cropper reads the copy.
                    this.copyFileToCache();
                }
                this.startCrop();
                break;

            case 2://camera photo
                if (this.copyToCache) {
                    this.copyFileToCache();
                }
                try {
                    // This is the cache copy when copyToCache is set and the copy succeeded.
                    this.callback.onImageUriReady(Uri.fromFile(this.tempFile));
                } catch (Exception e) {
                    Log.e("EVENTAPP", "Error while processing Image Uri", e);
                }
                break;

            case 3://gallery pick, alternate code
                try {
                    //Write the data from the chosen image to the temp file
                    InputStream inputStream = activity.getContentResolver().openInputStream(data.
                            getData());
                    // Overwrites the empty temp file that launchGallery prepared.
                    FileOutputStream fileOutputStream = new FileOutputStream(this.tempFile);
                    //Writes file data to output destination.
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();

                    //Launch into crop
                    this.startCrop();

                } catch (Exception e) {
                    // Any failure, including a null data intent, is only logged. Neither the
                    // cropper nor the callback is reached.
                    Log.e("EVENTAPP", "Error while creating temp file", e);
                }

                break;
            case 4://gallery pick
                try {
                    //Write the data from the chosen image to the temp file
                    InputStream inputStream = activity.getContentResolver().openInputStream(data.
                            getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(this.tempFile);
                    //Writes file data to output destination.
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();

                    // Called only after both streams are closed, so the file is complete.
                    this.callback.onImageUriReady(Uri.fromFile(this.tempFile));

                } catch (Exception e) {
                    Log.e("EVENTAPP", "Error while creating temp file", e);
                }

                break;
            case 5://crop result
                // The path is used only as a presence check. A null path ends handling with no
                // callback.
                String path =  data.getStringExtra("image-path");

                if (path == null) {

                    return;
                }
                //Get bitmap for type conversion
                Bitmap bitmapOutput = BitmapFactory.decodeFile(this.tempFile.getPath());
                // decodeFile returns null when tempFile cannot be decoded, and that null is passed
                // on. The bitmap is delivered before the uri.
                this.callback.onBitmapReady(bitmapOutput);

                this.callback.onImageUriReady(Uri.fromFile(this.tempFile));
                break;

        }
    }

    /**
     * Handles the result of the camera permission request.
     * The camera is launched when the permission was granted.
     *
     * @param requestCode  - Represents the result ID from the permission request action.
     * @param permissions  - The requested permissions.
     * @param grantResults - The responses from the user, aligned with the above.
     */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // 23 is the code used by requestCameraAccess and PermissionRequestListener. Results for
        // other codes are ignored.
        if (requestCode == 23) {
            // An empty grantResults, as after an interrupted request, counts as denied. A denial
            // only logs.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("PERMISSIONS", "Camera permission granted");
                launchCamera();
            } else {
                Log.i("PERMISSIONS", "Camera permission denied");
            }
        }
    }

    /**
     * Prepares the temporary file and starts the intent required to load an image from the gallery.
     * The activity result request code selects how the result is handled.
     *
     */
    public void launchGallery() {
        try {
            // The temp file must exist before the picker returns. If it cannot be made, nothing is
            // launched and the callback is not told.
            prepareTempFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        Intent intent1 = new Intent();
        intent1.setType("image/*");
        intent1.setAction(Intent.ACTION_GET_CONTENT);
        // OPENABLE limits the choice to content that openInputStream can read, which the result
        // handling relies on.
        intent1.addCategory(Intent.CATEGORY_OPENABLE);

        activity.startActivityForResult(intent1, (useAltRequestCodes?3:4));
    }

    /**
     * Closes the dialog, if shown, and launches the gallery.
     */
    public void dismissDialog() {
        // The null check allows calls when no popup is showing. Clearing the field makes later
        // calls skip the dismiss.
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog=null;
        }
        // The gallery opens whether or not a popup was showing.
        this.launchGallery();
    }

    /**
     * Ends a pick whose result has been delivered: closes the popup if it is still showing,
     * launching nothing.
     */
    public void finish() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Resets the crop output size to the default of 350 by 350.
     */
    public void resetOutputSize() {
        this.outputWidth = 350;
        this.outputHeight = 350;
    }

    /**
     * Prompts the user with a choice to use the camera or the gallery.
     * <p>
     * Cancelling the dialog notifies the callback.
     *
     */
    public void showDialog() {
        // A new popup is made on every call; its listeners hold this picker.
        this.dialog = new AppAlertDialog(this.activity);
        this.dialog.setTitle(this.title);
        this.dialog.setMessage(this.message);
        this.dialog.setCancelable(this.cancelable);
        // The camera takes the ok button and the gallery the cancel button; a single source
        // offered alone takes the ok button.
        if (this.showCamera) {
            this.dialog.setOkButton(AppConfig.getInstance(this.activity).getMenuString(AppLogger.CODE_557),new CameraClickListener(this));
            if (this.showGallery) {
                this.dialog.setCancelButton(AppConfig.getInstance(this.activity).getMenuString(AppLogger.CODE_558),new DismissClickListener(this));
            } else {
                this.dialog.hideCancelButton();
            }
        } else {
            this.dialog.setOkButton(AppConfig.getInstance(this.activity).getMenuString(AppLogger.CODE_558),new DismissClickListener(this));
            this.dialog.hideCancelButton();
        }
        this.dialog.show();
        this.dialog.setOnCancelListener(new CancelListener(this));
    }

    /**
     * Sets the final crop output size.
     * <p>
     * By default the value of 350 pixels is set for a square.
     *
     * @param width  - Final cropped width
     * @param height - Final cropped height
     */
    public void setOutputSize(int width, int height) {
        // Not validated; passed unchanged to the cropper as outputX and outputY.
        this.outputWidth = width;
        this.outputHeight = height;
    }

    /**
     * Closes the dialog and checks the camera permission, asking for it if needed.
     * The camera is launched once the permission is granted.
     */
    public void requestCameraAccess() {
        // The popup closes before any permission dialog or camera screen appears.
        if(dialog != null){
            dialog.dismiss();
            dialog=null;
        }

        // Three outcomes: a rationale dialog, a direct permission request, or the camera when
        // permission is already granted.
        if( ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            if( ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    android.Manifest.permission.CAMERA)) {
                // Only the positive button continues, through PermissionRequestListener; the
                // negative button just closes the dialog.
                new AlertDialog.Builder(this.activity)
                        .setTitle(AppConfig.getInstance(this.activity).getMenuString(AppLogger.CODE_353))
                        .setMessage(AppConfig.getInstance(this.activity).
                                getMenuString(AppLogger.CODE_764))
                        .setPositiveButton(AppConfig.getInstance(this.activity).getMenuString(AppLogger.CODE_308),new PermissionRequestListener(this))
                        .setNegativeButton(AppConfig.getInstance(this.activity).getMenuString(AppLogger.CODE_309),null)
                        .setNegativeButton(AppConfig.getInstance(this.activity).getMenuString(AppLogger.CODE_309), null)
                        .create().show();

            } else {
                ActivityCompat.requestPermissions(this.activity,
                        new String[] { android.Manifest.permission.CAMERA },
                        23);
            }
        } else {
            launchCamera();
        }

    }


    /**
     * Intent to launch the camera function.
     * <p>
     * The photo is written to a freshly prepared temporary file.
     *
     */
    public void launchCamera() {

            // Without an app that handles image capture nothing happens, and the callback is not
            // told.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if( intent.resolveActivity(activity.getPackageManager()) != null) {

                try {
                    // The temp file is made only when a camera app exists.
                    prepareTempFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                // The authority must match a FileProvider the app declares, and the files
                // directory must be among its paths, or getUriForFile throws
                // IllegalArgumentException.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this.activity,"au.com.welvavan.stmary",this.tempFile));
                activity.startActivityForResult(intent,(useAltRequestCodes?1:2));
            }

    }

    /**
     * Selects the alternate request codes, whose results are passed on to the cropper.
     *
     * @param useAlt - flag to toggle between alternate request identifiers.
     */
    public void setUseAltRequestCodes(boolean useAlt) {
        // Takes effect on the next launch. Codes 1 and 3 send results through the cropper; 2 and 4
        // go straight to the callback.
        this.useAltRequestCodes = useAlt;
    }

    /**
     * Set "flag to set temp name with random additions".
     *
     * @param flag - Toggle to add digits.
     */
    public void setRandomNames(boolean flag) {
        // Takes effect at the next prepareTempFile.
        this.randomNames = flag;
    }

    /**
     * Sets whether the popup can be closed without a choice. Default is true.
     *
     * @param flag - Value to set
     */
    public void setCancelable(boolean flag) {
        this.cancelable = flag;
    }

    /**
     * Sets whether the popup offers the camera. Default is true.
     *
     * @param flag - Value to set
     */
    public void setShowCamera(boolean flag) {
        this.showCamera = flag;
    }

    /**
     * Sets whether the popup offers the gallery. Default is true.
     *
     * @param flag - Value to set
     */
    public void setShowGallery(boolean flag) {
        this.showGallery = flag;
    }

    /**
     * Sets the title shown in the popup.
     *
     * @param title Value to set
     */
    public void setTitle2(String title) {
        this.title = title;
    }

    /**
     * Controls if the camera picture is copied into the cache folder.
     * Default is true.
     *
     * @param flag - Value to set
     */
    public void setCopyToCache(boolean flag) {
        // Only camera results (codes 1 and 2) are copied. Gallery picks are written straight into
        // tempFile.
        this.copyToCache = flag;
    }
}
