package au.com.welvavan.evie.Floorplans.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The floorplan page's data (modules.js): its levels, exhibitors, rooms and waypoints.
 */
public class FloorplanData {
    @SerializedName("levels")
    public ArrayList<FloorplanLevel> levels;

    @SerializedName("exhibitors")
    public ArrayList<FloorplanExhibitor> exhibitors;

    @SerializedName("rooms")
    public ArrayList<FloorplanModule> rooms;

    @SerializedName("waypoints")
    public ArrayList<FloorplanModule> waypoints;
}
