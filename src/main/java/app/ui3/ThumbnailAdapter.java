/*
 * Grid adapter that builds square image cells for the gallery's media array, reading owner.media
 * for both the item count and each item's location. Each cell first shows the blank thumbnail,
 * then Picasso loads the thumbnail url into it.
 */
package app.ui3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import au.com.welvavan.stmary.R;

import java.util.Locale;

import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;

class ThumbnailAdapter extends BaseAdapter {
    final GalleryFragment owner;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = null;
        int size = 0;
        if (convertView == null) {
            // New cells are 110 dp squares with a light grey background and center crop; recycled
            // cells keep these settings.
            size = AppUtils.dpToPx(110, owner.getActivity());
            view = new ImageView(owner.getActivity());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setBackgroundColor(0xFFEEEEEE);
            view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        }
        else {
            view = (ImageView) convertView;
        }

        // Resetting to the blank thumbnail first stops a recycled cell from showing its previous
        // image while the new one loads.
        view.setImageResource(R.drawable.blank_thumbnail);
        String source = String.format(
                Locale.ENGLISH,
                ApiConfig.commentMediaUrl,
                AppConfig.getInstance(owner.getActivity()).projectId
        );
        try {
            // The url is owner.title followed by t_ and the location, so a title ending in / with
            // location a.jpg loads .../t_a.jpg; a missing item or key leaves the blank thumbnail.
            String loc = owner.media.getJSONObject(position).getString("location");

            com.squareup.picasso.Picasso.get().load(owner.title + "t_" + loc)
                    .placeholder(R.drawable.blank_thumbnail)
                    .into(view);
        }
        catch (Exception ignored){}
        return view;
    }

    @Override
    public int getCount() {
        // A null media array gives an empty grid.
        if(owner.media==null) return 0;
        return owner.media.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    ThumbnailAdapter(GalleryFragment galleryFragment) {
        super();
        owner = galleryFragment;
    }
}
