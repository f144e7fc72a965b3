package app.util;

import org.json.JSONArray;

/**
 * Reports the steps of loading an event (ProjectSetup) back to the screen that started it.
 */
public interface ExportCallback {
    void onComplete();

    void onCancel();

    void onError(String title, String description, int image, boolean autoHide);

    void onItems(JSONArray items);

    void onFilename(String filename);
}
