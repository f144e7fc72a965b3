/*
 * Camera dialog that moves the given overlay to the coordinates carried in a scanned code. The
 * code is split on "~", and the first segment picks one of two formats. Each format is checked
 * against a project id before its x,y pair is parsed. A failure shows an "Invalid QR Code" toast,
 * and the dialog is dismissed in every case.
 */
package au.com.welvavan.evie.Core.Page;

import android.content.Context;
import android.widget.Toast;

import au.com.welvavan.evie.Views.Floorplan.OverlayView;
import app.popup.CameraDialog;
import app.util.AppConfig;

class QrScanDialog extends CameraDialog {

    private final CorePageFloorplan floorplan;
    private final OverlayView view;

    QrScanDialog(CorePageFloorplan floorplan, Context context, boolean destOnly, OverlayView view) {
        super(context, destOnly);
        this.floorplan = floorplan;
        this.view = view;
    }

    @Override
    public void onResult(CameraDialog dlg, String code) {
        String[] segs = code.split("~");
        try {
            // For "sa" codes, segment 1 is compared with the settings project id ignoring case,
            // and the coordinates come from segment 3. For example, "sa~P1~x~12,34" moves to (12,
            // 34) when P1 matches.
            if (segs[0].startsWith("sa")) {
                if (!segs[1].toLowerCase().equals(floorplan.settings.projectId.toLowerCase()))
                    throw new Exception();
                String[] data = segs[3].split(",");
                int x = Integer.parseInt(data[0]);
                int y = Integer.parseInt(data[1]);
                floorplan.cameraDialog.stopPreview();
                view.moveTo(x, y);
            } else if (segs[0].startsWith("sw")) {
                // For "sw" codes, segment 1 must exactly equal the AppConfig project id, and the
                // coordinates come from segment 2.
                if (!segs[1].equals(AppConfig.getInstance(floorplan).projectId))
                    throw new Exception();
                String[] data = segs[2].split(",");
                int x = Integer.parseInt(data[0]);
                int y = Integer.parseInt(data[1]);
                // Zero in either coordinate leaves the overlay where it is, yet the code still
                // counts as valid.
                if (x != 0 && y != 0) {
                    view.moveTo(x, y);
                }
            } else {
                throw new Exception();
            }
        } catch (Exception ex) {
            Toast toast = Toast.makeText(getContext(), "Invalid QR Code", Toast.LENGTH_SHORT);
            toast.show();
        }
        dlg.dismiss();
    }
}
