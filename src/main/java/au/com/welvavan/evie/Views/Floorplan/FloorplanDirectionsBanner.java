package au.com.welvavan.evie.Views.Floorplan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import app.util.AppConfig;

/**
 * Banner where the two ends of a route are chosen: the start and the destination, each a map
 * item given by template id and module id (0 and 0 while not chosen).
 */
public class FloorplanDirectionsBanner extends OverlayView {

    RouteListener routeListener;
    private TextView currentLabel;
    private TextView destinationLabel;

    public FloorplanDirectionsBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.floorplan_directions_banner, this, true);
        currentLabel = (TextView) findViewById(R.id.floorplan_directions_current);
        destinationLabel = (TextView) findViewById(R.id.floorplan_directions_destination);
        currentLabel.setOnClickListener(new DirectionsBannerCurrentListener(this));
        destinationLabel.setOnClickListener(new DirectionsBannerDestinationListener(this));
        findViewById(R.id.floorplan_directions_back).setOnClickListener(new DirectionsBannerBackListener(this));
        findViewById(R.id.floorplan_directions_swap).setOnClickListener(new DirectionsBannerNextListener(this));
        findViewById(R.id.floorplan_directions_go).setOnClickListener(new DirectionsBannerActionListener(this));
    }

    public void setFloorplanDirectionsInterface(RouteListener routeListener) {
        this.routeListener = routeListener;
    }

    /**
     * Shows the name of the route's start; 0 and 0 leave the label empty so its hint shows.
     */
    public void setCurrentMarker(int templateId, int moduleId) {
        currentLabel.setText(getItemName(templateId, moduleId));
    }

    /**
     * Shows the name of the route's destination; 0 and 0 leave the label empty so its hint shows.
     */
    public void setDestinationMarker(int templateId, int moduleId) {
        destinationLabel.setText(getItemName(templateId, moduleId));
    }

    private String getItemName(int templateId, int moduleId) {
        if (templateId == 0 && moduleId == 0) {
            return "";
        }
        return AppConfig.getInstance(getContext()).getString(templateId, moduleId, 1);
    }
}
