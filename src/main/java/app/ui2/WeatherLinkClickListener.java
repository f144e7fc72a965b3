/*
 * Click handler that opens a fixed weather provider web address through the link opener's
 * openFile, using the weather fragment's activity.
 */
package app.ui2;

import android.view.View;

import app.util.LinkOpener;

class WeatherLinkClickListener implements View.OnClickListener {
    final WeatherFragment fragment;

    @Override
    public void onClick(View v) {
        LinkOpener.openFile(fragment.getActivity(), "http://forecast.io/");
    }

    WeatherLinkClickListener(WeatherFragment fragment) {
        this.fragment = fragment;
    }
}
