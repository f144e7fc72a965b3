/*
 * Dialog button handler that shows a short toast with a configured menu string on the map
 * fragment's activity.
 */
package app.ui3;

import android.content.DialogInterface;
import android.widget.Toast;

import app.util.AppConfig;
import app.util.AppLogger;

class ShowMessageClickListener implements DialogInterface.OnClickListener {
    final BeaconMapFragment owner;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(owner.getActivity(), AppConfig.getInstance(owner.getContext()).getMenuString(AppLogger.CODE_771), Toast.LENGTH_SHORT).show();
    }
    ShowMessageClickListener(BeaconMapFragment beaconMapFragment) {
        owner = beaconMapFragment;
    }
}
