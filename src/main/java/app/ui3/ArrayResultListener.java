/*
 * Runs a JSON array request for a FentelinSelectorFragment. When the result arrives it closes that
 * fragment's screen first, then either shows an error dialog for a null result or passes the array
 * to parseEvents.
 */
package app.ui3;

import org.json.JSONArray;

import app.tasks.DelayedJsonArrayTask;

class ArrayResultListener extends DelayedJsonArrayTask {
        final FentelinSelectorFragment fragment;

        @Override
        public void onResult(JSONArray result) {
            fragment.exitScreen();
            if (result == null) {
                fragment.showErrorDialog();
            } else {
                fragment.parseEvents(result);
            }
        }

        ArrayResultListener(FentelinSelectorFragment fragment, String url) {
            super(url);
            this.fragment = fragment;
        }
    }
