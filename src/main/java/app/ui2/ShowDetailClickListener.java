/*
 * Click handler that calls the feedback form fragment's submitIfValid with the AppConfig captured
 * at construction.
 */
package app.ui2;

import android.view.View;

import app.util.AppConfig;

class ShowDetailClickListener implements View.OnClickListener {
    final FeedbackFormFragment fragment;
    final AppConfig strings;

    @Override
    public void onClick(View v) {
        fragment.submitIfValid(strings);
    }

    ShowDetailClickListener(FeedbackFormFragment fragment, AppConfig strings) {
        this.fragment = fragment;
        this.strings = strings;
    }
}
