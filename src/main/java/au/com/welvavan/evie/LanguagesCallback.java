/*
 * Handles the languages reply. A 200 reply passes its "languages" array to the Loader's onItems.
 * Any other outcome shows a "No Languages available" error.
 */
package au.com.welvavan.evie;

import app.tasks.JsonObjectTask;

import au.com.welvavan.stmary.R;

import org.json.JSONObject;

class LanguagesCallback extends JsonObjectTask {

    final Loader loader;

    LanguagesCallback(final Loader loader, final String url) {
        super(url);
        this.loader = loader;
    }

    @Override
    public void onResult(final JSONObject response) {
        // The loading indicator is hidden first, so it goes away whatever the outcome.
        loader.hideLoading();
        try {
            if (response != null && response.getInt("response") == 200) {
                loader.onItems(response.getJSONArray("languages"));
            } else {
                loader.onError("Select Language", "No Languages available", R.drawable.loader_icon_code, false);
            }
        } catch (final Exception ignored) {
            loader.onError("Select Language", "No Languages available", R.drawable.loader_icon_code, false);
        }
    }
}
