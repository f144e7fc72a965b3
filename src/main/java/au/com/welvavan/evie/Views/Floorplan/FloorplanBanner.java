package au.com.welvavan.evie.Views.Floorplan;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import com.squareup.picasso.Picasso;

import java.io.File;

import app.util.AppConfig;
import app.util.AppUtils;

/**
 * Banner for the map item the web page selected: its name, booth and picture, a button that
 * routes to it and a button that opens its page.
 */
public class FloorplanBanner extends OverlayView {

    public int templateId = 0;
    public int moduleId = 0;

    SelectionListener selectionListener;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView imageView;
    private View directionsButton;

    public FloorplanBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.floorplan_banner, this, true);
        titleView = (TextView) findViewById(R.id.floorplan_banner_title);
        subtitleView = (TextView) findViewById(R.id.floorplan_banner_subtitle);
        imageView = (ImageView) findViewById(R.id.floorplan_banner_image);
        directionsButton = findViewById(R.id.floorplan_banner_directions);
        directionsButton.setOnClickListener(new BannerDirectionsListener(this));
        findViewById(R.id.floorplan_banner_open).setOnClickListener(new BannerOpenListener(this));
        // The page highlighted the item when it asked for this banner; closing clears it again.
        closeJs = "showItems([])";
    }

    public void setFloorplanBannerInterface(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Fills the banner for the item; the directions button is only offered when directions is
     * true.
     */
    public void show(int templateId, int moduleId, boolean directions) {
        this.templateId = templateId;
        this.moduleId = moduleId;
        AppConfig config = AppConfig.getInstance(getContext());
        titleView.setText(config.getString(templateId, moduleId, 1));
        // Exhibitors (template 86) show their booth (string 152) under the name.
        String subtitle = templateId == 86 ? config.getString(templateId, moduleId, 152) : "";
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        String thumbUrl = config.getImage(templateId, moduleId, 1);
        if (!TextUtils.isEmpty(thumbUrl)) {
            imageView.setVisibility(View.VISIBLE);
            Picasso.get().load(new File(AppUtils.getCacheDirectory(getContext()), "t_" + thumbUrl)).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        directionsButton.setVisibility(directions ? View.VISIBLE : View.GONE);
    }
}
