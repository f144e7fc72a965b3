package au.com.welvavan.evie.Floorplans.Models;

import com.google.gson.annotations.SerializedName;

/**
 * A floor of the floorplan: its module id, name, map image, the image's size and the level number.
 */
public class FloorplanLevel {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("image")
    public String image;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("level")
    public int level;
}
