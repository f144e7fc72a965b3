package app.input;

import android.content.Context;

import app.util.AppUtils;

/**
 * A labelled text value kept in the preferences under its own key.
 */
public class InputOption {

    private Context context;
    private String title;
    private String prefKey;

    public InputOption(Context context, String title, String prefKey) {
        this.context = context;
        this.title = title;
        this.prefKey = prefKey;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The stored text, or "" when nothing was saved yet.
     */
    public String getValue() {
        return AppUtils.getPrefString(context, prefKey);
    }

    public void saveValue(String value) {
        AppUtils.putPrefString(context, prefKey, value);
    }
}
