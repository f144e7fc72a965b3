/*
 * Dialog button handler that asks the system for coarse location permission through the map
 * fragment's activity.
 */
package app.ui3;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class LocationPermissionClickListener implements DialogInterface.OnClickListener {
    final BeaconMapFragment owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request code 4 is returned in the activity's permission result callback, where it
        // identifies this request.
        ActivityCompat.requestPermissions(
                owner.getActivity(),
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
    }

    LocationPermissionClickListener(BeaconMapFragment beaconMapFragment) {
        owner = beaconMapFragment;
    }
}
