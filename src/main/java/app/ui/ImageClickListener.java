/*
 * Click handler that toggles the owning fragment's bookmark, passing the first child of its
 * favourites container as the icon.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

class ImageClickListener implements View.OnClickListener {
    final BaseModuleFragment fragment;

    ImageClickListener(BaseModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Child 0 must be an ImageView, or this cast throws.
        ImageView bookmarkIcon = (ImageView) this.fragment.favouritesContainer.getChildAt(0);
        this.fragment.toggleBookmark(bookmarkIcon, this.fragment);
    }
}
