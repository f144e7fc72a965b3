/*
 * Shows a profile page with a photo header. 300 ms after setup it loads the profile edit URL into
 * the web view. When the page calls onUpload, an image picker opens. The picked bitmap is shown in
 * the header at once, and a copy of it is uploaded, with ErrorResponseHandler reporting the
 * outcome. showDetails loads an existing photo when the page data names one.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.stmary.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.UploadHelper;
import app.ui.BaseActivity;
import app.ui.BaseWebFragment;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.BackgroundImageTask;
import app.util.ProjectStore;
import imagepicker.ImagePicker;

/**
 * Web page with a profile photo header: picks, shows and uploads a new photo.
 */
public class ImageFragment extends BaseWebFragment {

    /**
     * Created when the fragment is built. It posts the delayed URL load from setupWebContent.
     */
    final Handler uiHandler = new Handler();

    /**
     * The picker opened by showImageViewer; its result arrives in onBitmapReady.
     */
    private ImagePicker picker;

    private void showImageViewer() {
        // The picker gets this fragment as its result handler, so its results come back through
        // onBitmapReady, onImageUriReady or onCancelled.
        picker = ((BaseActivity) getActivity()).createResultHandler(this);
        picker.setUseAltRequestCodes(true);

        // limit the retrieval size when feature 9 is enabled
        if (AppConfig.getInstance(getContext()).isFeatureEnabled(9)) {
            // Output is capped at 1024 by 1024 pixels only when feature 9 is on. Otherwise the
            // picker's default size applies.
            picker.setOutputSize(1024, 1024);
        }

        picker.showDialog();
    }

    @Override
    public void onUpload(JSONObject json) {
        // The JSON the page sends is not read, and every upload request opens a new picker.
        showImageViewer();
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // notify the image picker that the retrieve has completed
        picker.finish();

        // load the new profile image into view
        showBitmap(bitmap, false);

        AppConfig config = AppConfig.getInstance(getActivity());

        // The spinner stays up until ErrorResponseHandler removes the progress bar on finish or
        // failure.
        showRootLoadingSpinner();
        // the upload recycles what it is given: it gets a copy, the header keeps the picked bitmap
        UploadHelper.uploadProfileImage(ApiConfig.getProfileImageUrl(), bitmap.copy(bitmap.getConfig(), false),
                config.projectId, ProjectStore.getCurrentDelegateId(getActivity()),
                new ErrorResponseHandler(this));
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onImageUriReady(Uri uri) {
    }

    public void loadImage(String imageUri, boolean preMultiply) {
        // Works only when the header is an ImageView. Otherwise the call does nothing.
        if (headerFragment instanceof ImageView) {
            BackgroundImageTask task = new BackgroundImageTask(getActivity(), AppConfig.getInstance(getActivity()).getProjectUrl(),
                    imageUri, (ImageView)headerFragment, false);

            // Runs on the thread pool executor, so this load can run alongside other async tasks.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void showBitmap(Bitmap bitmap, boolean useCustomOptions) {
        if (headerFragment instanceof ImageView) {
            // Uses the default execute, unlike loadImage, and again needs an ImageView header.
            new BackgroundImageTask(getActivity(), (ImageView) headerFragment,
                    bitmap, useCustomOptions).execute();
        }
    }

    @Override
    public void showDetails(JSONObject parsedData) {
        try {
            // getString throws when "image" is missing, and the catch logs it. An empty value
            // loads nothing.
            String profileImage = parsedData.getString("image");

            if (!TextUtils.isEmpty(profileImage)) {
                loadImage(profileImage, true);
            }
        } catch (JSONException e) {
            AppLogger.logMessage(e.getMessage());
        }
    }

    @Override
    protected void addHeaderSubheader() {
        AppConfig config = AppConfig.getInstance(getActivity());

        addSimpleSubheader(config.getMenuString(58));
    }

    @Override
    public void setupWebContent() {
        // The profile edit page loads 300 ms later through UrlLoadTask on the UI handler.
        uiHandler.postDelayed(new UrlLoadTask(this), 300L);
    }

    @Override
    protected void loadHeaderImage(RelativeLayout fragmentRoot, ScalableImageView headerFragment, int headerImage) {
        // Always shows the generic header drawable.
        headerFragment.setImageResource(R.drawable.header_generic_2);
    }
}
