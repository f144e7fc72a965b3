/*
 * Reports download progress to the Loader as "Downloaded done of total". On completion it returns
 * to the portal for the current type through showPortalByType.
 */
package au.com.welvavan.evie;

import android.content.Context;

import java.util.Locale;

import app.tasks.AssetDownloader;

class DocumentTask extends AssetDownloader {

    final Loader loader;

    DocumentTask(final Loader loader, final Context context) {
        super(context);
        this.loader = loader;
    }

    @Override
    public void onProgress(final int done, final int total) {
        loader.onFilename(String.format(Locale.ENGLISH, "Downloaded %d of %d", done, total));
    }

    @Override
    public void onComplete() {
        loader.showPortalByType();
    }
}
