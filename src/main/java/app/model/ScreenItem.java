package app.model;

import org.json.JSONObject;

/**
 * One image item of a portal screen: what a tap does (type and target) and how the image is
 * laid out.
 */
public class ScreenItem {
  /** 1 open project, 2 open screen, 3 enter code, 4 scan, 5 all apps, 6 back, 7 coming soon. */
  public int type;
  /** The project id or screen id the item opens, depending on type. */
  public String target;
  /** Asset file name of the image, downloaded from the build's asset folder. */
  public String imageUrl;
  public boolean visible;
  /** Space above the item, in pixels of a 720 pixel wide design. */
  public int spacing;
  /** Height of the image in pixels of a 720 pixel wide design. */
  public int dimension;
  public float alpha;

  public void parse(JSONObject json) {
    this.type = json.optInt("type", 0);
    this.target = json.optString("target", "");
    this.imageUrl = json.optString("imageUrl", "");
    this.visible = json.optBoolean("visible", true);
    this.spacing = json.optInt("spacing", 0);
    this.dimension = json.optInt("dimension", 0);
    this.alpha = (float) json.optDouble("alpha", 1.0);
  }
}
