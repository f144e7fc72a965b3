/*
 * On click, fills the session results URL template with the clicked view's tag and the app's query
 * string, then opens it as media titled Results for the fragment's current page.
 */
package app.ui;

import android.view.View;

import java.util.Locale;

import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.LinkOpener;

class ExportClickListener implements View.OnClickListener
{
    final BaseModuleFragment fragment;

    @Override
    public void onClick(View v)
    {
        String requestUrl = String.format(Locale.ENGLISH, ApiConfig.getSessionResultsUrl(), v.getTag(), AppConfig.buildQueryString(fragment.getActivity()));

         LinkOpener.openMedia(fragment.getHostActivity(), "Results", requestUrl, fragment.pageNumber);
    }

    ExportClickListener(BaseModuleFragment fragment) {
        this.fragment = fragment;
    }
}
