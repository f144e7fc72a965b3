package app.ui;

import android.view.View;

import app.util.LinkOpener;

class PhoneClickListener implements View.OnClickListener {
    final BaseModuleFragment host;

    PhoneClickListener(BaseModuleFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        try {
            // The view tag holds the phone number; the dialler opens after a confirmation.
            String number = (String) v.getTag();
            LinkOpener.showConfirmDialog(host.getActivity(), number);
        }
        catch (Exception ex) {
            // Do nothing
        }
    }
}
