/*
 * Holds one directions step's travel mode and text, plus the steps banner it belongs to.
 */
package au.com.welvavan.evie.Views.Floorplan;

class DirectionsStep {

    final FloorplanDirectionsStepsBanner banner;
    TravelMode travelMode;
    String text;

    DirectionsStep(FloorplanDirectionsStepsBanner banner) {
        this.banner = banner;
    }
}
