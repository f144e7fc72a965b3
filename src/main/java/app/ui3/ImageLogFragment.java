/*
 * Screen that keeps a per-project log of photos with descriptions, stored as a JSON array in
 * shared preferences. onCreateView reads the stored array into logs and calls loadLogs, which
 * builds a fresh grid adapter and shows or hides the empty-state view. New photos come from the
 * image picker; once a uri is ready a dialog is shown for it, and addEntry either appends to logs
 * or hands off to updateEntry to replace the item at editIndex. Either way the whole array is
 * written back and the grid reloaded, so logs is the single copy both for display and for storage.
 */
package app.ui3;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Identifiable;
import app.template.PageTemplate;
import app.ui.BaseActivity;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import imagepicker.BackPressListener;
import imagepicker.ImagePicker;

public class ImageLogFragment extends androidx.fragment.app.Fragment implements Identifiable, Serializable, BackPressListener {

    private ImageButton cameraButton;
    private View rootView;
    private GridView gridView;
    private ProgressBar loadingBar;
    private PageTemplate listener;
    private int slotIndex;
    private int selectedIndex;
    private ImagePicker dialog;
    private Bundle pendingImage;
    /**
     * The stored log's key: onCreateView sets it to the project id followed by this suffix.
     */
    String storageKey = "_risk_image_log";
    LinearLayout noImagesView;
    /**
     * Index in logs of the entry being edited, or -1 when the next entry should be appended;
     * addEntry checks it and updateEntry resets it to -1.
     */
    int editIndex = -1;

    /**
     * Each element is an object with address (the image file path) and description; set in
     * onCreateView from the stored text.
     */
    JSONArray logs;

    /**
     * Rebuilds the grid from logs, so logs and the views must be set first; throws if an element
     * lacks address or description.
     */
    final void loadLogs() throws JSONException {

        ArrayList entries = new ArrayList<ImageLogEntry>();
        ImageLogEntry entry;
        JSONObject obj;
        for (int i = 0; i < logs.length(); i++) {
            obj = (JSONObject) logs.get(i);
            entry = new ImageLogEntry(this, obj.getString("address"), obj.getString("description"));
            entries.add(entry);
        }

        // With no entries the empty-state view fades in from transparent over 300 ms; otherwise it
        // fades out and a listener is attached for the end of that animation.
        if (entries.size() == 0) {

            noImagesView.setVisibility(View.VISIBLE);
            noImagesView.setAlpha(0f);
            noImagesView.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start();
        } else {
            noImagesView.setAlpha(1f);
            noImagesView.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .setListener(new HideOnEndListener(this))
                    .start();
        }

        // A new adapter is built on every reload rather than updating the old one.
        ImageLogAdapter imageLogAdapter = new ImageLogAdapter(this, getActivity(), entries);
        gridView.setAdapter(imageLogAdapter);

        gridView.setOnItemClickListener(new ImageItemClickListener(this));

        gridView.setOnItemLongClickListener(new ItemLongClickListener(this));
    }


    /**
     * Replaces the element at editIndex, saves the whole array and reloads the grid; editIndex
     * goes back to -1 even when a JSON step throws.
     */
    private void updateEntry(ImageLogEntry entry) {

        // Without an edit in progress there is nothing to replace.
        if (editIndex == -1) return;

        JSONObject obj;

        try {
            obj = logs.getJSONObject(editIndex);
            obj.put("address", entry.getPath());
            obj.put("description", entry.getDescription());
            logs.put(editIndex, obj);
            AppUtils.putPrefJsonArray(getActivity(), storageKey, logs);
            com.bugsnag.android.Bugsnag.leaveBreadcrumb("Added new image log to SharedPref. ");
            loadLogs();
            this.pendingImage = null;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.editIndex = -1;
    }

    /**
     * Creates the picker on the first call only, set to offer the camera but not the gallery, and
     * then shows it.
     */
    final void showImageSourceDialog(ImageSource source) {
        if (dialog == null) {
            // The hosting activity must be a BaseActivity; it builds the picker with this fragment
            // as the receiver of its results.
            dialog = ((BaseActivity) getActivity()).createResultHandler(this);
            dialog.setCancelable(false);
            dialog.setTitle2(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_514));
            dialog.setShowCamera(true);
            dialog.setShowGallery(false);
            // Each photo gets a file of its own, so a later photo doesn't overwrite it.
            dialog.setRandomNames(true);
        }
        dialog.showDialog();
    }


    /**
     * While an edit is in progress the entry goes to updateEntry; otherwise a new address and
     * description object is appended, the full array saved under storageKey and the grid reloaded.
     */
    final void addEntry(ImageLogEntry entry) {
        if (editIndex != -1) {
            updateEntry(entry);
            return;
        }
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("address", entry.getPath());
            jsonObj.put("description", entry.getDescription());
            logs.put(jsonObj);
            AppUtils.putPrefJsonArray(getActivity(), storageKey, logs);
            loadLogs();
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * Shows a dialog for the new image's uri, built with this fragment and two menu string codes.
     */
    @Override
    public void onImageUriReady(Uri uri) {
        AlertDialog.Builder builder = new FileUriCallback(this, getActivity(), AppLogger.CODE_778, AppLogger.CODE_779, uri);
        builder.create();
        builder.show();
    }

    /**
     * Supplies the template and slot index that getTemplateId and getModuleId report, so it must
     * be called before either of those.
     */
    public void setListener2(PageTemplate listener, int ind) {
        this.listener = listener;
        this.slotIndex = ind;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppConfig appConfig = AppConfig.getInstance(getActivity());
        // The key is only set here, so the log can't be read or written under the right key before
        // the view is created.
        storageKey = appConfig.projectId + "_risk_image_log";

        View root = inflater.inflate(R.layout.image_log_fragment, null, false);

        rootView = root;

        loadingBar = root.findViewById(R.id.image_log_loading);
        setLoading(true);

        gridView = root.findViewById(R.id.image_log_grid);
        cameraButton = root.findViewById(R.id.image_log_camera);

        noImagesView = root.findViewById(R.id.image_log_no_images);

        TextView placeholder = root.findViewById(R.id.no_img_txt_placeholder);
        placeholder.setText(appConfig.getMenuString(AppLogger.CODE_759));

        root.getViewTreeObserver().addOnPreDrawListener(new ScaledImageOnPreDraw(this, root));

        cameraButton.setOnClickListener(new ResetClickListener(this));

        int textColor = appConfig.getColor(9);

        TextView title = root.findViewById(R.id.image_page_name);

        title.setText(appConfig.getStringForModule(this, 1));
        title.setTextColor(textColor);

        View details = root.findViewById(R.id.image_log_page_details);
        details.setBackgroundColor(appConfig.getColor(8));

        // With a status bar the header gets 10 dp on each side plus the bar height on top; if 10
        // dp is 30 px and the bar is 72 px, the top padding is 102 px.
        if(AppUtils.hasStatusBar()) {
            int basePadding = AppUtils.dpToPx(10, getActivity());
            int topExtra = AppUtils.getStatusBarHeight(getActivity());

            details.setPadding(
                    basePadding,
                    topExtra + basePadding,
                    basePadding, basePadding);
        }

        String logsStr;
        JSONArray entries;
        try {
            logsStr = AppUtils.getPrefText(getActivity(), storageKey);
            // Empty stored text starts a fresh array; if the text can't be parsed, the exception
            // is printed, logs is not set and the grid gets no adapter.
            if (logsStr.equals("")) {
                entries = new JSONArray();
            } else {
                entries = new JSONArray(logsStr);
            }
            logs = entries;
            loadLogs();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setLoading(false);

        return root;
    }


    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }


    /**
     * INVISIBLE keeps the bar's layout space, unlike GONE.
     */
    final void setLoading(boolean isLoading) {
        this.loadingBar.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getTemplateId() {
        return listener.templateId;
    }

    @Override
    public int getModuleId() {
        return slotIndex;
    }
}
