package au.com.welvavan.evie.Views.Floorplan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import au.com.welvavan.stmary.R;

import app.util.AppConfig;

/**
 * The bar along the bottom of the floor plan while no banner is shown: directions, search and a
 * QR scan of the user's position.
 */
public class FloorplanFooter extends OverlayView {

    DirectionsListener directionsListener;

    public FloorplanFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.floorplan_footer, this, true);
        if (!isInEditMode()) {
            setBackgroundColor(AppConfig.getInstance(context).getColor(8));
        }
        findViewById(R.id.floorplan_footer_directions).setOnClickListener(new FooterPrimaryActionListener(this));
        findViewById(R.id.floorplan_footer_search).setOnClickListener(new FooterSecondaryActionListener(this));
        findViewById(R.id.floorplan_footer_camera).setOnClickListener(new FooterTertiaryActionListener(this));
    }

    public void setFloorplanFooterInterface(DirectionsListener directionsListener) {
        this.directionsListener = directionsListener;
    }

    /**
     * A scanned item is shown on the map.
     */
    @Override
    public void moveTo(int templateId, int moduleId) {
        if (directionsListener != null) {
            directionsListener.onItemsSelected(templateId, moduleId);
        }
    }
}
