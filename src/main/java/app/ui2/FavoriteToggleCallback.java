package app.ui2;

import android.widget.ImageView;

import au.com.welvavan.stmary.R;
import app.model.Module;
import app.util.BookmarkListener;

/**
 * callback to handle favorite icon state
 */
class FavoriteToggleCallback implements BookmarkListener {
    // save ref to parent
    final ExpandableSectionAdapter adapter;
    // save ref to session being toggled
    final Module item;

    FavoriteToggleCallback(ExpandableSectionAdapter adapter, Module item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onImageClicked(ImageView favoriteImage) {
        ScheduleFragment parent = adapter.owner;
        // update favorite image to match
        if (parent.applyBookmarkToggle(favoriteImage, item, parent.searchButtonColor,
                parent.getResources().getColor(R.color.schedule_dark_grey))) {
            // bookmarked - add id
            if (!parent.bookmarkIds.contains(item.getModuleId())) {
                parent.bookmarkIds.add(item.getModuleId());
            }
        } else {
            // not bookmarked - remove id
            if (parent.bookmarkIds.contains(item.getModuleId())) {
                // Removes by object rather than index if the id is not an int, and only ids that
                // are present.
                parent.bookmarkIds.remove(item.getModuleId());
            }
        }
        // notify parent
        parent.toggleBookmark(item);
    }
}
