/*
 * Loads the floor plan's pageUrl into its web view, posted to the UI thread by its owner task.
 */
package au.com.welvavan.evie.Core.Page;

class LoadUrlTask implements Runnable {

    private final UiThreadLoadTask owner;

    LoadUrlTask(UiThreadLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.floorplan.webView.loadUrl(owner.floorplan.pageUrl);
    }
}
