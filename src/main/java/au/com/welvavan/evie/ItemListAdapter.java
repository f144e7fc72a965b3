/*
 * Turns the Loader's events into list rows, reading either the full events list or filteredEvents
 * depending on searchMode. Each row shows the venue as its title, a subtitle chosen by the
 * Loader's cellStyle, a distance only when sorting by distance with a location applied, and a
 * thumbnail loaded by Picasso. The adapter holds no data of its own, so callers must call
 * notifyDataSetChanged after changing either Loader list. setSearchMode does this for itself.
 */
package au.com.welvavan.evie;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ApiConfig;
import app.util.Event;

import au.com.welvavan.stmary.R;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ItemListAdapter extends BaseAdapter {

    /**
     * Chooses the data source for getView, getEntry and getCount. Change it through setSearchMode
     * so the list redraws.
     */
    boolean searchMode = false;
    final Loader loader;
    private int headerColour;
    private int descriptionColour;
    private int distanceColour;

    SimpleDateFormat dateFormat;

    public ItemListAdapter(final Loader loader) {
        this.loader = loader;
        // The colours are read once here, so later colour changes on the Loader do not reach an
        // adapter that already exists.
        headerColour = loader.getColour("colourCellHeader");
        descriptionColour = loader.getColour("colourCellDescription");
        distanceColour = loader.getColour("colourCellDistance");
        // The pattern gives a two-digit day, a short English month name, a comma and a four-digit
        // year, whatever the device locale.
        dateFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
    }

    public void setSearchMode(final boolean searchMode) {
        this.searchMode = searchMode;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A recycled row is reused when one is given. New rows are inflated with no parent, so the
        // layout root's own layout params are not applied.
        View v = convertView;
        if (v == null) {
            final LayoutInflater vi = (LayoutInflater) loader.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_t3lr, null);
        }

        // The position indexes whichever list getCount last reported, so the lists must not change
        // size between the two calls without a redraw.
        final Event event = searchMode ? loader.filteredEvents.get(position) : loader.events.get(position);

        final TextView titleTextView = v.findViewById(R.id.list_title);
        titleTextView.setText(event.venue);
        titleTextView.setTextColor(headerColour);

        final TextView subtitleTextView = v.findViewById(R.id.list_subtitle);
        subtitleTextView.setTextColor(descriptionColour);
        // Styles 1 and 2 show the address or the description. Styles 4 and 5 put the address or
        // the description above the date range, or show the dates alone when that field is empty.
        // Style 6 shows only the dates.
        switch (loader.cellStyle) {
            case 1:
                subtitleTextView.setText(event.address);
                break;

            case 2:
                subtitleTextView.setText(event.description);
                break;

            case 5:
                if (TextUtils.isEmpty(event.description)) {
                    subtitleTextView.setText(event.formatDateRange(dateFormat));
                } else {
                    subtitleTextView.setText(String.format(Locale.ENGLISH, "%s\n%s", event.description, event.formatDateRange(dateFormat)));
                }
                break;

            case 6:
                subtitleTextView.setText(event.formatDateRange(dateFormat));
                break;

            case 4:
                if (TextUtils.isEmpty(event.address)) {
                    subtitleTextView.setText(event.formatDateRange(dateFormat));
                } else {
                    subtitleTextView.setText(String.format(Locale.ENGLISH, "%s\n%s", event.address, event.formatDateRange(dateFormat)));
                }
                break;

            default:
                // Any other style, such as 0 or 3, hides the subtitle.
                subtitleTextView.setVisibility(View.GONE);
                break;
        }

        final TextView distanceText = v.findViewById(R.id.list_right);
        // Distance is shown only when sortMode is 2 and a location has been applied. Otherwise it
        // is hidden, so recycled rows don't keep an old value.
        if ((loader.sortMode != 2) || !loader.locationApplied) {
            distanceText.setVisibility(View.GONE);
        } else {
            distanceText.setVisibility(View.VISIBLE);
            // The stored distance is divided by 1000 for kilometres. For example, 1234 becomes
            // 1.234 and prints as "1.23 kms".
            distanceText.setText(String.format(Locale.ENGLISH, "%.2f kms", event.distance / 1000.0F));
            distanceText.setTextColor(distanceColour);
        }

        final ImageView imageView = v.findViewById(R.id.list_image);
        // The image is reset first so that a recycled row doesn't keep the previous event's
        // picture while the new one loads.
        imageView.setImageResource(R.drawable.blank_thumbnail);
        final String image = event.imageUrl;
        // The event's imageUrl is appended to the shared project icons root URL.
        Picasso.get().load(ApiConfig.projectIconsRootUrl + image)
                .placeholder(R.drawable.blank_thumbnail).into(imageView);
        return (v);
    }

    /**
     * Lets the click listeners map a tapped position back to its event in whichever list is
     * currently shown.
     */
    public Event getEntry(final int position) {
        return searchMode ? loader.filteredEvents.get(position) : loader.events.get(position);
    }

    @Override
    public int getCount() {
        return searchMode ? loader.filteredEvents.size() : loader.events.size();
    }

    /**
     * getItem and getItemId return fixed placeholders, so use getEntry to get the event.
     */
    @Override
    public Object getItem(final int position) {
        return (null);
    }

    @Override
    public long getItemId(final int position) {
        return (0);
    }
}
