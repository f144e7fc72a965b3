/*
 * Applies a selected booth according to the floor plan's mode. CURRENT or DESTINATION stores the
 * ids as that route end, moves its marker and pops the search banner. POINT clears the banners and
 * asks the page to show the item. Any other mode does nothing.
 */
package au.com.welvavan.evie.Core.Page;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class SelectBoothTask implements Runnable {

    private final CorePageFloorplan floorplan;
    private final int templateId;
    private final int moduleId;

    SelectBoothTask(CorePageFloorplan floorplan, int templateId, int moduleId) {
        this.floorplan = floorplan;
        this.templateId = templateId;
        this.moduleId = moduleId;
    }

    @Override
    public void run() {
        if (floorplan.mode == LocationMode.CURRENT) {
            // The route fields hold ids, not coordinates: X gets the template id and Y the module
            // id.
            floorplan.currentX = templateId;
            floorplan.currentY = moduleId;

            floorplan.directionsBanner.setCurrentMarker(floorplan.currentX, floorplan.currentY);

            floorplan.popBanner();
        } else if (floorplan.mode == LocationMode.DESTINATION) {
            floorplan.destinationX = templateId;
            floorplan.destinationY = moduleId;

            floorplan.directionsBanner.setDestinationMarker(floorplan.destinationX, floorplan.destinationY);

            floorplan.popBanner();
        } else if (floorplan.mode == LocationMode.POINT) {
            // If building the JSON fails, the banner stack is left as is and nothing is sent to
            // the page.
            try {
                JSONArray json = new JSONArray();
                JSONObject data = new JSONObject();
                data.put("templateId", templateId);
                data.put("moduleId", moduleId);
                json.put(data);

                floorplan.clearBannerStack();
                floorplan.evaluateJs(String.format(Locale.ENGLISH, "showItems(%s)", json.toString()));
            } catch (Exception ex) {
            }
        }
    }
}
