/*
 * Holds a container so that a call to the Loader's onClick with that container can be run later by
 * anything that accepts a Runnable.
 */
package au.com.welvavan.evie;

import android.view.ViewGroup;

class ClickRunnable implements Runnable {

    final Loader loader;
    final ViewGroup container;

    ClickRunnable(final Loader loader, final ViewGroup container) {
        this.loader = loader;
        this.container = container;
    }

    @Override
    public void run() {
        loader.onClick(container);
    }
}
