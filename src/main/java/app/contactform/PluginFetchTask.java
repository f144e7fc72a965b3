/*
 * Requests the URL given at construction and passes the string result, which may be null, to the
 * owning plugin view's render; render falls back to the cache or the default markup on null.
 */
package app.contactform;

import app.tasks.StringResultTask;
import app.util.AppLogger;

class PluginFetchTask extends StringResultTask {

    final InlinePluginView owner;

    @Override
    public void onResult(String result) {

        AppLogger.logMessageIfNotEmpty("Result was " + (result == null ? "Null" : result));
        this.owner.render(result);
    }

    PluginFetchTask(InlinePluginView owner, String url) {
        super(url);
        this.owner = owner;
    }
}
