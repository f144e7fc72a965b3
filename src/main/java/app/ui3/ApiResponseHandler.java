/*
 * Fetches JSON from a url and, when the result arrives, hides the gallery's loading indicator
 * before passing the result to the gallery.
 */
package app.ui3;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class ApiResponseHandler extends JsonObjectTask {
    final GalleryFragment owner;
    @Override
    public void onResult(JSONObject result) {
        owner.setLoadingVisible(false);
        owner.onMediaLoaded(result);
    }

    ApiResponseHandler(GalleryFragment galleryFragment, String url) {
        super(url);
        owner = galleryFragment;
    }
}
