/*
 * Runnable that WebContentFragment posts after creating its view; when run, it builds the host's
 * topic URL, logs it and loads it into the host's WebView.
 */
package app.ui3;

import app.util.AppConfig;
import app.util.AppLogger;

class DelayedUrlLoader implements Runnable
{
    final WebContentFragment host;

    @Override
    public void run()
    {
        AppConfig.getInstance(host.getActivity());
        String url = host.buildUrl();
        AppLogger.logMessage(url);
        host.webView.loadUrl(url);
    }

    DelayedUrlLoader(WebContentFragment host)
    {
        this.host = host;
    }
}
