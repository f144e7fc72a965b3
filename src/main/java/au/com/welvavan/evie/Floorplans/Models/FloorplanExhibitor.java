package au.com.welvavan.evie.Floorplans.Models;

import com.google.gson.annotations.SerializedName;

/**
 * An exhibitor on the floorplan: its module id, name, booth and image file.
 */
public class FloorplanExhibitor {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("booth")
    public String booth;

    @SerializedName("image")
    public String image;
}
