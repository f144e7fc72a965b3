package app.util;

import android.widget.ImageView;

/**
 * Told when a bookmark icon is tapped; the listener toggles the bookmark and updates the icon.
 */
public interface BookmarkListener {
    void onImageClicked(ImageView imageView);
}
