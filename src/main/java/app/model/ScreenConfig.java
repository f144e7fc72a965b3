package app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One screen of a portal design: its id and its items in display order.
 */
public class ScreenConfig {
  public String id;
  public List<ScreenItem> items = new ArrayList<>();

  /**
   * Reads a screen from the design's "screens" array; a missing "items" array gives an empty
   * screen.
   */
  public void parse(JSONObject json) throws JSONException {
    this.id = json.optString("id", "");
    this.items = new ArrayList<>();
    JSONArray itemArray = json.optJSONArray("items");
    if (itemArray == null) {
      return;
    }
    for (int i = 0; i < itemArray.length(); i++) {
      ScreenItem item = new ScreenItem();
      item.parse(itemArray.getJSONObject(i));
      this.items.add(item);
    }
  }
}
