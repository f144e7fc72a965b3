/*
 * Reads the clicked view's tag as a String and passes it to LinkOpener.openTwitter; any failure,
 * including a non-String tag, is swallowed.
 */
package app.ui;

import android.view.View;

import app.util.LinkOpener;

class TaggedItemSelectListener implements View.OnClickListener {
    final BaseModuleFragment host;

    @Override
    public void onClick(View v) {
        try {
            String name = (String) v.getTag();
            LinkOpener.openTwitter(host.getAppContext(), name);
        }
        catch (Exception ex) {
            // Do nothing
        }
    }

    TaggedItemSelectListener(BaseModuleFragment host) {
        this.host = host;
    }
}
