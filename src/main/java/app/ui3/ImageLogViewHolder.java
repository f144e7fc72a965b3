/*
 * Holds one grid cell's description and image views so recycled cells skip view lookups.
 */
package app.ui3;

import android.widget.ImageView;
import android.widget.TextView;

class ImageLogViewHolder {
    TextView description;
    ImageView image;
    final ImageLogAdapter owner;

    ImageLogViewHolder(ImageLogAdapter imageLogAdapter) {
        owner = imageLogAdapter;
    }
}
