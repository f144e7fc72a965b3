/*
 * Runnable that can run on any thread and posts a LoadUrlTask to the floor plan's UI thread to
 * load the page URL.
 */
package au.com.welvavan.evie.Core.Page;

class UiThreadLoadTask implements Runnable {

    final CorePageFloorplan floorplan;

    UiThreadLoadTask(CorePageFloorplan floorplan) {
        this.floorplan = floorplan;
    }

    @Override
    public void run() {
        floorplan.runOnUiThread(new LoadUrlTask(UiThreadLoadTask.this));
    }
}
