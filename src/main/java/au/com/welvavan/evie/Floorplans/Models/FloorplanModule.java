package au.com.welvavan.evie.Floorplans.Models;

import com.google.gson.annotations.SerializedName;

/**
 * A room or waypoint on the floorplan: its module id and name.
 */
public class FloorplanModule {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;
}
