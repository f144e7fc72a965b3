package au.com.welvavan.evie.Views.Floorplan;

/**
 * How a directions step is travelled; it picks the step's icon. The web page names it in a step's
 * "mode" value ("walk", "stairs" or "elevator").
 */
public enum TravelMode {
    WALK,
    STAIRS,
    ELEVATOR
}
