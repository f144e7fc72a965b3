/*
 * Runnable that calls the floor plan screen's loadFloorplan when run.
 */
package au.com.welvavan.evie.Core.Page;

class RefreshLayoutTask implements Runnable {

    private final CorePageFloorplan floorplan;

    RefreshLayoutTask(CorePageFloorplan floorplan) {
        this.floorplan = floorplan;
    }

    @Override
    public void run() {
        floorplan.loadFloorplan();
    }
}
