package app.ui;

import android.view.View;

import app.util.LinkOpener;

class FacebookClickListener implements View.OnClickListener {
    final BaseModuleFragment host;

    FacebookClickListener(BaseModuleFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        try {
            // The view tag holds the page address or name.
            String page = (String) v.getTag();
            LinkOpener.openFacebook(host.getAppContext(), page);
        }
        catch (Exception ex) {
            // Do nothing
        }
    }
}
