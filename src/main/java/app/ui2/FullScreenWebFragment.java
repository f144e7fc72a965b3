/*
 * Full-screen web page that loads a configured URL, hides the status and navigation bars, and
 * overlays a tinted back arrow in one of four corners. populateContent reads the URL, arrow
 * colour, corner and orientation from the module's settings. buildContentView calls
 * populateContent and then shows a toast naming the swipe direction. On swipes and when the page
 * becomes visible, the arrow is moved sideways by its width plus 16dp, and arrowExtended tracks
 * which of its two positions it is in. onDestroyView clears the full-screen window flag and
 * requests portrait again.
 */
package app.ui2;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.welvavan.stmary.R;

import java.util.Locale;

import app.ui.BaseWebFragment;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.SwipeGestureListener;

public class FullScreenWebFragment extends BaseWebFragment {

    private String url;
    private AppConfig settings;
    SwipeGestureListener swipeListener;


    /**
     * Corner codes read from setting 3. Any other value adds no alignment rules, which leaves the
     * arrow at the layout's top-left default and keeps arrowOnLeft as it was.
     */
    private final int POSITION_TOP_LEFT = 0;
    private final int POSITION_TOP_RIGHT = 1;
    private final int POSITION_BOTTOM_LEFT = 2;
    private final int POSITION_BOTTOM_RIGHT = 3;
    LinearLayout backArrowView;
    /**
     * Tracks which of the two horizontal positions the arrow is in, so each slide runs only from
     * the opposite position and offsets never pile up.
     */
    private boolean arrowExtended = false;
    boolean arrowOnLeft = true;

    /**
     * Shifts the arrow toward its own side, left for a left-side arrow and right for a right-side
     * one, by its width plus 16dp. For example, a 120 px arrow with 16dp at 3x density moves 120 +
     * 48 = 168 px.
     */
    private void slideArrowIn() {
        if (!arrowExtended)
            return;
        int direction = (arrowOnLeft) ? -1 : 1;
        backArrowView.animate().translationXBy(direction * (backArrowView.getWidth() + AppUtils.dpToPx(16, getActivity()))).setDuration(300L).start();
        arrowExtended = false;
    }

    /**
     * Reverse of slideArrowIn, moving the arrow away from its side by the same distance.
     */
    private void slideArrowOut() {
        if (arrowExtended)
            return;
        int direction = (arrowOnLeft) ? 1 : -1;
        backArrowView.animate().translationXBy(direction * (backArrowView.getWidth() + AppUtils.dpToPx(16, getActivity()))).setDuration(300L).start();
        arrowExtended = true;
    }

    /**
     * A swipe moves a right-side arrow out and a left-side arrow in, the reverse of what
     * onBecameVisible does.
     */
    @Override
    public void onSwipeGesture() {
        super.onSwipeGesture();
        if (!arrowOnLeft)
            slideArrowOut();
        else
            slideArrowIn();
    }

    @Override
    public void populateContent(RelativeLayout parent) {

        // fullscreen window
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        //noinspection deprecation
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setAttributes(attrs);

        // fullscreen
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Immersive sticky mode is added only when AppUtils.hasStatusBar reports a status bar.
        if (AppUtils.hasStatusBar())
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getActivity().getWindow().getDecorView().setSystemUiVisibility(flags);

        // get settings
        settings = AppConfig.getInstance(getActivity());
        // Read before super.populateContent; setupWebContent loads this field, so it has to be set
        // before that runs.
        url = settings.getString(getTemplateId(), getModuleId(), 2);

        super.populateContent(parent);

        // get style properties
        String arrowColorString = settings.getString(getTemplateId(), getModuleId(), 4);
        // Values stored without a leading '#' get one, e.g. "FF3366" becomes "#FF3366";
        // Color.parseColor throws IllegalArgumentException for anything it cannot parse.
        if (!arrowColorString.startsWith("#")) {
            arrowColorString = "#" + arrowColorString;
        }
        int arrowColor = Color.parseColor(arrowColorString);
        int position = settings.getInt(getTemplateId(), getModuleId(), 3);

        // build the back arrow layout
        LayoutInflater inflater = getLayoutInflater();
        backArrowView = (LinearLayout) inflater.inflate(R.layout.full_screen_webview_back_arrow, parent, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (position) {
            case POSITION_BOTTOM_LEFT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                arrowOnLeft = true;
                break;
            case POSITION_BOTTOM_RIGHT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                arrowOnLeft = false;
                break;
            case POSITION_TOP_LEFT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                arrowOnLeft = true;
                break;
            case POSITION_TOP_RIGHT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                arrowOnLeft = false;
                break;
        }

        TextView text = backArrowView.findViewById(R.id.full_screen_back_text);
        ImageView arrow = backArrowView.findViewById(R.id.full_screen_back_arrow);
        // The label comes from menu string 4230 and shares the arrow's colour.
        text.setText(settings.getMenuString(4230));
        text.setTextColor(arrowColor);

        // tint the back arrow
        arrow.setColorFilter(arrowColor, PorterDuff.Mode.SRC_IN);

        // bind layout params to the view
        backArrowView.setLayoutParams(layoutParams);

        // add the view to the parent
        parent.addView(backArrowView);

        // add the click listener
        backArrowView.setOnClickListener(new CloseClickListener(this));

        // configure screen orientation
        settings = AppConfig.getInstance(getActivity());
        // Setting 5: 1 locks to sensor landscape, 2 to portrait and 0 allows every sensor
        // orientation; other values leave the request unchanged.
        int orientation = settings.getInt(getTemplateId(), getModuleId(), 5);
        switch (orientation) {
            case 1:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case 2:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 0:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                break;
        }

        // The gesture listener is built last, after the arrow exists for onSwipeGesture to move.
        swipeListener = new SwipeGestureListener(this);
    }

    @Override
    protected boolean useDefaultHeader() {
        return false;
    }

    @Override
    protected View buildContentView(LayoutInflater inflater) {
        // Built in code rather than inflated: a white RelativeLayout filling its parent, carrying
        // the def_main_content id.
        contentLayout = new RelativeLayout(getActivity());
        contentLayout.setTag("");
        contentLayout.setBackgroundColor(Color.WHITE);
        contentLayout.setId(R.id.def_main_content);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(layoutParams);

        // populateContent runs before the toast, so arrowOnLeft already reflects the configured
        // corner.
        populateContent(contentLayout);
        checkRemoteStatus();

        // show toast to alert user of back arrow
        String direction;
        if (arrowOnLeft)
            direction = AppConfig.getInstance(getAppContext()).getMenuString(AppLogger.CODE_323);
        else
            direction = AppConfig.getInstance(getAppContext()).getMenuString(AppLogger.CODE_324);
        // The direction word comes from menu string CODE_323 for a left-side arrow or CODE_324 for
        // a right-side one and is placed into a fixed English sentence.
        Toast.makeText(getActivity(), String.format(Locale.ENGLISH, "Swipe %s to show the return button", direction), Toast.LENGTH_LONG).show();
        contentLayout.getViewTreeObserver().addOnPreDrawListener(new SlideInPreDrawListener(this));
        return contentLayout;
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        // On becoming visible, a left-side arrow moves out and a right-side one moves in.
        if (arrowOnLeft)
            slideArrowOut();
        else
            slideArrowIn();
    }

    /**
     * Undoes the window flag set in populateContent and requests portrait, whatever orientation
     * was in force before, ahead of the base teardown.
     */
    @Override
    public void onDestroyView() {

        // leave fullscreen window
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        //noinspection deprecation
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setAttributes(attrs);

        // reset orientation
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onDestroyView();
    }

    @Override
    public void setupWebContent() {
        webView.loadUrl(url);
    }

    @Override
    public void applyPadding2(WebView webView) {
        super.applyPadding2(webView);
    }

    /**
     * Has no body, so this page installs no scroll handling of its own.
     */
    @Override
    public void setupScrollListener() {

    }
}
