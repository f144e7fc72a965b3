/*
 * Reads the clicked view's tag as a String and passes it to LinkOpener.sendEmail; any failure,
 * including a non-String tag, is swallowed.
 */
package app.ui;

import android.view.View;

import app.util.LinkOpener;

class TaggedItemClickListener implements View.OnClickListener {
    final BaseModuleFragment host;

    TaggedItemClickListener(BaseModuleFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        try {
            String url = (String) v.getTag();
            LinkOpener.sendEmail(host.getAppContext(), url);
        }
        catch (Exception ex) {
            // Do nothing
        }
    }
}
