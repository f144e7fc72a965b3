/*
 * Waits for the first pre-draw pass of the fragment's header background, then loads the configured
 * menu image into it through Picasso, with a transform built from that same view.
 */
package app.menu2;

import android.view.ViewTreeObserver;

import com.squareup.picasso.Picasso;

import app.util.ApiConfig;
import app.util.HeaderImageTransform;

class HeaderImagePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final InteractiveSessionMenuFragment fragment;
    @Override
    public boolean onPreDraw() {
        // Unregisters itself first so the image load runs only once.
        fragment.headerBackground.getViewTreeObserver().removeOnPreDrawListener(this);
        String menuImageLocalPath = fragment.appConfig.getImage(2, 1, 120);
        Picasso.get()
                .load(ApiConfig.imagesUrl + menuImageLocalPath)
                .transform(new HeaderImageTransform(fragment.headerBackground))
                .into(fragment.headerBackground);
        // Returning false cancels this frame's draw; later passes draw normally.
        return false;
    }

    HeaderImagePreDrawListener(InteractiveSessionMenuFragment fragment) {
        this.fragment = fragment;
    }
}
