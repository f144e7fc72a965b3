package au.com.welvavan.evie.Views.Floorplan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppConfig;

/**
 * Banner that walks through the steps of a route. The current step's text and icon show in the
 * popup over the map (set with setPopup); the banner holds the step counter and the controls.
 * The web page sends the steps as objects with "text" and "mode" ("walk", "stairs", "elevator").
 */
public class FloorplanDirectionsStepsBanner extends OverlayView {

    PopupListener stepsListener;
    boolean closed = false;
    View rootView;
    List<DirectionsStep> steps = new ArrayList<>();
    int stepIndex = 0;
    TextView stepCounter;
    private TextView destinationLabel;

    public FloorplanDirectionsStepsBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.floorplan_directions_steps_banner, this, true);
        stepCounter = (TextView) findViewById(R.id.floorplan_steps_counter);
        destinationLabel = (TextView) findViewById(R.id.floorplan_steps_destination);
        findViewById(R.id.floorplan_steps_back).setOnClickListener(new DirectionsStepsBackListener(this));
        findViewById(R.id.floorplan_steps_next).setOnClickListener(new DirectionsStepsNextListener(this));
        findViewById(R.id.floorplan_steps_close).setOnClickListener(new DirectionsStepsCloseListener(this));
        findViewById(R.id.floorplan_steps_camera).setOnClickListener(new DirectionsStepsPrevListener(this));
    }

    public void setFloorplanDirectionsStepsInterface(PopupListener stepsListener) {
        this.stepsListener = stepsListener;
    }

    /**
     * The popup over the map that shows the current step.
     */
    public void setPopup(RelativeLayout popup) {
        rootView = popup;
    }

    /**
     * Replaces the steps and shows the first one.
     */
    public void setSteps(JSONArray stepArray) throws JSONException {
        steps = new ArrayList<>();
        for (int i = 0; i < stepArray.length(); i++) {
            JSONObject item = stepArray.getJSONObject(i);
            DirectionsStep step = new DirectionsStep(this);
            step.text = item.optString("text", "");
            try {
                step.travelMode = TravelMode.valueOf(item.optString("mode", "walk").toUpperCase(Locale.ENGLISH));
            } catch (IllegalArgumentException ex) {
                step.travelMode = TravelMode.WALK;
            }
            steps.add(step);
        }
        stepIndex = 0;
        closed = false;
        if (steps.size() > 0) {
            rootView.setAlpha(0);
            rootView.setVisibility(View.VISIBLE);
            new DirectionsStepsUpdateRunnable(this).run();
        }
    }

    /**
     * Shows the name of the route's destination in the banner.
     */
    public void setDestination(int templateId, int moduleId) {
        destinationLabel.setText(AppConfig.getInstance(getContext()).getString(templateId, moduleId, 1));
    }

    void goNext() {
        if (stepIndex < steps.size() - 1) {
            stepIndex++;
            showStep();
        }
    }

    void goBack() {
        if (stepIndex > 0) {
            stepIndex--;
            showStep();
        }
    }

    /**
     * Fades the popup out, then DirectionsStepsUpdateRunnable fills in the step and fades it back.
     */
    private void showStep() {
        rootView.animate().alpha(0).setStartDelay(0).setDuration(100).withEndAction(new DirectionsStepsUpdateRunnable(this)).start();
        if (stepsListener != null) {
            stepsListener.onStepChanged(stepIndex);
        }
    }

    Drawable iconFor(TravelMode travelMode) {
        switch (travelMode) {
            case STAIRS:
                return getResources().getDrawable(R.drawable.floorplan_step_stairs);
            case ELEVATOR:
                return getResources().getDrawable(R.drawable.floorplan_step_elevator);
            default:
                return getResources().getDrawable(R.drawable.floorplan_step_walk);
        }
    }

    /**
     * While the steps are shown the search and floor picker are put away; they come back when
     * the banner is taken off.
     */
    @Override
    public void prepare() {
        closed = false;
        if (stepsListener != null) {
            stepsListener.hideSearch();
        }
    }

    @Override
    public void reset() {
        if (rootView != null) {
            rootView.setVisibility(View.INVISIBLE);
        }
        if (stepsListener != null) {
            stepsListener.showSearch();
        }
    }

    /**
     * A scanned item becomes the new start, and the route is worked out again from there.
     */
    @Override
    public void moveTo(int templateId, int moduleId) {
        if (stepsListener != null) {
            stepsListener.onDirectionsSelected(templateId, moduleId);
        }
    }
}
