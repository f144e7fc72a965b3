/*
 * Static builders that turn portal JSON or a ScreenConfig into ready-made view trees for the menu
 * panels. Images are fetched through ImageLoader against a base URL made by formatting
 * ApiConfig.buildsUrl with the buildId string. Each builder makes its root 500dp wide on tablets
 * and full width on phones, and attaches an entrance animation. Buttons, logo and tiles send
 * clicks to the single listener passed in, which can tell them apart by view id or by the tag set
 * here: a project id string, or the ScreenItem itself in createAppPortal. Builders declaring
 * JSONException throw when a required key is missing, while createDefaultPortal treats every key
 * as optional.
 */
package app.menu2;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.stmary.R;

import app.model.ScreenConfig;
import app.model.ScreenItem;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ApiConfig;
import app.util.AppUtils;
import app.util.ImageLoader;

/**
 * These static functions build content UI elements for the UI panels
 */
public class PortalViewFactory {

    /**
     * Inflates the three-button portal. Each button always gets the listener. Its image, and the
     * logo's, is loaded only when the matching key is present and holds a non-empty string;
     * otherwise the view is left as inflated.
     */
    public static View createDefaultPortal(Context context, OnClickListener clickListener, JSONObject json, boolean isTablet){

        // Create the content view
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the root's XML layout params, so the params built
        // just below are the only ones the container carries.
        ViewGroup portalContainer = (ViewGroup) inflater.inflate(R.layout.portal_ui_default, null);

        // Handle tablet support
        RelativeLayout.LayoutParams containerParams =  new RelativeLayout.LayoutParams((isTablet?AppUtils.dpToPx(500, context):RelativeLayout.LayoutParams.MATCH_PARENT), RelativeLayout.LayoutParams.MATCH_PARENT);
        // Centring in the RelativeLayout parent puts the 500dp tablet column in the middle; on
        // phones the full-width container is unaffected.
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        portalContainer.setLayoutParams(containerParams);

        // Add a layout animation
        portalContainer.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(context, R.anim.table_layout));

        // Add the click listeners for the 3 buttons
        ImageView buttonQR = portalContainer.findViewById(R.id.loader_button_qr);
        // The listener is attached before any image work, so the button still responds when the
        // JSON is null or has no image for it.
        buttonQR.setOnClickListener(clickListener);

        if (json != null && json.has("imageScanQr")) {
            String url = null;
            // A failure to read the value is ignored: url stays null, and the empty check below
            // then skips the load.
            try {
                url = json.getString("imageScanQr");
            } catch (JSONException e) {
                // Skip
            }

            if (!TextUtils.isEmpty(url)) {
                // Locale.ENGLISH keeps the formatted build id free of locale-specific digits. The
                // base URL is rebuilt for each image rather than computed once.
                String baseUrl = String.format(Locale.ENGLISH, ApiConfig.buildsUrl, context.getString(R.string.buildId));
                ImageLoader.loadBitmapInto(context, buttonQR, url, baseUrl);
            }
        }

        // Same pattern as the QR button: the listener is always set, and the image is replaced
        // only for a non-empty imageEnterCode.
        ImageView buttonCode = portalContainer.findViewById(R.id.loader_button_code);
        buttonCode.setOnClickListener(clickListener);

        if (json != null && json.has("imageEnterCode")) {
            String url = null;
            try {
                url = json.getString("imageEnterCode");
            } catch (JSONException e) {
                // Skip
            }

            if (!TextUtils.isEmpty(url)) {
                String baseUrl = String.format(Locale.ENGLISH, ApiConfig.buildsUrl, context.getString(R.string.buildId));
                ImageLoader.loadBitmapInto(context, buttonCode, url, baseUrl);
            }
        }

        // Same pattern again for the view-all button, keyed on imageViewAll.
        ImageView buttonAll = portalContainer.findViewById(R.id.loader_button_all);
        buttonAll.setOnClickListener(clickListener);

        if (json != null && json.has("imageViewAll")) {
            String url = null;
            try {
                url = json.getString("imageViewAll");
            } catch (JSONException e) {
                // Skip
            }

            if (!TextUtils.isEmpty(url)) {
                String baseUrl = String.format(Locale.ENGLISH, ApiConfig.buildsUrl, context.getString(R.string.buildId));
                ImageLoader.loadBitmapInto(context, buttonAll, url, baseUrl);
            }
        }

        // Load the header logo if available
        if (json != null && json.has("imageLogo")) {

            String url = null;
            try {
                url = json.getString("imageLogo");
            } catch (JSONException e) {
                // Skip
            }

            // logoClickProject is only looked at inside this branch, so without a non-empty
            // imageLogo the logo gets neither a tag nor a listener.
            if (!TextUtils.isEmpty(url)) {
                ImageView portalLogo = portalContainer.findViewById(R.id.loader_logo);
                String baseUrl = String.format(Locale.ENGLISH, ApiConfig.buildsUrl, context.getString(R.string.buildId));
                ImageLoader.loadBitmapInto(context, portalLogo, url, baseUrl);

                // If a project was assigned to the logo, enable a click listener
                if (json.has("logoClickProject")) {

                    // If reading logoClickProject fails, neither the tag nor the listener is set
                    // and the logo stays unclickable.
                    try {
                        String projectId = json.getString("logoClickProject");
                        // The project id rides on the view tag so the shared listener can read it
                        // from the clicked view.
                        portalLogo.setTag(projectId);
                        portalLogo.setOnClickListener(clickListener);

                    } catch (JSONException e) {
                        // Skip
                    }
                }
            }
        }

        return portalContainer;
    }


    /**
     * Builds one clickable image for the main element. dimenMain and imageMain are both required,
     * and a missing one throws JSONException before any image load starts.
     */
    public static View createMainImage(Context context, OnClickListener clickListener,  JSONObject json, boolean isTablet) throws JSONException {

        // Create an image view for the main image element
        ScalableImageView mainImageView = new ScalableImageView(context);

        // Width follows the same 500dp tablet or full-width phone rule; the height is left as
        // WRAP_CONTENT alongside the aspectRatio set below.
        RelativeLayout.LayoutParams imageParams =  new RelativeLayout.LayoutParams((isTablet?AppUtils.dpToPx(500, context):RelativeLayout.LayoutParams.MATCH_PARENT), RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainImageView.setLayoutParams(imageParams);

        // Load the image from the supplied main image url
        String baseUrl = String.format(Locale.ENGLISH, ApiConfig.buildsUrl, context.getString(R.string.buildId));

        int imageDimen = json.getInt("dimenMain");
        String imageUrl = json.getString("imageMain");

        mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The dimension is taken against a 640 reference width; for example, a dimenMain of 320
        // gives an aspectRatio of 0.5.
        mainImageView.aspectRatio = (float)imageDimen / 640f;

        ImageLoader.loadBitmapInto(context, mainImageView, imageUrl, baseUrl);

        mainImageView.setClickable(true);
        // No tag is set here, unlike the project tiles, so a listener sees this image only as the
        // clicked view.
        mainImageView.setOnClickListener(clickListener);

        // Add a view animation
        mainImageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.layout_in));

        return mainImageView;
    }

    /**
     * Builds the list portal frame, which holds only a header image and takes no listener.
     * imageHeader is required, while dimenHeader defaults to 300.
     */
    public static View createListPortal(Context context, JSONObject json, boolean isTablet) throws JSONException {

        // Create the content view
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup portalContainer = (ViewGroup) inflater.inflate(R.layout.portal_ui_list, null);

        // Handle tablet support
        RelativeLayout.LayoutParams containerParams =  new RelativeLayout.LayoutParams((isTablet?AppUtils.dpToPx(500, context):RelativeLayout.LayoutParams.MATCH_PARENT), RelativeLayout.LayoutParams.MATCH_PARENT);
        // Unlike the default portal, the container is centred only horizontally and only on
        // tablets; on phones the MATCH_PARENT width already fills the row.
        if (isTablet)  containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        portalContainer.setLayoutParams(containerParams);

        // Leave room for the status bar
        if (AppUtils.hasStatusBar()) {
            // Top padding equal to the status bar height pushes the content below the status bar.
            portalContainer.setPadding(0,AppUtils.getStatusBarHeight(context),0,0);
        }

        // Get a reference to the header image
        ScalableImageView imgPortalHeader = portalContainer.findViewById(R.id.portal_list_header);

        // Default the header dimension to 300 when none is given
        float portalHeaderDimension = (json.has("dimenHeader")) ? json.getInt("dimenHeader") : 300;
        // With the default of 300, this gives 300 / 640 = 0.46875.
        imgPortalHeader.aspectRatio = portalHeaderDimension / 640f;

        // Use fixed ratio scaling
        imgPortalHeader.fixedRatio = true;

        // Generate the base API url
        String baseUrl = String.format(Locale.ENGLISH, ApiConfig.buildsUrl, context.getString(R.string.buildId));

        // A missing imageHeader throws here, after the view is built but before it is returned.
        ImageLoader.loadBitmapInto(context, imgPortalHeader, json.getString("imageHeader"), baseUrl);

        // Add a layout animation
        portalContainer.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(context, R.anim.table_layout));

        return portalContainer;
    }

    /**
     * Builds a header image followed by one clickable tile per entry in the required projects
     * array. Each tile is tagged with its projectId string and routed to the shared listener.
     */
    public static View createPredefinedPortal(Context context, OnClickListener clickListener, JSONObject json, boolean isTablet) throws JSONException {

        // Create the content view
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup portalContainer = (ViewGroup) inflater.inflate(R.layout.portal_ui_predefined, null);

        // Handle tablet support
        RelativeLayout.LayoutParams containerParams =  new RelativeLayout.LayoutParams((isTablet?AppUtils.dpToPx(500, context):RelativeLayout.LayoutParams.MATCH_PARENT), RelativeLayout.LayoutParams.MATCH_PARENT);
        if (isTablet)  containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        portalContainer.setLayoutParams(containerParams);

        // Generate the base API url
        String baseUrl = String.format(Locale.ENGLISH, ApiConfig.buildsUrl, context.getString(R.string.buildId));

        // Get a list of available projects
        JSONArray projectsList = json.getJSONArray("projects");

        // Generate a clickable image for each project
        LinearLayout depArea = portalContainer.findViewById(R.id.portal_predefined_app_holder);

        // These params are used only by the header; each tile creates its own params object inside
        // the loop.
        RelativeLayout.LayoutParams depParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        ScalableImageView headerImage = new ScalableImageView(context);
        headerImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // 300 is the template's default dimension
        int headerDimension = (json.has("dimenHeader")) ? json.getInt("dimenHeader") : 300;

        // 200 is the template's default dimension
        int tileDimension = (json.has("dimenTile")) ? json.getInt("dimenTile") : 200;
        // With the defaults, the header ratio is 300 / 640 = 0.46875 and the tile ratio is 200 /
        // 640 = 0.3125.
        headerImage.aspectRatio = (float)headerDimension / 640f;
        headerImage.fixedRatio = true;

        ImageLoader.loadBitmapInto(context, headerImage, json.getString("imageHeader"), baseUrl);

        headerImage.setLayoutParams(depParams);
        // The header is added before any tile, so it comes first in the holder and first in the
        // layout animation's order.
        depArea.addView(headerImage);

        // Leave room for the status bar
        if (AppUtils.hasStatusBar()) {
            // Here the status-bar padding goes on the inner holder rather than on the root
            // container.
            depArea.setPadding(0,AppUtils.getStatusBarHeight(context),0,0);
        }

        // Add a layout animation (the linear layout will animate the children)
        depArea.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(context, R.anim.table_layout));

        // Add tiles for each element
        for (int i = 0; i < projectsList.length(); i++) {
            // The JSON order of projects sets the tile order on screen.
            JSONObject projectItem = projectsList.getJSONObject(i);

            // A project without imageName is not skipped: an empty URL is passed to ImageLoader
            // and the tile is still added and clickable.
            String projectImageUrl = (projectItem.has("imageName")) ? projectItem.getString("imageName") : "";
            RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            ScalableImageView img = new ScalableImageView(context);
            img.setScaleType(ImageView.ScaleType.FIT_XY);

            img.aspectRatio = (float)tileDimension / 640f;

            ImageLoader.loadBitmapInto(context, img, projectImageUrl, baseUrl);

            img.setLayoutParams(itemParams);
            img.fixedRatio = true;
            // projectId is required on every entry; a missing one throws and aborts the whole
            // portal, including tiles already built.
            img.setTag(projectItem.getString("projectId"));
            img.setClickable(true);
            img.setOnClickListener(clickListener);
            img.setBackgroundResource(R.drawable.list_selector);
            depArea.addView(img);
        }

        return portalContainer;
    }

    /**
     * Builds the same predefined layout from a ScreenConfig instead of JSON, adding optional
     * spacers and per-item alpha. It declares no checked exceptions.
     */
    public static View createAppPortal(Context context, OnClickListener clickListener, ScreenConfig screenConfig, boolean isTablet) {

        ViewGroup portalContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.portal_ui_predefined, null);

        // Calculate the required width on tablets
        int screenWidth;

        // A pixel width is computed on phones as well, because spacer heights are scaled from it.
        if (isTablet) {
            // 500dp is the tablet portal's fixed width
            screenWidth = AppUtils.dpToPx(500, context);
        } else {
            // On phones the width is the default display's x size in pixels.
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
        }

        RelativeLayout.LayoutParams containerParams =  new RelativeLayout.LayoutParams((isTablet?screenWidth:RelativeLayout.LayoutParams.MATCH_PARENT), RelativeLayout.LayoutParams.MATCH_PARENT);
        if (isTablet)  containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        portalContainer.setLayoutParams(containerParams);

        // Generate the base API url
        String baseUrl = String.format(Locale.ENGLISH, ApiConfig.buildsUrl, context.getString(R.string.buildId));

        // Add each element
        LinearLayout itemArea = portalContainer.findViewById(R.id.portal_predefined_app_holder);
        itemArea.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(context, R.anim.table_layout));

        // Leave room for the status bar
        if (AppUtils.hasStatusBar()) {
            itemArea.setPadding(0,AppUtils.getStatusBarHeight(context),0,0);
        }

        // Items keep their order from screenConfig.items; skipped items leave no gap and no
        // spacer.
        for (ScreenItem item : screenConfig.items) {

            // Hide elements marked invisible and skip elements with no image
            if (!item.visible || TextUtils.isEmpty(item.imageUrl)) continue;

            RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Add the spacer if a spacing value is set
            if (item.spacing > 0) {

                // Tablets scale the spacing into dp
                // Phones widen the image to 100% width (720px = 100%), then calculate the pixel size from that
                int spacerHeight = isTablet ? AppUtils.dpToPx((int)(item.spacing * 0.6944444f), context):(int)(((float)screenWidth / 720) * item.spacing);
                // Example: a spacing of 10 on a 1080px-wide phone gives (1080 / 720) * 10 = 15px,
                // while on a tablet 10 * 0.6944444 is cast down to 6 before the dp conversion.
                View spacer = new View(context);
                // The spacer gets the same width rule as the container: 500dp on tablets, full
                // width on phones.
                spacer.setLayoutParams(new RelativeLayout.LayoutParams(isTablet?AppUtils.dpToPx(500, context):RelativeLayout.LayoutParams.MATCH_PARENT, spacerHeight));
                itemArea.addView(spacer);
            }

            ScalableImageView img = new ScalableImageView(context);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // App items use a 720 reference width, unlike the 640 used by the JSON builders; for
            // example, a dimension of 360 gives 0.5.
            img.aspectRatio = (float)item.dimension / 720f;

            ImageLoader.loadBitmapInto(context, img, item.imageUrl, baseUrl);

            img.setLayoutParams(itemParams);
            img.fixedRatio = true;
            // The whole ScreenItem is stored as the tag, so the listener receives the item's data
            // directly rather than a project id string.
            img.setTag(item);
            img.setClickable(true);
            img.setOnClickListener(clickListener);
            img.setBackgroundResource(R.drawable.list_selector);
            // The item's alpha is applied to the whole tile view, including its selector
            // background.
            img.setAlpha(item.alpha);
            itemArea.addView(img);
        }

        return portalContainer;
    }
}
