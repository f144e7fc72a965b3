package app.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the request for a document the server renders and emails (Email/Notes,
 * Email/RiskReport): the default request ids, the document's file name and its rows in order.
 * Each row is a text and a kind; the server picks the row style from the kind (0 title, 2 group
 * heading, 3 group start, 4 space after the title, 6 space after a heading, 7 subheading,
 * 8 body text, where a second line "1" or "0" marks a ticked or unticked option).
 */
public class ExportBuilder {
    private Context context;
    private String filename = "";
    private JSONArray items = new JSONArray();

    public ExportBuilder(Context context) {
        this.context = context;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void addItem(String text, int kind) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("kind", kind);
        item.put("text", text);
        items.put(item);
    }

    public JSONObject build() throws JSONException {
        JSONObject json = AppConfig.buildDefaultJson(context);
        json.put("filename", filename);
        json.put("items", items);
        return json;
    }
}
