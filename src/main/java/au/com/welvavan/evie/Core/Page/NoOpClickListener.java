/*
 * Dialog button listener whose click handler does nothing, so pressing the button triggers no
 * action of its own.
 */
package au.com.welvavan.evie.Core.Page;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    private final CorePageFloorplan floorplan;

    NoOpClickListener(CorePageFloorplan floorplan) {
        this.floorplan = floorplan;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
