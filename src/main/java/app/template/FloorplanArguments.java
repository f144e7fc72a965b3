package app.template;

import java.util.ArrayList;

import app.json.annotations.JsonName;

/**
 * Floorplan parameters read from JSON; the constructor gives non-null defaults so absent keys
 * leave usable empty objects.
 */
public class FloorplanArguments {
    public FloorplanArguments() {
        viewType = 0;
        floorModuleId = 0;
        currentLocation = new ModuleLocation();
        destination = new ModuleLocation();
        targetPoints = new ArrayList<>();
    }
    @JsonName("viewType")
    public int viewType;

    @JsonName("floorModuleId")
    public int floorModuleId;

    @JsonName("currentLocation")
    public ModuleLocation currentLocation;

    @JsonName("destination")
    public ModuleLocation destination;

    @JsonName("targetPoints")
    public ArrayList<ModuleLocation> targetPoints;


}
