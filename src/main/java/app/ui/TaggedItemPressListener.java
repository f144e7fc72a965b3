/*
 * Reads the clicked view's tag as a String and passes it to LinkOpener.openMapsAddress; any
 * failure, including a non-String tag, is swallowed.
 */
package app.ui;

import android.view.View;

import app.util.LinkOpener;

class TaggedItemPressListener implements View.OnClickListener {
    final BaseModuleFragment host;

    @Override
    public void onClick(View v) {
        try {
            String address = (String) v.getTag();
            LinkOpener.openMapsAddress(host.getAppContext(), address);
        }
        catch (Exception ex) {
            // Do nothing
        }
    }

    TaggedItemPressListener(BaseModuleFragment host) {
        this.host = host;
    }
}
