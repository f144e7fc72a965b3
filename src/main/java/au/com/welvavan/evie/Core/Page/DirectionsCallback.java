/*
 * Receives directions events and applies them to the shared floor plan screen. It opens the camera
 * dialog for the footer, switches the search banner into point mode, resets the route, or asks the
 * web page to show a chosen item. Route state lives in the floorplan's currentX/currentY and
 * destinationX/destinationY fields, which other callbacks also read and write.
 */
package au.com.welvavan.evie.Core.Page;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import au.com.welvavan.evie.Views.Floorplan.DirectionsListener;

class DirectionsCallback implements DirectionsListener {

    private final CorePageFloorplan floorplan;

    DirectionsCallback(CorePageFloorplan floorplan) {
        this.floorplan = floorplan;
    }

    @Override
    public void showFooterCamera() {
        floorplan.showCameraDialog(floorplan.footer);
    }

    @Override
    public void onPointMode() {
        floorplan.mode = LocationMode.POINT;
        floorplan.search.enterPointMode();
        floorplan.pushBanner(floorplan.search);
    }

    @Override
    public void onClearRoute() {
        floorplan.currentX = 0;
        floorplan.currentY = 0;
        floorplan.destinationX = 0;
        floorplan.destinationY = 0;

        floorplan.directionsBanner.setCurrentMarker(floorplan.currentX, floorplan.currentY);
        // Both markers are set from the current coordinates just zeroed above, so each ends up at
        // (0, 0).
        floorplan.directionsBanner.setDestinationMarker(floorplan.currentX, floorplan.currentY);

        floorplan.pushBanner(floorplan.directionsBanner);
    }

    @Override
    public void onItemsSelected(int x, int y) {
        // Any JSON error is swallowed, and then nothing is sent to the page.
        try {
            JSONArray json = new JSONArray();
            JSONObject data = new JSONObject();
            data.put("templateId", x);
            data.put("moduleId", y);
            json.put(data);

            floorplan.evaluateJs(String.format(Locale.ENGLISH, "showItems(%s)", json.toString()));
        } catch (Exception ex) {
        }
    }

}
