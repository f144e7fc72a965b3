/*
 * Reads the clicked view's tag as a String and passes it to LinkOpener.openFile; any failure,
 * including a non-String tag, is swallowed.
 */
package app.ui;

import android.view.View;

import app.util.LinkOpener;

class TaggedItemTapListener implements View.OnClickListener {
    final BaseModuleFragment host;

    @Override
    public void onClick(View v) {
        try {
            String url = (String) v.getTag();
            LinkOpener.openFile(host.getAppContext(), url);
        }
        catch (Exception ex) {
            // Do nothing
        }
    }

    TaggedItemTapListener(BaseModuleFragment host) {
        this.host = host;
    }
}
