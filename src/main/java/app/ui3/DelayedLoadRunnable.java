/*
 * Loads the message page into MessageFragment's WebView. The URL comes from formatting the API
 * message template with the fragment's currentUrl and the app's query string; MessageFragment
 * posts this runnable with a 300 ms delay.
 */
package app.ui3;

import java.util.Locale;

import app.util.ApiConfig;
import app.util.AppConfig;

class DelayedLoadRunnable implements java.lang.Runnable {
        final MessageFragment fragment;

        @Override
        public void run() {
            // Called for its side effect only; the result is not used.
            AppConfig.getInstance(fragment.getActivity());
            // Locale.ENGLISH keeps any locale-dependent formatting in the template independent of
            // the device's language settings.
            String mapUrl = String.format(Locale.ENGLISH, ApiConfig.getMessageAllUrl(), fragment.currentUrl, AppConfig.buildQueryString(fragment.getActivity()));
            fragment.mapView.loadUrl(mapUrl);
        }

        DelayedLoadRunnable(MessageFragment fragment) {
            this.fragment = fragment;
        }
    }
