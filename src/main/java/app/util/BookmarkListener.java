package app.util;

import android.widget.ImageView;

/**
 * Told when a bookmark icon is tapped, with the icon to update.
 */
public interface BookmarkListener {
    void onBookmarkChanged(ImageView favoriteImage);
}
