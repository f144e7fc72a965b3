/*
 * Dialog button listener that requests one runtime permission, named by label, with the floor plan
 * screen as the activity. The result comes back to that activity under requestCode.
 */
package au.com.welvavan.evie.Core.Page;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class PermissionRequestListener implements DialogInterface.OnClickListener {

    private final CorePageFloorplan floorplan;
    private final String label;
    private final int requestCode;

    PermissionRequestListener(CorePageFloorplan floorplan, String label, int requestCode) {
        this.floorplan = floorplan;
        this.label = label;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(floorplan, new String[]{label}, requestCode);
    }
}
