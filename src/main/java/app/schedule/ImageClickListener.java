/*
 * Forwards a click on any view to the bookmark listener, passing the image view captured at
 * construction rather than the view that was clicked.
 */
package app.schedule;

import android.view.View;
import android.widget.ImageView;

import app.util.BookmarkListener;

class ImageClickListener implements View.OnClickListener {
    final BookmarkListener listener;
    final ImageView imageView;

    ImageClickListener(BookmarkListener bookmarkListener, ImageView imageView) {
        this.listener = bookmarkListener;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        this.listener.onImageClicked(this.imageView);
    }
}
