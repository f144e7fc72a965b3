package au.com.welvavan.evie.Views.Floorplan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A panel that slides over the floor plan map. CorePageFloorplan keeps the shown panels in a
 * stack: prepare() runs when a panel is pushed, reset() and the close script when it is taken
 * off, and moveTo() when a QR code scanned from the panel names a map item.
 */
public class OverlayView extends RelativeLayout {

    /**
     * Script that undoes on the web page what this panel showed there; null when there is none.
     */
    protected String closeJs = null;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getCloseJs() {
        return closeJs;
    }

    /**
     * Puts the panel back in its first state when it is taken off the stack.
     */
    public void reset() {
    }

    /**
     * Gets the panel ready to be shown when it is pushed on the stack.
     */
    public void prepare() {
    }

    /**
     * Applies the map item (template id and module id) read from a scanned QR code.
     */
    public void moveTo(int templateId, int moduleId) {
    }
}
