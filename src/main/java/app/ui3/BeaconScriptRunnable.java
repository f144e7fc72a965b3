/*
 * Runs a script in the map fragment's web view by calling a page function with it as the argument.
 */
package app.ui3;

import java.util.Locale;

class BeaconScriptRunnable implements Runnable {

    String script;

    final BeaconMapFragment owner;


    /**
     * Returns this runnable so it can be set up and posted in one expression; the script is
     * inserted unescaped, so it must already be a valid JavaScript argument.
     */
    public Runnable withScript(String script){
        this.script = script;
        return this;
    }

    @Override
    public void run() {

        String js = String.format(
                Locale.ENGLISH,
                "javascript:(function () { window['updateWithBeacon'](%s); })()",
                script );

        owner.webView.loadUrl(js);
    }

    BeaconScriptRunnable(BeaconMapFragment beaconMapFragment) {
        owner = beaconMapFragment;
    }
}
