/*
 * Gson-mapped settings for a floorplan view: a view type, a floor module id, current and
 * destination locations, and a list of target points.
 */
package app.template;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class FloorplanArguments {
    /**
     * Non-null defaults let callers read the locations and targetPoints without null checks when
     * the JSON omits them.
     */
    public FloorplanArguments() {
        viewType = 0;
        floorModuleId = 0;
        currentLocation = new ModuleLocation();
        destination = new ModuleLocation();
        targetPoints = new ArrayList<>();
    }
    @SerializedName("viewType")
    public int viewType;

    @SerializedName("floorModuleId")
    public int floorModuleId;

    @SerializedName("currentLocation")
    public ModuleLocation currentLocation;

    @SerializedName("destination")
    public ModuleLocation destination;

    @SerializedName("targetPoints")
    public ArrayList<ModuleLocation> targetPoints;


}
